/*
 * Cleans one of the fields on VehicleBaseInfoFragment as it changes. On the fragment's plate field
 * it strips i, I, o and O and shows a warning toast. On any watched field a space triggers a trim.
 * After every change, including the watcher's own setText rewrites, it asks the fragment to
 * recheck whether submit should be enabled.
 */
package com.galmevio.oneday.ui.vehicle.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.galmevio.oneday.R;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;

class VehicleInfoTextWatcher implements TextWatcher {
    final VehicleBaseInfoFragment fragment;
    private EditText editText;

    public VehicleInfoTextWatcher(VehicleBaseInfoFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    /**
     * Removes every occurrence in both cases, e.g. "BIO7" becomes "B7".
     */
    private String removeIOCharacters(String text) {
        return text.replace("i", "").replace("I", "").replace("o", "").replace("O", "");
    }

    /**
     * Null leaves the field as it was. Otherwise the cursor goes to the end of the new text, and
     * the selection is not moved when the text is empty.
     */
    private void setTextAndMoveCursor(EditText editText, String text) {
        if (text != null) {
            editText.setText(text);
            int cursorPosition = text.length();
            if (cursorPosition != 0) {
                editText.setSelection(cursorPosition);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // charSequence holds the field's whole new text. The id check keeps the letter rule to
        // plateNoEdit.
        if (editText.getId() == fragment.plateNoEdit.getId() && (charSequence.toString().contains("i") || charSequence.toString().contains("o") || charSequence.toString().contains("I") || charSequence.toString().contains("O"))) {
            setTextAndMoveCursor(editText, removeIOCharacters(StringUtils.trim(editText.getText().toString())));
            ToastUtils.showWarnShort(fragment.activity, R.string.plate_no_have_not_i_and_o);
        } else if (charSequence.toString().contains(" ")) {
            setTextAndMoveCursor(editText, StringUtils.trim(editText.getText().toString()));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after each edit, so submit tracks the three required fields as they change.
        fragment.updateSubmitButtonState();
    }
}

/*
 * Cleans an EditText on VehicleUpdateActivity as its text changes. On the activity's plate field,
 * any i, I, o or O is stripped and a warning toast is shown. On any watched field, a space
 * triggers a trim. Both paths rewrite the field with setText, which fires this watcher again on
 * the rewritten text.
 */
package com.galmevio.oneday.ui.vehicle;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.galmevio.oneday.R;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;

class PlateNoTextWatcher implements TextWatcher {
    final VehicleUpdateActivity activity;
    private EditText editText;

    public PlateNoTextWatcher(VehicleUpdateActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    /**
     * Removes every occurrence in both cases, e.g. "AIO12" becomes "A12".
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
        // charSequence holds the field's whole new text, so this tests the full value, not only
        // the typed characters. The id test limits the letter rule to the plate field.
        if (editText.getId() == activity.plateNoEdit.getId() && (charSequence.toString().contains("i") || charSequence.toString().contains("o") || charSequence.toString().contains("I") || charSequence.toString().contains("O"))) {
            setTextAndMoveCursor(editText, removeIOCharacters(StringUtils.trim(editText.getText().toString())));
            ToastUtils.showWarnShort(activity, R.string.plate_no_have_not_i_and_o);
        } else if (charSequence.toString().contains(" ")) {
            setTextAndMoveCursor(editText, StringUtils.trim(editText.getText().toString()));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}

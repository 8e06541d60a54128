/*
 * Turns key events from the keyboard view into edits on the layout's current EditText and into
 * layout actions. Cancel hides and reports, delete removes the character before the cursor, and
 * shift reloads the abc or num keyboard. The -4 key reports done or next according to the view's
 * right-key type. Four custom codes reshow the layout in another mode, and any other nonzero code
 * is inserted as a character. onPress and onRelease switch the pop-up preview on or off from the
 * layout's static layoutState.
 */
package com.galmevio.oneday.lib.keyboard;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.Selection;

class KeyActionListener implements KeyboardView.OnKeyboardActionListener {

    final SecurityKeyboardLayout layout;

    KeyActionListener(SecurityKeyboardLayout layout) {
        this.layout = layout;
    }

    public void onKey(int primaryCode, int[] keyCodes) {
        // Both values are read before any branch, so layout.editText must be set before the first
        // key event, or this throws NullPointerException.
        Editable editable = this.layout.editText.getText();
        int selectionStart = this.layout.editText.getSelectionStart();
        // Keyboard.KEYCODE_CANCEL is -3, so the listener below receives type -3, and only after
        // the layout has been hidden.
        if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            this.layout.hideKeyboardLayout();
            if (this.layout.inputOverListener != null)
                this.layout.inputOverListener.inputHasOver(primaryCode, this.layout.editText);
        } else {
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // The cursor must be past position 0, and only the character just before the
                // selection start is removed. Example: "abc" with the cursor at 2 becomes "ac".
                if ((editable != null) && (editable.length() > 0)
                        && (selectionStart > 0))
                    editable.delete(selectionStart - 1, selectionStart);
            } else if (primaryCode == -1) {// 切换大写键盘
                // -1 is Keyboard.KEYCODE_SHIFT. switchKeyboard runs on the current keyboard
                // object, and the view is then handed that same object again; with any keyboard
                // other than abc or num current, the key does nothing.
                if (SecurityKeyboardLayout.currentKeyboard.equals(SecurityKeyboardLayout.abcKeyboard)) {
                    SecurityKeyboardLayout.switchKeyboard(layout, SecurityKeyboardLayout.abcKeyboard);
                    layout.keyboardView.setKeyboard(SecurityKeyboardLayout.abcKeyboard);
                } else {
                    if (SecurityKeyboardLayout.currentKeyboard.equals(SecurityKeyboardLayout.numKeyboard)) {
                        SecurityKeyboardLayout.switchKeyboard(layout, SecurityKeyboardLayout.numKeyboard);
                        layout.keyboardView.setKeyboard(SecurityKeyboardLayout.numKeyboard);
                    }
                }

            } else if (primaryCode == -4) {
                // -4 is Keyboard.KEYCODE_DONE. Right type 4 hides the keyboard and then reports;
                // type 5 reports without hiding, so the keyboard stays open; any other type
                // ignores the key.
                if (this.layout.keyboardView.getRightType() == 4) {
                    this.layout.hideKeyboardLayout();
                    if (this.layout.inputOverListener != null)
                        this.layout.inputOverListener.inputHasOver(
                                this.layout.keyboardView.getRightType(),
                                this.layout.editText);
                } else {
                    if (this.layout.keyboardView.getRightType() != 5)
                        return;
                    if (this.layout.inputOverListener == null)
                        return;
                    this.layout.inputOverListener.inputHasOver(
                            this.layout.keyboardView.getRightType(),
                            this.layout.editText);
                }
            } else if (primaryCode != 0) {
                // The four custom codes reshow the layout for the same field in modes 1, 6, 7 and
                // 8, always with -1 as the last argument; only 123123 clears showPending first.
                if (primaryCode == 123123) {
                    this.layout.showPending = false;
                    this.layout.showKeyBoardLayout(this.layout.editText,
                            1, -1);
                } else if (primaryCode == 456456) {
                    this.layout.showKeyBoardLayout(this.layout.editText,
                            6, -1);
                } else if (primaryCode == 789789) {
                    this.layout.showKeyBoardLayout(this.layout.editText,
                            7, -1);
                } else if (primaryCode == 741741) {
                    this.layout.showKeyBoardLayout(this.layout.editText,
                            8, -1);
                } else {
                    // Any other code is cast to one UTF-16 char and inserted at the cursor.
                    // Example: 97 inserts "a". Code 0 never gets here because the branch above
                    // excludes it.
                    editable.insert(selectionStart, Character.toString((char) primaryCode));
                }
            }

        }
    }

    public void onPress(int primaryCode) {
        // In layout states 1, 2, 3, 4, 5 and 8 the preview is always off. In other states it is
        // off for shift, delete, space, 123123, 456456 and 789789, and on for every other key.
        if ((SecurityKeyboardLayout.layoutState == 1)
                || (SecurityKeyboardLayout.layoutState == 8)
                || (SecurityKeyboardLayout.layoutState == 4)
                || (SecurityKeyboardLayout.layoutState == 2)
                || (SecurityKeyboardLayout.layoutState == 5)
                || (SecurityKeyboardLayout.layoutState == 3))
            this.layout.keyboardView.setPreviewEnabled(false);
        else {
            if ((primaryCode == -1) || (primaryCode == -5)
                    || (primaryCode == 123123)
                    || (primaryCode == 456456)
                    || (primaryCode == 789789)
                    || (primaryCode == 32)) {
                this.layout.keyboardView.setPreviewEnabled(false);
            } else {
                this.layout.keyboardView.setPreviewEnabled(true);
            }

        }
    }

    public void onRelease(int primaryCode) {
        // In state 8, releasing a key leaves the preview setting untouched; in other states,
        // releasing shift (-1) turns the preview back on.
        if (SecurityKeyboardLayout.layoutState == 8)
            return;
        if (primaryCode == Keyboard.KEYCODE_SHIFT)
            this.layout.keyboardView.setPreviewEnabled(true);
    }

    /**
     * Handles keys that send a string. It splices the text in at the cursor, replaces the whole
     * field content, then places the cursor after the inserted text. When no field is set, it does
     * nothing.
     */
    public void onText(CharSequence text) {
        if (this.layout.editText != null) {
            Editable editable = this.layout.editText.getText();
            int selectionStart = this.layout.editText.getSelectionStart();
            // The cursor ends just after the inserted text. Example: inserting "7" into "12" at
            // 1 gives "172" with the cursor at 2.
            String str = editable.subSequence(0, selectionStart)
                    + text.toString()
                    + editable.subSequence(selectionStart, editable.length());

            // setText resets the selection, so the cursor is restored afterwards from the start
            // position saved before the edit.
            this.layout.editText.setText(str);
            Selection.setSelection(this.layout.editText.getText(), selectionStart + text.length());
        }
    }

    /**
     * Swipe gestures are ignored; the four methods only satisfy the listener interface.
     */
    public void swipeDown() {
    }

    public void swipeLeft() {
    }

    public void swipeRight() {
    }

    public void swipeUp() {
    }
}

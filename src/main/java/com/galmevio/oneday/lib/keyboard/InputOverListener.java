/*
 * Callback told when input ends, with a type code and the field that was being edited.
 */
package com.galmevio.oneday.lib.keyboard;

import android.widget.EditText;

public abstract interface InputOverListener
{
  public abstract void inputHasOver(int type, EditText editText);
}

/*
 * Callback told of keyboard state changes, with a state code and the related field.
 */
package com.galmevio.oneday.lib.keyboard;

import android.widget.EditText;

public abstract interface KeyboardStateListener
{
  public abstract void keyboardStateChange(int state, EditText editText);
}

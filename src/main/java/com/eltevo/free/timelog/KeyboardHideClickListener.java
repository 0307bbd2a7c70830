/*
 * Dialog button handler that hides the soft keyboard tied to the edit text's window. It gets the
 * input method service through the rename listener's adapter activity.
 */
package com.eltevo.free.timelog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class KeyboardHideClickListener implements DialogInterface.OnClickListener {

  KeyboardHideClickListener(RenameClickListener out, EditText editText) {
    this.outer = out;
    this.editText = editText;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // hide keyboard
    InputMethodManager imm = (InputMethodManager) outer.adapter.activity.getSystemService(Context
            .INPUT_METHOD_SERVICE);
    // Flag 0 hides the keyboard however it was shown.
    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
  }

  final RenameClickListener outer;
  final EditText editText;
}

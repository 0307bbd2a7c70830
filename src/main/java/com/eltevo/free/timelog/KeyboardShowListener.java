/*
 * Asks for the soft keyboard for the edit text as soon as the dialog appears. It gets the input
 * method service through the rename listener's adapter activity.
 */
package com.eltevo.free.timelog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class KeyboardShowListener implements DialogInterface.OnShowListener {

  KeyboardShowListener(RenameClickListener out, EditText editText) {
    this.outer = out;
    this.editText = editText;
  }

  @Override
  public void onShow(DialogInterface dialog) {
    //set it to be shown
    InputMethodManager imm = (InputMethodManager) outer.adapter.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    // SHOW_IMPLICIT marks the request as one the user did not make directly.
    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
  }

  final RenameClickListener outer;
  final EditText editText;
}

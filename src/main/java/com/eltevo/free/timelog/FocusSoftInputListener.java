/*
 * When the watched view gains focus, switches the dialog's window to keep the soft keyboard always
 * visible; losing focus changes nothing.
 */
package com.eltevo.free.timelog;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

class FocusSoftInputListener implements View.OnFocusChangeListener {

  FocusSoftInputListener(CategoryAdapter out, AlertDialog dialog) {
    this.owner = out;
    this.dialog = dialog;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams
              .SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
  }

  final CategoryAdapter owner;
  final AlertDialog dialog;
}

/*
 * Dialog button handler that sets the adapter activity's window to keep the soft keyboard hidden,
 * whichever button index is reported.
 */
package com.eltevo.free.timelog;

import android.content.DialogInterface;
import android.view.WindowManager;

class SoftInputResetClickListener implements DialogInterface.OnClickListener {

  SoftInputResetClickListener(CategoryAdapter out) {
    this.owner = out;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    owner.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams
            .SOFT_INPUT_STATE_ALWAYS_HIDDEN);
  }

  final CategoryAdapter owner;
}

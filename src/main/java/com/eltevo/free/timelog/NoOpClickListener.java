/*
 * Dialog click handler that does nothing when clicked; it only keeps a reference to its adapter.
 */
package com.eltevo.free.timelog;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

  NoOpClickListener(CategoryAdapter out) {
    this.owner = out;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // just ignore the click
  }

  final CategoryAdapter owner;
}

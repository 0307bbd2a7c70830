/*
 * Negative-button handler for the custom date range dialog; its click does nothing, so no export
 * starts.
 */
package com.eltevo.free.timelog;

import android.content.DialogInterface;

class CancelDateRangeListener implements DialogInterface.OnClickListener {
    final DateRangeListener parent;
    
    CancelDateRangeListener(DateRangeListener l) {
      this.parent = l;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
  }

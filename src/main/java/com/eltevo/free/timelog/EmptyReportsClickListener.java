/*
 * Dialog button handler for the reports screen that does nothing when clicked; it only holds the
 * reports activity.
 */
package com.eltevo.free.timelog;

import android.content.DialogInterface;

class EmptyReportsClickListener implements DialogInterface.OnClickListener {
    final ReportsActivity activity;

    EmptyReportsClickListener(ReportsActivity l) {
      this.activity = l;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
  }

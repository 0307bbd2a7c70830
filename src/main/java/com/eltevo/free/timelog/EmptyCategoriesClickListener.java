/*
 * Dialog button handler that ignores the click; it only keeps a reference to the
 * CategoryActivitiesClickListener it was built with.
 */
package com.eltevo.free.timelog;

import android.content.DialogInterface;

class EmptyCategoriesClickListener implements DialogInterface.OnClickListener {
    final CategoryActivitiesClickListener parent;

    EmptyCategoriesClickListener(CategoryActivitiesClickListener l) {
      parent = l;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
  }

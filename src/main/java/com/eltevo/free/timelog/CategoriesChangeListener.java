/*
 * Forwards drag-and-drop reorder events from the sortable category list to the categories
 * activity, passing the source and target positions unchanged.
 */
package com.eltevo.free.timelog;

import com.mobeta.android.dslv.DragSortListView.DropListener;

class CategoriesChangeListener implements DropListener {
    final CategoriesActivity activity;

    CategoriesChangeListener(CategoriesActivity l) {
      this.activity = l;
    }

    @Override
    public void drop(int from, int to) {
      activity.moveCategory(from, to);
    }
  }

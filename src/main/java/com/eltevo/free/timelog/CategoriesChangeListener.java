package com.eltevo.free.timelog;

import com.eltevo.free.atl.utils.DropListener;

/**
 * Forwards drag-and-drop moves to the categories screen.
 */
class CategoriesChangeListener implements DropListener {
    final CategoriesActivity activity;

    CategoriesChangeListener(CategoriesActivity l) {
      this.activity = l;
    }

    @Override
    public void onItemMoved(int from, int to) {
      activity.moveCategory(from, to);
    }
  }

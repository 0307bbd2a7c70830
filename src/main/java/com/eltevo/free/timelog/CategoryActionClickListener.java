/*
 * Dialog button handler that deletes the given category through the owning adapter's activity,
 * whichever button index is reported.
 */
package com.eltevo.free.timelog;

import android.content.DialogInterface;

import com.eltevo.free.atl.model.Category;

class CategoryActionClickListener implements DialogInterface.OnClickListener {

  CategoryActionClickListener(CategoryAdapter out, Category category) {
    this.owner = out;
    this.category = category;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    this.owner.activity.deleteCategory(category);
  }

  final CategoryAdapter owner;
  final Category category;
}

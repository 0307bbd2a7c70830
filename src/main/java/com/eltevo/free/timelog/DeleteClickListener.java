/*
 * Decides what a tap on a category's delete button leads to: a last-category warning, an
 * active-category warning or a delete confirmation. The checks run in that order.
 */
package com.eltevo.free.timelog;

import android.view.View;

import com.eltevo.free.atl.model.Category;
import com.eltevo.free.atl.reminder.ReminderState;

class DeleteClickListener implements View.OnClickListener {

    final CategoryAdapter adapter;

    DeleteClickListener(CategoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Counts the activity's category list; with one entry left, nothing is deleted whichever
        // row was tapped.
        if (adapter.activity.categoryAdapter.getCategories().size() == 1) {
            adapter.showLastCategoryWarning();
        } else {
            // The tag is set by CategoryAdapter.getView on the delete button.
            Category c = (Category) v.getTag(R.id.TAG_KEY_CATEGORY);

            // The category of the running timer cannot be deleted
            if (c.getId() == ReminderState.getInstance(adapter.context).getCategoryId())
                adapter.showActiveCategoryWarning();
            else
                adapter.showDeleteDialog(c);
        }
    }
}

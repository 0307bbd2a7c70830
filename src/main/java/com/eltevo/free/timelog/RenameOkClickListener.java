/*
 * Applies a name typed in the rename dialog to its category, saves it and redraws the category
 * list. It then hides the keyboard.
 */
package com.eltevo.free.timelog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.eltevo.free.atl.model.Category;

class RenameOkClickListener implements DialogInterface.OnClickListener {

    final RenameClickListener listener;
    final EditText text;
    final Category category;

    RenameOkClickListener(RenameClickListener listener, EditText text, Category category) {
        this.listener = listener;
        this.text = text;
        this.category = category;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is not trimmed, so a name of only spaces passes the empty check.
        String categoryName = text.getText().toString();

        // Ignore empty names and names already in use
        if (!categoryName.equalsIgnoreCase("")
                && !listener.adapter.activity.categoryStore.hasCategory(categoryName)) {
            // The object is updated in place before it is saved; the adapter shows the same
            // Category instance, so the redraw picks up the new name.
            category.setName(categoryName);
            listener.adapter.activity.categoryStore.updateCategory(category);
            listener.adapter.activity.categoryAdapter.notifyDataSetChanged();
        }

        // Runs whether or not the rename was accepted, so the keyboard always closes with the
        // dialog.
        InputMethodManager imm = (InputMethodManager) listener.adapter.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
    }
}

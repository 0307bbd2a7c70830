/*
 * Handles the OK button of the dialog that says a category cannot be deleted. Clicking OK does
 * nothing beyond the dialog's own dismissal.
 */
package com.eltevo.free.timelog;

import android.content.DialogInterface;

class ActiveCategoryOkClickListener implements DialogInterface.OnClickListener {

    final CategoryAdapter adapter;

    ActiveCategoryOkClickListener(CategoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}

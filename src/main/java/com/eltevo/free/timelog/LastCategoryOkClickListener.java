/*
 * Handles the OK button of the dialog that says the last category cannot be deleted. It takes no
 * action.
 */
package com.eltevo.free.timelog;

import android.content.DialogInterface;

class LastCategoryOkClickListener implements DialogInterface.OnClickListener {

    final CategoryAdapter adapter;

    LastCategoryOkClickListener(CategoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}

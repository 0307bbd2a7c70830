/*
 * Closes the categories screen when the view it is attached to is tapped.
 */
package com.eltevo.free.timelog;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final CategoriesActivity activity;

    BackClickListener(CategoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ending the activity returns the user to the previous screen in the back stack.
        activity.finish();
    }
}

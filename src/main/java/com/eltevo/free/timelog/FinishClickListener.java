/*
 * Finishes the timelog activity when the button is clicked; nothing is saved by this listener.
 */
package com.eltevo.free.timelog;

import android.view.View;

/**
 * Finish button click listener.
 */
class FinishClickListener implements View.OnClickListener {
    final TimelogActivity activity;

    FinishClickListener(TimelogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

/*
 * Makes the soft keyboard appear for a dialog when the watched field gains focus.
 */
package com.eltevo.free.timelog;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager.LayoutParams;

class ShowSoftInputFocusListener implements View.OnFocusChangeListener {

    final TimelogsActivity activity;
    final AlertDialog dialog;

    ShowSoftInputFocusListener(TimelogsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus changes nothing, so the keyboard mode set on an earlier focus stays in
        // place.
        if (hasFocus) {
            // Acts on the dialog's own window, which is why the dialog is passed in.
            dialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}

/*
 * Asks the input method to open the keyboard for a text field once its dialog is on screen.
 */
package com.eltevo.free.timelog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowSoftInputOnShowListener implements DialogInterface.OnShowListener {

    final TimerActivity activity;
    final EditText editText;

    ShowSoftInputOnShowListener(TimerActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // It runs on show because the field must be attached to a visible window. SHOW_IMPLICIT
        // means the request is not an explicit user action.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}

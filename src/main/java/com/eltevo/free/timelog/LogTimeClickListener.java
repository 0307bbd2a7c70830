/*
 * Passes the text typed in a dialog's field to the timer screen's logging method when the button
 * is pressed.
 */
package com.eltevo.free.timelog;

import android.content.DialogInterface;
import android.widget.EditText;

class LogTimeClickListener implements DialogInterface.OnClickListener {

    final TimerActivity activity;
    final EditText editText;

    LogTimeClickListener(TimerActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The raw text is passed as it is, even if empty; any checks happen inside logTime.
        activity.logTime(editText.getText().toString());
    }
}

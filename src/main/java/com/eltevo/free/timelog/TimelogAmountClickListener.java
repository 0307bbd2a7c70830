/*
 * Saves the amount typed in the timelog amount dialog onto one timelog, then refreshes the timelog
 * screen. The expense radio button decides the sign.
 */
package com.eltevo.free.timelog;

import android.content.DialogInterface;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.RadioButton;

import com.eltevo.free.atl.model.Timelog;

class TimelogAmountClickListener implements DialogInterface.OnClickListener {

    final TimelogsActivity activity;
    final EditText amountField;
    final RadioButton expenseButton;
    final Timelog timelog;

    TimelogAmountClickListener(TimelogsActivity activity, EditText amountField, RadioButton expenseButton, Timelog timelog) {
        this.activity = activity;
        this.amountField = amountField;
        this.expenseButton = expenseButton;
        this.timelog = timelog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Hides the keyboard first, so it closes even if saving fails later.
        activity.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Example: "12.5" with expense checked gives -12.5; the text "abc" gives 0.
        double dAmount = 0.0;
        // An empty field, or text that is not a number such as a lone "." or "-", counts as zero.
        if (amountField.getText().length() > 0) {
            try {
                // Double.parseDouble also accepts forms such as "1e3", which is read as 1000.
                dAmount = Double.parseDouble(amountField.getText().toString());
            } catch (NumberFormatException ex) {
                // amount stays 0
            }
        }

        // Expenses are stored as negative amounts
        if (expenseButton.isChecked())
            dAmount = -dAmount;

        // The object is changed first, then saved, then redrawn. The list and the screen both show
        // the saved value.
        timelog.setInterest(dAmount);
        activity.timelogStore.updateTimelog(timelog);
        activity.adapter.notifyDataSetChanged();
        activity.refreshView();
    }
}

/*
 * Updates the timer screen once: it shows the elapsed time and, for a category with a wage, the
 * amount earned or spent so far. It is posted to the UI thread by the timer tasks, and it reads
 * the activity's tracker and selected category on each run.
 */
package com.eltevo.free.timelog;

import android.graphics.Color;
import android.view.View;

import com.eltevo.free.atl.utils.CurrencyFormatter;
import com.eltevo.free.atl.utils.DurationFormatter;

class TickRunnable implements Runnable {

    final TimerActivity activity;

    TickRunnable(TimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Re-read on every tick, so the display follows the tracker without keeping state here.
        long durationInMilis = activity.tracker.getElapsedTime();
        activity.timerText.setText(DurationFormatter.format(durationInMilis));

        // The amount is hidden at zero elapsed time and for a category without a wage.
        if (durationInMilis > 0 && activity.selectedCategory.hasWage()) {
            StringBuilder wageBuilder = new StringBuilder();

            // A "+" is added only for a positive wage; the color marks income or expense.
            if (activity.selectedCategory.isPositiveWage()) {
                wageBuilder.append("+");
                activity.wageText.setTextColor(Color.parseColor("#FF629632"));
            } else {
                activity.wageText.setTextColor(Color.parseColor("#FFBB2A3C"));
            }

            // Elapsed seconds times the hourly wage spread over an hour
            double amount = (durationInMilis / 1000D) * (activity.selectedCategory.getWage() / 3600.0);
            // Example: 90 minutes is 5,400,000 ms, which is 5,400 s; times a wage of 20/3600 per
            // second, that gives 30.0.
            wageBuilder.append(CurrencyFormatter.format(activity, amount, true));
            activity.wageText.setText(wageBuilder.toString());
            activity.wageText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the text's space, so the layout does not shift when the amount
            // appears.
            activity.wageText.setVisibility(View.INVISIBLE);
        }
    }
}

/*
 * Holds a row's text views for TimelogAdapter so that recycled rows skip findViewById.
 */
package com.eltevo.free.timelog;

import android.widget.TextView;

class TimelogViewHolder {

    final TimelogAdapter adapter;
    /**
     * These fields are filled once when the row is first inflated.
     */
    TextView timeView;
    TextView descriptionView;
    TextView categoryView;
    TextView durationView;
    TextView wageView;

    TimelogViewHolder(TimelogAdapter adapter) {
        this.adapter = adapter;
    }
}

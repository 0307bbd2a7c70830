/*
 * Binds timelog entries to list rows for the timelog screen. For each entry it shows the start and
 * end time, the duration, a category label in the category's color, the description and an
 * optional signed amount. Row views are cached in a TimelogViewHolder kept as the row's tag. The
 * list can be swapped with setTimelogs, and getCount and getView read whichever list was set last.
 */
package com.eltevo.free.timelog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eltevo.free.atl.model.Timelog;
import com.eltevo.free.atl.ui.StrokedShapeDrawable;
import com.eltevo.free.atl.utils.CurrencyFormatter;
import com.eltevo.free.atl.utils.DurationFormatter;
import com.eltevo.free.atl.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class TimelogAdapter extends ArrayAdapter {

    final TimelogsActivity activity;
    /**
     * Cast to Activity in getView, so it must be an Activity.
     */
    private Context context;
    private int layoutResId;
    private List timelogs;

    public TimelogAdapter(TimelogsActivity activity, Context context, int layoutResourceId, List timelogs) {
        super(context, layoutResourceId, timelogs);

        this.activity = activity;
        layoutResId = layoutResourceId;
        this.context = context;
        this.timelogs = timelogs;
    }

    /**
     * Replaces only this field; the list given to the ArrayAdapter superclass in the constructor
     * stays the same.
     */
    public void setTimelogs(List timelogs) {
        this.timelogs = timelogs;
    }

    @Override
    public int getCount() {
        return timelogs.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list supplies one; a new row is inflated and its children
        // are cached in a holder.
        View row = convertView;
        TimelogViewHolder holder;

        if (row == null) {
            row = ((Activity) context).getLayoutInflater().inflate(layoutResId, parent, false);

            holder = new TimelogViewHolder(this);
            holder.timeView = (TextView) row.findViewById(R.id.tv_time);
            holder.descriptionView = (TextView) row.findViewById(R.id.tv_description);
            holder.categoryView = (TextView) row.findViewById(R.id.tv_category);
            holder.durationView = (TextView) row.findViewById(R.id.tv_duration);
            holder.wageView = (TextView) row.findViewById(R.id.tv_wage);

            row.setTag(holder);
        } else {
            holder = (TimelogViewHolder) row.getTag();
        }

        Timelog tlog = (Timelog) timelogs.get(position);

        // The start time has no AM/PM marker and the end time does in 12-hour mode, giving for
        // example "09:15 - 10:30 AM". In 24-hour mode both use HH:mm.
        SimpleDateFormat dfStart = new SimpleDateFormat(android.text.format.DateFormat.is24HourFormat(activity) ? "HH:mm" : "hh:mm");
        SimpleDateFormat dfEnd = new SimpleDateFormat(android.text.format.DateFormat.is24HourFormat(activity) ? "HH:mm" : "hh:mm aa");

        String timeText = dfStart.format(tlog.getStartTime()) + " - " + dfEnd.format(tlog.getEndTime());
        holder.timeView.setText(timeText);
        // Both times are milliseconds, so the difference is too.
        long durationInMil = tlog.getEndTime() - tlog.getStartTime();

        // Converted to whole seconds before formatting; for example 5,430,000 ms becomes 5430.
        holder.durationView.setText(DurationFormatter.format(context, durationInMil / 1000L));

        // Only the left corners are rounded
        int cornerRadius = (int) ViewUtils.dpToPx(2.0F, context);
        // The eight values are x/y radius pairs, in order top-left, top-right, bottom-right and
        // bottom-left.
        RoundRectShape rectShape = new RoundRectShape(new float[] {
                cornerRadius,
                cornerRadius,
                0,
                0,
                0,
                0,
                cornerRadius,
                cornerRadius
        }, null, null);

        // The category color is passed for both color arguments, and 0 is passed as the last one.
        StrokedShapeDrawable shapeDrawable = new StrokedShapeDrawable(rectShape, tlog.getCategory().getColor(), tlog.getCategory().getColor(), 0);
        ViewUtils.setBackground(holder.categoryView, shapeDrawable);
        holder.categoryView.setText(tlog.getCategory().getName());
        holder.descriptionView.setText(tlog.getDescription());

        StringBuilder wageBuilder = new StringBuilder();

        // The amount line is built only when the entry has an interest amount. Only positive
        // amounts get a "+".
        if (tlog.hasInterest()) {
            if (tlog.isPositiveInterest()) {
                wageBuilder.append("+");
                holder.wageView.setTextColor(Color.parseColor("#FF629632"));
            } else {
                holder.wageView.setTextColor(Color.parseColor("#FFBB2A3C"));
            }

            wageBuilder.append(CurrencyFormatter.format(context, tlog.getInterest(), true));
            holder.wageView.setText(wageBuilder.toString());
            holder.wageView.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the space as well, so rows without an amount are laid out without it.
            holder.wageView.setVisibility(View.GONE);
        }

        return row;
    }
}

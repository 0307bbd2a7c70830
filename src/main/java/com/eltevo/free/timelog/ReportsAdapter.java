/*
 * Renders one row per category report, with its name, a header and bar in the category color, its
 * duration, its share of the total in percent, and an interest amount whose sign is shown by
 * color. The bar's layout weight is the same rounded percentage that is shown as text. The first
 * row's percent is 100 minus the others, so the displayed figures add up to 100.
 */
package com.eltevo.free.timelog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltevo.free.atl.model.CategoryReport;
import com.eltevo.free.atl.utils.CurrencyFormatter;
import com.eltevo.free.atl.utils.DurationFormatter;

import java.util.List;

/**
 * An adapter showing one report row per category.
 */
public class ReportsAdapter extends ArrayAdapter<CategoryReport> {

  private int layoutResId;
  // The context.
  private Context context;
  // The report items.
  private List<CategoryReport> items;
  final ReportsActivity activity;

  /**
   * Instantiates a new adapter.
   * 
   * @param context
   *          the context
   * @param listViewResourceId
   *          the layout resource ID
   * @param items
   *          the items
   */
  public ReportsAdapter(ReportsActivity activity, Context context, int listViewResourceId, List<CategoryReport> items) {
    super(context, listViewResourceId, items);
    this.activity = activity;
    this.layoutResId = listViewResourceId;
    this.context = context;
    this.items = items;
  }
  
  private String formatPercent(CategoryReport c) {
    return percentOf(c) + "%";
  }
  
  /**
   * Rounds the category's share of the total duration to a whole percent, e.g. 1 h of 3 h gives
   * 33.33, which rounds to 33.
   */
  private long percentOf(CategoryReport c) {
    return Math.round(( c.getCategoryDuration() * 100.0) / c.getTotalDuration());
  }
  
  private String formatDuration(CategoryReport c) {
    // Durations are in milliseconds and are formatted as whole seconds, dropping any remainder.
    return DurationFormatter.format(context, c.getCategoryDuration() / 1000L);
  }

  /**
   * Gets the item.
   * 
   * @param position
   *          the position
   * @return the item
   */
  public CategoryReport itemAt(int position) {
    return items.get(position);
  }

  /**
   * getCount and getView read this field, so the new list takes effect at the next redraw; no
   * change notification is sent here.
   */
  public void setItems(List<CategoryReport> newItems) {
    this.items = newItems;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // This is how you use a ViewHolder pattern to reduce the call to
    // findViewById()
    ReportRowHolder holder;
    if (convertView == null) {
      convertView = ((Activity) context).getLayoutInflater().inflate(layoutResId, parent, false);

      holder = new ReportRowHolder(ReportsAdapter.this);
      holder.headerLayout = (RelativeLayout) convertView.findViewById(R.id.rl_graph_header);
      holder.graphLayout = (LinearLayout) convertView.findViewById(R.id.v_category_graph);
      holder.nameView = (TextView) convertView.findViewById(R.id.tv_report_name);
      holder.durationView = (TextView) convertView.findViewById(R.id.tv_duration);
      holder.percentView = (TextView) convertView.findViewById(R.id.tv_percent);
      holder.wageView = (TextView) convertView.findViewById(R.id.tv_wage);
      convertView.setTag(holder);

    } else {
      holder = (ReportRowHolder) convertView.getTag();
    }
    
    // Each row's report is read from the items field, not from the list given to the superclass.
    CategoryReport report = items.get(position);

    // Set the name.
    holder.nameView.setText(report.getCategory().getName());

    holder.headerLayout.setBackgroundColor(report.getCategory().getColor());
    holder.graphLayout.setBackgroundColor(report.getCategory().getColor());
    
    // Width 0 with a weight makes the bar's width follow its rounded percent relative to the other
    // weighted children of its row.
    holder.graphLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, percentOf(report)));
    
    // Fixing rounding
    if(position == 0) {
      // Row 0 shows 100 minus the sum of the other rows' rounded percents, so the displayed values
      // total 100; e.g. three equal thirds round to 33 each and the first row shows 34.
      int percent = 0;
      for(int i = 1; i < items.size(); i++) {
        CategoryReport c = items.get(i);
        percent += percentOf(c);
      }
      
      holder.percentView.setText(String.valueOf(100 - percent) + "%");
    } else {
      holder.percentView.setText(formatPercent(report));
    }
    
    holder.durationView.setText(formatDuration(report));

    // Set the text.
    if(report.getInterest() != 0) {
      // The sign is carried by color only, green above zero and red below, while the text shows
      // the absolute amount; zero interest hides the view but keeps its space.
      if(report.getInterest() > 0) {
        holder.wageView.setTextColor(Color.parseColor("#FF629632"));
      } else {
        holder.wageView.setTextColor(Color.parseColor("#FFBB2A3C"));
      }
      
      holder.wageView.setText(
          CurrencyFormatter.format(context, Math.abs(report.getInterest()), true));
      holder.wageView.setVisibility(View.VISIBLE);
    } else {
      holder.wageView.setVisibility(View.INVISIBLE);
    }
    
    return convertView;
  }

}

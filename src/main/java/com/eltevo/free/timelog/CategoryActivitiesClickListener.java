/*
 * When a row of the reports list is tapped, opens a dialog listing that category's time logs for
 * the activity's current interval. TimeLogLoader groups the logs, and they are shown in a list
 * with a pinned header and an OK button.
 */
package com.eltevo.free.timelog;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.eltevo.free.atl.data.TimeLogLoader;
import com.eltevo.free.atl.model.CategoryReport;
import com.eltevo.free.atl.utils.AmazingListView;

import java.util.List;

class CategoryActivitiesClickListener implements AdapterView.OnItemClickListener {

  CategoryActivitiesClickListener(ReportsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.context);
    LayoutInflater inflater = this.activity.getLayoutInflater();
    // Inflated with no parent because the view is handed to the dialog builder, not placed in an
    // existing layout.
    View dialogView = inflater.inflate(R.layout.dialog_category_activities, null);
    builder.setView(dialogView);

    CategoryReport categoryReport = this.activity.mAdapter.itemAt(position);
    // Example: category "Work" with interval label "Week" gives the title "Work (Week)".
    builder.setTitle(categoryReport.getCategory().getName() + " (" + this.activity
            .currentInterval.getLabel() + ")");

    AmazingListView list = (AmazingListView) dialogView.findViewById(android.R.id.list);
    // Passing the list as parent with attach set to false lets the header's layout parameters
    // resolve against the list without adding the header to it as a child.
    View header = inflater.inflate(R.layout.timelog_item_r_header, list, false);
    list.setPinnedHeaderView(header);
    TimeLogLoader entryLoader = new TimeLogLoader(this.activity.context);
    List entries = entryLoader.getGroupedTimelogs(categoryReport.getCategory(), this.activity
            .currentInterval.getStart(), this.activity.currentInterval.getEnd());
    list.setAdapter(new LogEntriesAdapter(this.activity, R.layout.timelog_item_r, entries));

    builder.setPositiveButton(this.activity.getResources().getString(R.string.ok), new
            EmptyCategoriesClickListener(this));
    builder.show();
  }

  final ReportsActivity activity;

}

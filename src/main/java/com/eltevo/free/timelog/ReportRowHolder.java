/*
 * Caches the views of one category report row, including the colored header and graph bar, so
 * ReportsAdapter can refill recycled rows without repeated view lookups.
 */
package com.eltevo.free.timelog;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ReportRowHolder {
    final ReportsAdapter adapter;
    RelativeLayout headerLayout;
    LinearLayout graphLayout;
    TextView nameView;
    TextView durationView;
    TextView percentView;
    TextView wageView;
    
    ReportRowHolder(ReportsAdapter a) {
      this.adapter = a;
    }
  }

/*
 * Caches the four text views of a log entry row so recycled rows skip view lookups; it also keeps
 * its adapter.
 */
package com.eltevo.free.timelog;

import android.widget.TextView;

class LogRowHolder {
    final LogEntriesAdapter adapter;
    TextView timeView;
    TextView descriptionView;
    TextView durationView;
    TextView wageView;
    
    LogRowHolder(LogEntriesAdapter a) {
      this.adapter = a;
    }
  }

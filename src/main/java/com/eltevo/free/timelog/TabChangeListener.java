/*
 * Calls the activity's refreshTabs whenever the selected tab changes; the new tab id is not used.
 */
package com.eltevo.free.timelog;

import android.widget.TabHost;

/**
 * Tab change listener.
 */
class TabChangeListener implements TabHost.OnTabChangeListener {
    final TabBarActivity activity;

    TabChangeListener(TabBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        activity.refreshTabs();
    }
}

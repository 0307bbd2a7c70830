/*
 * Builds a tab host with four tabs, each showing its activity as content, added in the order
 * timer, day log, reports, settings, so tab indexes follow that order. The tab indicators are
 * recoloured by refreshTabs, called once on creation, and a change listener is given this
 * activity.
 */
package com.eltevo.free.timelog;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabWidget;

/**
 * The launcher: one tab each for the timer, the day log, the reports and the settings.
 */
public class TabBarActivity extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_bar);

		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("timer").setIndicator(getString(R.string.tab_timer))
				.setContent(new Intent(this, TimerActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("timelogs").setIndicator(getString(R.string.tab_timelogs))
				.setContent(new Intent(this, TimelogsActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("reports").setIndicator(getString(R.string.tab_reports))
				.setContent(new Intent(this, ReportsActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("settings").setIndicator(getString(R.string.tab_settings))
				.setContent(new Intent(this, SettingsActivity.class)));

		tabHost.setOnTabChangedListener(new TabChangeListener(this));
		// Colours the indicators once at start, since no tab change has fired yet.
		refreshTabs();
	}

	/**
	 * The current tab's indicator is blue, the others dark grey.
	 */
	final void refreshTabs() {
		TabWidget tabWidget = getTabWidget();
		// Every tab is repainted on each call, so the tab that was selected before loses its
		// colour.
		for (int i = 0; i < tabWidget.getTabCount(); i++) {
			tabWidget.getChildTabViewAt(i).setBackgroundColor(
					i == getTabHost().getCurrentTab() ? Color.parseColor("#FF3F6FB5") : Color.parseColor("#FF333333"));
		}
	}
}

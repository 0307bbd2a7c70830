/*
 * Opens the tab bar and checks each tab's tag, label and launched activity, then checks that index
 * 2 is the reports tab.
 */
package com.eltevo.free.timelog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LauncherTest extends AppTest {

    @Test
    public void tabsHoldTheTimerTheDayLogTheReportsAndTheSettings() {
        TabHost tabHost = Robolectric.buildActivity(TabBarActivity.class).setup().get().getTabHost();
        String[][] tabs = {{"timer", "Timer", "TimerActivity"}, {"timelogs", "Log", "TimelogsActivity"},
                {"reports", "Reports", "ReportsActivity"}, {"settings", "Settings", "SettingsActivity"}};
        for (String[] tab : tabs) {
            TabHost.TabSpec spec = shadowOf(tabHost).getSpecByTag(tab[0]);
            assertEquals(tab[1], shadowOf(spec).getIndicatorLabel());
            // The activities live in the test's package, so the expected class name is built from
            // it.
            assertEquals(getClass().getPackage().getName() + "." + tab[2],
                    shadowOf(spec).getContentAsIntent().getComponent().getClassName());
        }
        // Indexes follow the order in which the tabs were added.
        tabHost.setCurrentTab(2);
        assertEquals("reports", tabHost.getCurrentTabTag());
    }
}

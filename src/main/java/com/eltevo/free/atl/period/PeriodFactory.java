/*
 * Maps a selection index to a period: 0 day, 1 week, 2 month, 3 year, 4 all time; any other index
 * returns null.
 */
package com.eltevo.free.atl.period;

import android.content.Context;

public class PeriodFactory {

	public static Period create(Context context, int offset) {
		Period p = null;
		switch (offset) {
		case 0:
			p = new DayPeriod(context);
			break;
		case 1:
			p = new WeekPeriod(context);
			break;
		case 2:
			p = new MonthPeriod(context);
			break;
		case 3:
			p = new YearPeriod(context);
			break;
		case 4:
			p = new AllTimePeriod(context);
			break;
		}
		return p;
	}
}

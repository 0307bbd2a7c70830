/*
 * A calendar-month period: any date passed in is widened to the first and last day of its month.
 * Navigation asks the repository for the nearest date before the start or after the end, then
 * widens that date's month.
 */
package com.eltevo.free.atl.period;

import android.content.Context;
import android.os.Build;

import com.eltevo.free.timelog.R;
import com.eltevo.free.atl.data.TimelogRepository;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MonthPeriod implements Period {

	private String label;
	private Date start;
	private Date end;
	private TimelogRepository repository;

	public MonthPeriod(Context context) {
		label = context.getResources().getString(R.string.month);
		updateRange(new Date());
		repository = new TimelogRepository(context);
	}

	/**
	 * The time of day is kept from the given date. A date in February of a non-leap year gives a
	 * start on the 1st and an end on the 28th via getActualMaximum. A null date throws, so the
	 * moves need a prior hasPrevious or hasNext check.
	 */
	private void updateRange(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.DATE, 1);
		start = calendar.getTime();
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		end = calendar.getTime();
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public void setDate(Date d) {
		updateRange(d);
	}

	@Override
	public Date getStart() {
		return start;
	}

	@Override
	public Date getEnd() {
		return end;
	}

	@Override
	public String getDisplayText() {

		// "LLLL" is the standalone month form; platforms up to FROYO fall back to "MMMM".
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO ? "MMMM yyyy" : "LLLL yyyy");
		return dateFormat.format(start);
	}

	@Override
	public List getCategoryTotals() {
		return repository.getCategoryTotals(start, end);
	}

	@Override
	public boolean hasNext() {
		return repository.getNextDate(end) != null;
	}

	@Override
	public boolean hasPrevious() {
		return repository.getPreviousDate(start) != null;
	}

	@Override
	public void moveToPrevious() {
		updateRange(repository.getPreviousDate(start));
	}

	@Override
	public void moveToNext() {
		updateRange(repository.getNextDate(end));
	}
}

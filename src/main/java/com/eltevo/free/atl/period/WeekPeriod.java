/*
 * A seven-day period starting on the locale's first day of the week. Each date that is set or
 * reached by navigation is snapped to the week holding it. Navigation jumps to the week of the
 * repository's nearest date before the start or after the end.
 */
package com.eltevo.free.atl.period;

import android.content.Context;

import com.eltevo.free.timelog.R;
import com.eltevo.free.atl.data.TimelogRepository;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeekPeriod implements Period {

	private String label;
	private Date start;
	private Date end;
	private TimelogRepository repository;

	public WeekPeriod(Context context) {
		label = context.getResources().getString(R.string.week);
		updateRange(new Date());
		repository = new TimelogRepository(context);
	}

	/**
	 * Setting DAY_OF_WEEK stays within the same week, and end is six days later, so both bounds
	 * fall inside the range. The time of day carries over from the input, and a null date throws,
	 * so the moves need a prior hasPrevious or hasNext check.
	 */
	private void updateRange(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
		start = calendar.getTime();
		calendar.add(Calendar.DAY_OF_YEAR, 6);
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

		Calendar startCalendar = Calendar.getInstance();
		startCalendar.setTime(start);
		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTime(end);

		// Only the month is compared. A week from the 5th to the 11th of March reads "05 - 11 Mar"
		// plus the year, while a week crossing from January into February reads "29 Jan - 04 Feb"
		// plus the year.
		String localizedStartDate = startCalendar.get(Calendar.MONTH) == endCalendar
				.get(Calendar.MONTH) ? "dd" : "dd MMM";
		SimpleDateFormat startDateFormat = new SimpleDateFormat(
				localizedStartDate);
		SimpleDateFormat endDateFormat = new SimpleDateFormat("dd MMM yyyy");
		return startDateFormat.format(start) + " - "
				+ endDateFormat.format(end);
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

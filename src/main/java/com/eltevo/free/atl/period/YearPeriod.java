/*
 * A calendar-year period running from the first to the last day of the year that holds the given
 * date. Navigation asks the repository for the nearest date outside the range and moves to that
 * date's year.
 */
package com.eltevo.free.atl.period;

import android.content.Context;

import com.eltevo.free.timelog.R;
import com.eltevo.free.atl.data.TimelogRepository;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class YearPeriod implements Period {

	private String label;
	private Date start;
	private Date end;
	private TimelogRepository repository;

	public YearPeriod(Context context) {
		label = context.getResources().getString(R.string.year);
		updateRange(new Date());
		repository = new TimelogRepository(context);
	}

	private void updateRange(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// The time of day carries over from the input. Start is read before the same calendar is
		// moved on to the 31st of December of that year.
		calendar.set(Calendar.DAY_OF_YEAR, 1);
		start = calendar.getTime();
		calendar.set(Calendar.MONTH, Calendar.DECEMBER);
		calendar.set(Calendar.DAY_OF_MONTH, 31);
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

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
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
		// The repository may return null, which updateRange cannot handle, so call these moves
		// only after hasPrevious or hasNext returned true.
		updateRange(repository.getPreviousDate(start));
	}

	@Override
	public void moveToNext() {
		updateRange(repository.getNextDate(end));
	}
}

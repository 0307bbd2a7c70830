/*
 * A fixed period covering every entry: the range is set once in the constructor and never moves.
 * Because of that, navigation reports nothing before or after, and the move and setDate calls do
 * nothing.
 */
package com.eltevo.free.atl.period;

import android.content.Context;

import com.eltevo.free.timelog.R;
import com.eltevo.free.atl.data.TimelogRepository;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AllTimePeriod implements Period {

	private String label;
	private TimelogRepository repository;
	private Date start;
	private Date end;

	public AllTimePeriod(Context context) {
		label = context.getResources().getString(R.string.all_time);
		// Spans from the epoch to the latest representable year
		Calendar calendar = Calendar.getInstance();
		// Takes the current date and raises only its year to the calendar's largest allowed value,
		// giving an end later than any real entry.
		calendar.set(Calendar.YEAR, calendar.getActualMaximum(Calendar.YEAR));
		end = calendar.getTime();
		// Reuses the same calendar for start, so end must be read before this reset to the epoch.
		calendar.setTimeInMillis(0);
		start = calendar.getTime();
		repository = new TimelogRepository(context);
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public void setDate(Date d) {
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
		return "";
	}

	@Override
	public List getCategoryTotals() {
		return repository.getCategoryTotals(start, end);
	}

	@Override
	public boolean hasNext() {
		return false;
	}

	@Override
	public boolean hasPrevious() {
		return false;
	}

	@Override
	public void moveToPrevious() {
	}

	@Override
	public void moveToNext() {
	}	
}

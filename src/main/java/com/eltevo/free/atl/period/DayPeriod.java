/*
 * A single-day period that walks from day to day, using the dates the repository reports before
 * and after the current one. Start and end are the same Date, so category totals are requested for
 * that one day.
 */
package com.eltevo.free.atl.period;

import android.content.Context;

import com.eltevo.free.timelog.R;
import com.eltevo.free.atl.data.TimelogRepository;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DayPeriod implements Period {

	private String label;
	private Date date;
	private TimelogRepository repository;

	public DayPeriod(Context context) {
		label = context.getResources().getString(R.string.day);
		date = new Date();
		repository = new TimelogRepository(context);
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public void setDate(Date d) {
		date = d;
	}

	@Override
	public Date getStart() {
		return date;
	}

	@Override
	public Date getEnd() {
		return date;
	}

	@Override
	public String getDisplayText() {

		SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
		return dateFormat.format(date);
	}

	@Override
	public List getCategoryTotals() {

		return repository.getCategoryTotals(date, date);
	}

	@Override
	public boolean hasNext() {
		return repository.getNextDate(date) != null;
	}

	@Override
	public boolean hasPrevious() {
		return repository.getPreviousDate(date) != null;
	}

	/**
	 * The repository may return null here, which then becomes the current date, so call this only
	 * after hasPrevious returned true. The same holds for moveToNext with hasNext.
	 */
	@Override
	public void moveToPrevious() {
		date = repository.getPreviousDate(date);
	}

	@Override
	public void moveToNext() {
		date = repository.getNextDate(date);
	}
}

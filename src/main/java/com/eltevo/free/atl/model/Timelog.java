/*
 * One logged stretch of time: its category, description, start and end times, date text and an
 * interest amount. Duration is derived from the two times rather than stored.
 */
package com.eltevo.free.atl.model;

import com.eltevo.free.atl.utils.DurationFormatter;

public class Timelog {
	private long id;
	private Category category;
	private String description;
	private long startTime;
	private long endTime;
	private double interest;
	private String dateValue;
	public long getId() {
		return id;
	}

	public Category getCategory() {
		return category;
	}
	
	public String getDescription() {
		return description;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	/**
	 * Plain subtraction in the unit of the stored times, so an end before the start yields a
	 * negative result; start 1000 and end 4600 give 3600.
	 */
	public long getDuration() {
		return endTime - startTime;
	}
	/**
	 * Zero counts as no interest, and isPositiveInterest then separates positive from negative
	 * amounts.
	 */
	public boolean hasInterest() {
		return interest != 0;
	}
	public boolean isPositiveInterest() {
		return interest > 0;
	}
	
	public double getInterest() {
		return interest;
	}
	
	public String getDateValue() {
		return dateValue;
	}
	
	public void setInterest(double interest) {
		this.interest = interest;
	}
	
	public void setId(long id) {
		this.id = id;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setDateValue(String dateValue) {
		this.dateValue = dateValue;
	}

	@Override
	public String toString() {
		// The category must be set before this is called, since it is dereferenced directly; both
		// times go through DurationFormatter.
		return "Timelog [id=" + id + ", category=" + category.toString() + ", description= "
				+ description + ", startTime=" + DurationFormatter.formatTime(startTime)
				+ ", endTime=" + DurationFormatter.formatTime(endTime) + ", dateValue=" + dateValue + ", interest=" + interest + "]";
	}
}

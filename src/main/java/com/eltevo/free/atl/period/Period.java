package com.eltevo.free.atl.period;

import java.util.Date;
import java.util.List;

/**
 * A navigable date range that supplies the category totals shown for that range.
 */
public interface Period {
	String getLabel();
	void setDate(Date date);
	Date getStart();
	Date getEnd();
	String getDisplayText();
	/**
	 * Uses a raw List, so element types are not checked.
	 */
	List getCategoryTotals();
	boolean hasNext();
	boolean hasPrevious();
	void moveToPrevious();
	void moveToNext();
}

/*
 * Draws the list rows, then paints over their top a header view that the adapter binds to the
 * section of the first visible row, so the header is rebuilt on every draw pass; the adapter must
 * be a SectionAdapter or the cast fails.
 */
package com.eltevo.free.atl.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView over a SectionAdapter that draws a pinned header over its top, showing the section
 * of the first visible row.
 */
public class AmazingListView extends ListView {

	private View pinnedHeader;

	public AmazingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		pinnedHeader = view;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Rows are drawn first so the header lands on top of them rather than beneath.
		super.dispatchDraw(canvas);
		if (pinnedHeader != null && getAdapter() != null && getAdapter().getCount() > 0) {
			SectionAdapter adapter = (SectionAdapter) getAdapter();
			int first = getFirstVisiblePosition();
			adapter.bindSectionHeader(pinnedHeader, first, adapter.getSectionForPosition(first));
			// The header takes the full list width, and its height is left to its own content.
			pinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			pinnedHeader.layout(0, 0, getWidth(), pinnedHeader.getMeasuredHeight());
			pinnedHeader.draw(canvas);
		}
	}
}

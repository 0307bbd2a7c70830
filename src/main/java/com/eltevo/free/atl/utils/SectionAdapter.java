package com.eltevo.free.atl.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * A list adapter whose rows fall into sections. Each row carries its own section header, shown
 * only on the first row of its section.
 */
public abstract class SectionAdapter extends BaseAdapter implements SectionIndexer {

	/**
	 * Final, so every row gets its header visibility set after the subclass builds the view.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = getItemView(position, convertView, parent);
		// A row shows its header only when it is the first position of its own section.
		setHeaderVisible(view, position, getPositionForSection(getSectionForPosition(position)) == position);
		return view;
	}

	public abstract View getItemView(int position, View convertView, ViewGroup parent);

	/**
	 * Fills the pinned header with the section of the given row.
	 */
	public abstract void bindSectionHeader(View header, int position, int section);

	protected abstract void setHeaderVisible(View view, int position, boolean visible);

	protected abstract void onHeaderRecycled(int sectionPosition);
}

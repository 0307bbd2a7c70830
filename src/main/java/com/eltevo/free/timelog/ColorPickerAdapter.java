/*
 * Supplies twelve fixed colors, each shown as a 44 dp square view. Its background is a
 * StrokedShapeDrawable built from a square-cornered round-rect shape, the color, white and a 2 dp
 * width.
 */
package com.eltevo.free.timelog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.eltevo.free.atl.ui.StrokedShapeDrawable;
import com.eltevo.free.atl.utils.ViewUtils;

class ColorPickerAdapter extends BaseAdapter {

  /**
   * Color.parseColor turns these "#RRGGBB" strings into opaque colors; an item's position is its
   * index in this array.
   */
  private String[] colors = {"#666666", "#000000", "#FF0000", "#E06F8B", "#493C2B", "#A46422",
          "#FF6600", "#9F00C5", "#44891A", "#003366", "#1B2632", "#336699"};

  private Context context;

  public ColorPickerAdapter(CategoriesActivity activity, Context context) {
    super();
    this.activity = activity;
    this.context = context;
  }

  public String getColor(int position) {
    return colors[position];
  }

  @Override
  public int getCount() {
    return colors.length;
  }

  @Override
  public Object getItem(int position) {
    return getColor(position);
  }

  @Override
  public long getItemId(int position) {
    // Every item reports id 0, so callers tell items apart by position or through getColor.
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View colorView;
    // A recycled view already has its size set, so only new views get layout parameters; the
    // background is replaced for every position.
    if (convertView == null) {
      int size = (int) ViewUtils.dpToPx(44, context);
      colorView = new View(context);
      colorView.setLayoutParams(new AbsListView.LayoutParams(size, size));
    } else {
      colorView = convertView;
    }
    int strokeSize = (int) ViewUtils.dpToPx(2, context);
    int color = Color.parseColor(colors[position]);
    RoundRectShape roundRectShape = new RoundRectShape(new float[]{0, 0, 0, 0, 0, 0, 0, 0}, null,
            null);
    StrokedShapeDrawable drawable = new StrokedShapeDrawable(roundRectShape, color, Color
            .WHITE, strokeSize);
    ViewUtils.setBackground(colorView, drawable);
    return colorView;
  }

  final CategoriesActivity activity;
}

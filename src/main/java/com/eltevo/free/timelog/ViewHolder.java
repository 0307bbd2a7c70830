/*
 * Holds a category row's title, subtitle and amount text views, its delete and color buttons, and
 * the adapter that owns it.
 */
package com.eltevo.free.timelog;

import android.widget.ImageButton;
import android.widget.TextView;

class ViewHolder {

  ViewHolder(CategoryAdapter out) {
    this.owner = out;
  }

  TextView titleView;
  TextView subtitleView;
  TextView amountView;
  ImageButton deleteButton;
  ImageButton colorButton;

  final CategoryAdapter owner;
}

/*
 * Applies a color picked from the shared color grid to one category and then closes the dialog.
 * The category is fixed when ColorClickListener creates this listener.
 */
package com.eltevo.free.timelog;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.eltevo.free.atl.model.Category;

class ColorOptionClickListener implements AdapterView.OnItemClickListener {

    /**
     * Gives access to the adapter, which holds the grid, the dialog and the activity.
     */
    final ColorClickListener clickListener;
    final Category category;

    ColorOptionClickListener(ColorClickListener clickListener, Category category) {
        this.clickListener = clickListener;
        this.category = category;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Each grid item is a color string that Color.parseColor can read. A string it cannot
        // parse makes it throw IllegalArgumentException before anything is saved.
        String color = (String) clickListener.adapter.colorGrid.getAdapter().getItem(position);
        clickListener.adapter.activity.setCategoryColor(category, Color.parseColor(color));

        try {
            // The color is saved first; any exception from dismissing is caught and dropped, so
            // the save stands either way.
            clickListener.adapter.colorDialog.dismiss();
        } catch (Exception e) {
        }
    }
}

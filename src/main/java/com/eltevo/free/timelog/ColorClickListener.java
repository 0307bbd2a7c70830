/*
 * Opens the shared color dialog for the category of the tapped row. It rebinds the grid's item
 * listener each time, so a later pick applies to this category.
 */
package com.eltevo.free.timelog;

import android.view.View;

import com.eltevo.free.atl.model.Category;

class ColorClickListener implements View.OnClickListener {

    final CategoryAdapter adapter;

    ColorClickListener(CategoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag is set by CategoryAdapter.getView on the color button.
        Category c = (Category) v.getTag(R.id.TAG_KEY_CATEGORY);

        adapter.colorGrid.setOnItemClickListener(new ColorOptionClickListener(this, c));
        // The listener is set before showing so that the dialog never acts on a stale category.
        adapter.colorDialog.show();
    }
}

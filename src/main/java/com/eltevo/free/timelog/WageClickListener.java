/*
 * Opens the wage dialog for the category of the tapped row area.
 */
package com.eltevo.free.timelog;

import android.view.View;

import com.eltevo.free.atl.model.Category;

class WageClickListener implements View.OnClickListener {

    final CategoryAdapter adapter;

    WageClickListener(CategoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // getView tags both the wage and the no-wage layouts, so either one leads here.
        Category category = (Category) v.getTag(R.id.TAG_KEY_CATEGORY);
        adapter.showWageDialog(category);
    }
}

package com.eltevo.free.timelog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Add category button click listener.
 */
class AddCategoryClickListener implements View.OnClickListener {
    final CategoriesActivity activity;

    AddCategoryClickListener(CategoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditText categoryEditText = (EditText) activity.findViewById(R.id.et_category_name);
        // Leading and trailing spaces are trimmed before the name is handed to addCategory.
        String newCategoryName = categoryEditText.getText().toString().trim();
        // add the new category to the list
        activity.addCategory(newCategoryName);

        // new category has been added, clear edittext field
        categoryEditText.setText("");

        //hide keyboard
        InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token ties the keyboard-hiding request to this field's window.
        mgr.hideSoftInputFromWindow(categoryEditText.getWindowToken(), 0);
    }
}

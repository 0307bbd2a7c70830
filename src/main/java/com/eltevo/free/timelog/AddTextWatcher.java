/*
 * A text watcher for the category name field that turns the add button on or off after each edit;
 * only the after-change callback acts, the other two do nothing.
 */
package com.eltevo.free.timelog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * Enables the add button while the name field holds more than white space.
 */
class AddTextWatcher implements TextWatcher {
    final CategoriesActivity activity;
    final Button button;

    AddTextWatcher(CategoriesActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed first, so "   " keeps the button off while " Reading " turns it on.
        button.setEnabled(s.toString().trim().length() > 0);
    }
}

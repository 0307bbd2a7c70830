/*
 * Opens a dialog for renaming the category of the tapped title. It uses a single-line text field
 * prefilled with the current name and limited to 25 characters. OK passes the field and category
 * to RenameOkClickListener, and cancel passes the field to KeyboardHideClickListener.
 */
package com.eltevo.free.timelog;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.eltevo.free.atl.model.Category;

class RenameClickListener implements View.OnClickListener {

    final CategoryAdapter adapter;

    RenameClickListener(CategoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag is set on the title view by CategoryAdapter.getView.
        Category category = (Category) v.getTag(R.id.TAG_KEY_CATEGORY);

        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        EditText input = new EditText(adapter.context);
        // Selecting all on focus lets typing replace the old name at once.
        input.setSelectAllOnFocus(true);
        input.setText(category.getName());
        // Plain text with the first letter of each sentence capitalized.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        input.setGravity(Gravity.CENTER_HORIZONTAL);
        InputFilter[] filterArray = new InputFilter[1];
        // Input past 25 characters is rejected as it is typed, so a saved name never exceeds 25.
        filterArray[0] = new InputFilter.LengthFilter(25);
        input.setFilters(filterArray);
        builder.setView(input);

        builder.setPositiveButton(adapter.activity.getResources().getString(R.string.ok),
                new RenameOkClickListener( this, input, category));

        builder.setNegativeButton(adapter.activity.getResources().getString(R.string.cancel),
                new KeyboardHideClickListener(this, input));

        AlertDialog dialog = builder.create();
        // The show listener must be attached before show() or it would not fire for this showing.
        dialog.setOnShowListener(new KeyboardShowListener(this, input));
        dialog.show();
    }
}

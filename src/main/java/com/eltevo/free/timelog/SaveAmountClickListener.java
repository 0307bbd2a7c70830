/*
 * Hides the soft keyboard, then reads an amount from the dialog's text field. It passes the
 * amount, the category and whether the income button is checked to the activity's applyAmount.
 */
package com.eltevo.free.timelog;

import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;

import com.eltevo.free.atl.model.Category;

class SaveAmountClickListener implements DialogInterface.OnClickListener {

  SaveAmountClickListener(CategoryAdapter out, EditText text, Category category, RadioButton
          incomeButton) {
    this.outer = out;
    this.amountField = text;
    this.category = category;
    this.incomeButton = incomeButton;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    outer.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams
            .SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    double initialAmount = 0;
    // An empty field, or text that is not a number such as a lone "." or "-", counts as zero.
    if (amountField.getText().length() > 0) {
      try {
        // Double.parseDouble trims surrounding whitespace and accepts forms such as "1e3"; "12.50"
        // gives 12.5.
        initialAmount = Double.parseDouble(amountField.getText().toString());
      } catch (NumberFormatException ex) {
        // amount stays 0
      }
    }
    // The income flag is read from the radio button when the click happens, not when the dialog
    // was built.
    outer.activity.applyAmount(category, initialAmount, incomeButton.isChecked());
  }

  final CategoryAdapter outer;
  final EditText amountField;
  final Category category;
  final RadioButton incomeButton;
}

/*
 * Binds a list of categories to rows and drives the dialogs that edit them. getView fills each row
 * and stores the row's Category as a tag on each clickable child. It then attaches one shared
 * listener per action, and that listener reads the tag back to learn which category was tapped.
 * Those listeners call back into the show methods here, or into the owning CategoriesActivity. The
 * color dialog and its grid are built once in the constructor and reused for every row.
 */
package com.eltevo.free.timelog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eltevo.free.atl.model.Category;
import com.eltevo.free.atl.utils.CurrencyFormatter;

import java.util.List;

class CategoryAdapter extends ArrayAdapter {

    /**
     * The owning screen. It provides the layout inflater, string resources and the category update
     * methods that the listeners call.
     */
    final CategoriesActivity activity;
    /**
     * Cast to Activity in getView, so it must be an Activity.
     */
    Context context;
    private int layoutResId;
    /**
     * The same list is handed to the ArrayAdapter superclass; getCount and getView read it from
     * this field.
     */
    private List categories;
    /**
     * One instance of each listener is shared by all rows; the category each one acts on comes
     * from the tapped view's tag, not from the listener.
     */
    private View.OnClickListener colorClickListener = new ColorClickListener(this);
    /**
     * Created once in initColorDialog. ColorClickListener shows it and ColorOptionClickListener
     * dismisses it.
     */
    AlertDialog colorDialog;
    /**
     * Its item click listener is replaced on every color tap so that the chosen color goes to the
     * category that was tapped.
     */
    GridView colorGrid;
    private View.OnClickListener wageClickListener = new WageClickListener(this);
    private View.OnClickListener deleteClickListener = new DeleteClickListener(this);
    private View.OnClickListener renameClickListener = new RenameClickListener(this);

    public CategoryAdapter(CategoriesActivity activity, Context context, int layoutResourceId, List categories) {
        super(context, layoutResourceId, categories);

        this.activity = activity;
        layoutResId = layoutResourceId;
        this.context = context;
        this.categories = categories;

        // Builds the color dialog eagerly, so colorDialog and colorGrid are never null once
        // construction finishes.
        initColorDialog();
    }

    private void initColorDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with no parent because the dialog builder attaches the view itself.
        View layout = inflater.inflate(R.layout.dialog_colors, null);
        colorGrid = (GridView) layout.findViewById(R.id.gv_colors);
        ColorPickerAdapter colorAdapter = new ColorPickerAdapter(activity, context);
        colorGrid.setAdapter(colorAdapter);

        builder.setView(layout);
        // Created but not shown; showing happens per tap in ColorClickListener.
        colorDialog = builder.create();
    }

    public List getCategories() {
        return categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list supplies one, so inflation and findViewById only run
        // for new rows.
        View row = convertView;
        ViewHolder holder;

        // A new row gets its child views cached in a holder stored as the row tag; a recycled row
        // reads that holder back.
        if (row == null) {
            row = ((Activity) context).getLayoutInflater().inflate(layoutResId, parent, false);

            holder = new ViewHolder(this);
            holder.titleView = (TextView) row.findViewById(R.id.tv_category_name);
            holder.amountView = (TextView) row.findViewById(R.id.tv_wage);
            holder.subtitleView = (TextView) row.findViewById(R.id.tv_wage_desc);
            holder.colorButton = (ImageButton) row.findViewById(R.id.ib_color);
            holder.deleteButton = (ImageButton) row.findViewById(R.id.ib_delete);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // The data is bound on every call, because a recycled row may still show another category.
        Category category = (Category) categories.get(position);

        holder.titleView.setText(category.getName());
        // Tags and listeners are reset for each bind so that a recycled row acts on its current
        // category.
        holder.titleView.setTag(R.id.TAG_KEY_CATEGORY, category);
        holder.titleView.setOnClickListener(renameClickListener);

        // These two layouts are looked up on every bind rather than cached in the holder.
        LinearLayout llWage = (LinearLayout) row.findViewById(R.id.ll_wage);
        LinearLayout llNoWage = (LinearLayout) row.findViewById(R.id.ll_no_wage);

        // Exactly one of the two wage layouts is visible. INVISIBLE keeps the hidden layout's
        // space, so rows keep the same height.
        if (category.hasWage()) {
            llNoWage.setVisibility(View.INVISIBLE);
            llWage.setVisibility(View.VISIBLE);
            // Shows the absolute value; the sign is shown only by color, with one fixed color for
            // income and another for expense.
            holder.amountView.setText(CurrencyFormatter.format(category.getAbsoluteWage()));
            holder.subtitleView.setText(AppPreferences.getCurrency(context) + " " + activity.getResources().getString(R.string.per_hour_short));

            if (category.isPositiveWage()) {
                holder.amountView.setTextColor(Color.parseColor("#FF629632"));
                holder.subtitleView.setTextColor(Color.parseColor("#FF629632"));
            } else {
                holder.amountView.setTextColor(Color.parseColor("#FFBB2A3C"));
                holder.subtitleView.setTextColor(Color.parseColor("#FFBB2A3C"));
            }
        } else {
            llWage.setVisibility(View.INVISIBLE);
            llNoWage.setVisibility(View.VISIBLE);
        }

        // Both layouts open the same wage dialog, so a category with no wage can get one by
        // tapping the no-wage area.
        llWage.setTag(R.id.TAG_KEY_CATEGORY, category);
        llWage.setOnClickListener(wageClickListener);

        llNoWage.setTag(R.id.TAG_KEY_CATEGORY, category);
        llNoWage.setOnClickListener(wageClickListener);

        holder.colorButton.setBackgroundColor(category.getColor());
        holder.colorButton.setTag(R.id.TAG_KEY_CATEGORY, category);
        holder.colorButton.setOnClickListener(colorClickListener);

        holder.deleteButton.setTag(R.id.TAG_KEY_CATEGORY, category);
        holder.deleteButton.setOnClickListener(deleteClickListener);

        return row;
    }

    /**
     * Builds a new dialog on every call. The amount field starts with the current absolute wage,
     * and a radio pair picks income or expense. SaveAmountClickListener receives the field, the
     * category and the income button, and acts when the positive button is pressed.
     */
    final void showWageDialog(Category category) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_category_wage, null);
        builder.setView(layout);

        builder.setTitle(category.getName());

        EditText etAmount = (EditText) layout.findViewById(R.id.et_wage);

        // A zero wage leaves the field empty, so the user does not have to delete a "0" before
        // typing.
        if (category.getAbsoluteWage() > 0)
            etAmount.setText(CurrencyFormatter.format(category.getAbsoluteWage()));

        etAmount.setSelectAllOnFocus(true);

        TextView tvPerHour = (TextView) layout.findViewById(R.id.tv_per_hour);
        tvPerHour.setText(AppPreferences.getCurrency(context) + " " + context.getResources().getString(R.string.per_hour_long));

        RadioButton rdIncome = (RadioButton) layout.findViewById(R.id.rb_income);
        RadioButton rdExpense = (RadioButton) layout.findViewById(R.id.rb_expense);

        // Expense is preselected only for an existing negative wage; a category with no wage
        // defaults to income.
        if (category.hasWage() && !category.isPositiveWage())
            rdExpense.setChecked(true);
        else
            rdIncome.setChecked(true);

        builder.setPositiveButton(activity.getResources().getString(R.string.set),
                new SaveAmountClickListener(this, etAmount, category, rdIncome));

        builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new SoftInputResetClickListener(this));

        // The dialog must exist before the focus listener, which is given this instance.
        final AlertDialog dialog = builder.create();

        etAmount.setOnFocusChangeListener(new FocusSoftInputListener(this, dialog));

        dialog.show();
    }

    /**
     * Asks for confirmation. Only the "yes" button passes the category on, through
     * CategoryActionClickListener.
     */
    final void showDeleteDialog(Category category) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(activity.getResources().getString(R.string.delete) + " " + category.getName());
        builder.setMessage(activity.getResources().getString(R.string.delete_category_warning));
        builder.setPositiveButton(activity.getResources().getString(R.string.yes), new CategoryActionClickListener(this, category));
        builder.setNegativeButton(activity.getResources().getString(R.string.no), new NoOpClickListener(this));

        builder.show();
    }

    /**
     * Shown by DeleteClickListener instead of the delete dialog when only one category remains.
     */
    final void showLastCategoryWarning() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(activity.getResources().getString(R.string.last_category_warning));
        builder.setPositiveButton(activity.getResources().getString(R.string.ok), new LastCategoryOkClickListener(this));

        builder.show();
    }

    /**
     * Shown by DeleteClickListener when the tapped category is the one the running timer uses.
     */
    final void showActiveCategoryWarning() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(activity.getResources().getString(R.string.active_category_warning));
        builder.setPositiveButton(activity.getResources().getString(R.string.ok), new ActiveCategoryOkClickListener(this));

        builder.show();
    }
}

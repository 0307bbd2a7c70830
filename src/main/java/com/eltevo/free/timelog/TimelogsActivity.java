/*
 * Keeps the timelogs of selectedDate in a list that the adapter shows, and reloads it from the
 * store on every resume. A tap passes the row's id to the edit screen. A long press stores the row
 * in selectedTimelog and selectedId and opens an action list; the chosen action opens either the
 * amount dialog or the delete confirmation, both built in onCreateDialog from the stored row.
 */
package com.eltevo.free.timelog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eltevo.free.atl.data.TimeLogLoader;
import com.eltevo.free.atl.model.Timelog;
import com.eltevo.free.atl.utils.CurrencyFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The day log: the timelogs of the selected day. A tap opens a timelog for editing, a long press
 * offers its amount or its deletion.
 */
public class TimelogsActivity extends ListActivity implements AdapterView.OnItemLongClickListener, DialogInterface.OnClickListener {

	/**
	 * Managed dialog ids; DIALOG_ACTIONS leads on to DIALOG_AMOUNT or DIALOG_DELETE.
	 */
	private static final int DIALOG_DATE = 0;
	private static final int DIALOG_ACTIONS = 1;
	private static final int DIALOG_AMOUNT = 2;
	private static final int DIALOG_DELETE = 3;

	TimeLogLoader timelogStore;
	TimelogAdapter adapter;
	/**
	 * Starts at the current day and moment.
	 */
	Date selectedDate = new Date();
	long selectedId;
	/**
	 * List positions index into this list, so it must be the same list the adapter shows.
	 */
	private List timelogs = new ArrayList();
	private Timelog selectedTimelog;

	/**
	 * Reloads the selected day from the store.
	 */
	final void refreshList() {
		// The new list replaces the field and is handed to the adapter, which keeps row positions
		// and taps in step.
		timelogs = timelogStore.getTimelogsOn(selectedDate);
		adapter.setTimelogs(timelogs);
		adapter.notifyDataSetChanged();
		refreshView();
	}

	final void refreshView() {
		Button dateButton = (Button) findViewById(R.id.btn_date);
		dateButton.setText(new SimpleDateFormat("EEE, dd MMM yyyy").format(selectedDate));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timelogs);

		timelogStore = new TimeLogLoader(this);
		// The adapter starts with the empty list; the first onResume fills it.
		adapter = new TimelogAdapter(this, this, R.layout.timelog_item, timelogs);
		setListAdapter(adapter);
		getListView().setOnItemLongClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Timelogs may have been logged or edited while this screen was hidden.
		refreshList();
	}

	public void onDateClicked(View view) {
		showDialog(DIALOG_DATE);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, TimelogActivity.class);
		// The edit screen reads this id from the "timelog_id" extra.
		intent.putExtra("timelog_id", ((Timelog) timelogs.get(position)).getId());
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		selectedTimelog = (Timelog) timelogs.get(position);
		selectedId = selectedTimelog.getId();
		showDialog(DIALOG_ACTIONS);
		// Returning true consumes the long press, so the row does not also open for editing.
		return true;
	}

	/**
	 * The long press choice: 0 sets the amount, 1 deletes.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any choice other than 0 opens the delete confirmation.
		showDialog(which == 0 ? DIALOG_AMOUNT : DIALOG_DELETE);
	}

	/**
	 * Every dialog is removed when dismissed, so the next one is built for the current selection.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		if (id == DIALOG_DATE) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(selectedDate);
			dialog = new DatePickerDialog(this, new DateSetListener(this), calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		} else if (id == DIALOG_ACTIONS) {
			dialog = new AlertDialog.Builder(this).setItems(R.array.timelog_actions, this).create();
		} else if (id == DIALOG_AMOUNT) {
			View layout = getLayoutInflater().inflate(R.layout.dialog_category_wage, null);
			EditText etAmount = (EditText) layout.findViewById(R.id.et_wage);
			// The field shows the size of the amount and the radio buttons show its sign: an
			// interest of -5 shows "5.00" with expense checked, and with no amount the field stays
			// empty and income is checked.
			if (selectedTimelog.hasInterest())
				etAmount.setText(CurrencyFormatter.format(Math.abs(selectedTimelog.getInterest())));
			etAmount.setSelectAllOnFocus(true);

			TextView tvCurrency = (TextView) layout.findViewById(R.id.tv_per_hour);
			// Reuses the wage layout, with the currency setting in place of its per-hour label.
			tvCurrency.setText(AppPreferences.getCurrency(this));

			RadioButton rdIncome = (RadioButton) layout.findViewById(R.id.rb_income);
			RadioButton rdExpense = (RadioButton) layout.findViewById(R.id.rb_expense);
			if (selectedTimelog.hasInterest() && !selectedTimelog.isPositiveInterest())
				rdExpense.setChecked(true);
			else
				rdIncome.setChecked(true);

			// The set button's listener is handed the amount field, the expense radio and the
			// stored timelog.
			AlertDialog amountDialog = new AlertDialog.Builder(this).setView(layout).setTitle(R.string.amount)
					.setPositiveButton(R.string.set, new TimelogAmountClickListener(this, etAmount, rdExpense, selectedTimelog))
					.setNegativeButton(R.string.cancel, new HideSoftInputClickListener(this)).create();
			// This listener takes the finished dialog, so it can only be attached after create.
			etAmount.setOnFocusChangeListener(new ShowSoftInputFocusListener(this, amountDialog));
			dialog = amountDialog;
		} else {
			dialog = new AlertDialog.Builder(this).setMessage(R.string.delete_timelog_warning)
					.setPositiveButton(R.string.yes, new DeleteTimelogsListener(this))
					.setNegativeButton(R.string.no, new CancelTimelogsDialogListener(this)).create();
		}
		// Each kind of dialog gets a dismiss listener with its own id.
		dialog.setOnDismissListener(new DismissDialogListener(this, id));
		return dialog;
	}
}

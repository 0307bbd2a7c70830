/*
 * Loads the timelog whose id is in the intent extra into two calendars, one for its start and one
 * for its end, and shows them on date and time buttons with the duration below. The date and time
 * dialogs are built around these calendars and given listeners that hold this activity. The
 * package-visible fields currentCategory, startCalendar, endCalendar and startSelected are the
 * state those listeners share with it, and onPause writes the category and both calendars back to
 * the store.
 */
package com.eltevo.free.timelog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltevo.free.atl.data.CategoryLoader;
import com.eltevo.free.atl.data.TimeLogLoader;
import com.eltevo.free.atl.model.Category;
import com.eltevo.free.atl.model.Timelog;
import com.eltevo.free.atl.ui.CategoryPicker;
import com.eltevo.free.atl.utils.DurationFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Edits one timelog, whose id comes in the intent: its category, its date and its start and end
 * times. The changes are written when the screen pauses.
 */
public class TimelogActivity extends Activity {

	/**
	 * Ids for the managed dialogs; once onCreateDialog has built a dialog, the activity keeps it
	 * under this id.
	 */
	private static final int DIALOG_DATE = 0;
	private static final int DIALOG_TIME = 1;

	Category currentCategory;
	Calendar startCalendar = Calendar.getInstance();
	Calendar endCalendar = Calendar.getInstance();
	/**
	 * Tells the time dialog whether it edits the start or the end.
	 */
	boolean startSelected;
	private Timelog timelog;
	private TimeLogLoader timelogStore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timelog);

		timelogStore = new TimeLogLoader(this);
		// An intent without the extra asks the store for id -1.
		timelog = timelogStore.getTimelog(getIntent().getLongExtra("timelog_id", -1));
		startCalendar.setTimeInMillis(timelog.getStartTime());
		endCalendar.setTimeInMillis(timelog.getEndTime());

		TimelogNavigator navigator = new TimelogNavigator(this);
		navigator.setItems(new CategoryLoader(this).getAllCategories());
		// Preselects the timelog's own category in the picker.
		navigator.setSelectedIndex(navigator.indexOf(timelog.getCategory()));
		CategoryPicker categoryPicker = (CategoryPicker) findViewById(R.id.cp_categories);
		categoryPicker.setAdapter(navigator);

		findViewById(R.id.btn_done).setOnClickListener(new FinishClickListener(this));

		refreshDisplay();
		refreshSummary();
	}

	/**
	 * Copies year, month and day from start into end but keeps the end's hour and minute: a start
	 * of 10 Feb 09:00 with an end of 11 Feb 17:00 gives an end of 10 Feb 17:00.
	 */
	final void refreshDisplay() {
		// The end stays on the start's day, as every logged row does.
		endCalendar.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH),
				startCalendar.get(Calendar.DAY_OF_MONTH));

		// Follows the device's 24-hour setting, so 17:30 shows as "17:30" or as "05:30 PM".
		SimpleDateFormat timeFormat = new SimpleDateFormat(DateFormat.is24HourFormat(this) ? "HH:mm" : "hh:mm aa");
		((Button) findViewById(R.id.btn_date)).setText(new SimpleDateFormat("EEE, dd MMM yyyy").format(startCalendar.getTime()));
		((Button) findViewById(R.id.btn_start_time)).setText(timeFormat.format(startCalendar.getTime()));
		((Button) findViewById(R.id.btn_end_time)).setText(timeFormat.format(endCalendar.getTime()));
	}

	final void refreshSummary() {
		// Milliseconds are truncated to whole seconds: 09:00 to 10:30 gives 5400, shown as hours
		// and minutes.
		long seconds = (endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis()) / 1000;
		((TextView) findViewById(R.id.tv_duration)).setText(DurationFormatter.format(this, seconds));
	}

	public void onDateClicked(View view) {
		showDialog(DIALOG_DATE);
	}

	public void onStartTimeClicked(View view) {
		// Must be set before showDialog, because onCreateDialog reads it to choose which calendar
		// the time picker starts from.
		startSelected = true;
		showDialog(DIALOG_TIME);
	}

	public void onEndTimeClicked(View view) {
		startSelected = false;
		showDialog(DIALOG_TIME);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		if (id == DIALOG_DATE) {
			dialog = new DatePickerDialog(this, new TimelogDateSetListener(this), startCalendar.get(Calendar.YEAR),
					startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
			dialog.setOnDismissListener(new DateDialogDismissListener(this, id));
		} else {
			// The calendar is chosen when the dialog is built; a kept dialog stays with this
			// choice until it is removed.
			Calendar calendar = startSelected ? startCalendar : endCalendar;
			dialog = new TimePickerDialog(this, new TimelogTimeSetListener(this), calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(this));
			dialog.setOnDismissListener(new TimeDialogDismissListener(this, id));
		}
		return dialog;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Runs on every pause, so leaving the screen by any route saves the edits.
		timelog.setCategory(currentCategory);
		timelog.setStartTime(startCalendar.getTimeInMillis());
		timelog.setEndTime(endCalendar.getTimeInMillis());
		timelogStore.updateTimelog(timelog);
	}
}

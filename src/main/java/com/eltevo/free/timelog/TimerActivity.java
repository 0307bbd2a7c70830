/*
 * Drives the main timer screen: the user picks a category, starts the running timer held by
 * ReminderState, and logs the elapsed span through TimeLogLoader. While the timer runs, a
 * java.util.Timer schedules a TickTask every second and a reminder is scheduled; stopping cancels
 * both. Logging records the tracker's start and the end captured at click time, then stops or
 * restarts the timer depending on stopAfterLog. A receiver for clock ticks and time changes is
 * registered in onCreate and removed in onDestroy.
 */
package com.eltevo.free.timelog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eltevo.free.atl.data.CategoryLoader;
import com.eltevo.free.atl.data.TimeLogLoader;
import com.eltevo.free.atl.model.Category;
import com.eltevo.free.atl.reminder.AlarmScheduler;
import com.eltevo.free.atl.reminder.ReminderState;
import com.eltevo.free.atl.ui.CategoryPicker;
import com.eltevo.free.atl.utils.DurationFormatter;
import com.eltevo.free.atl.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

public class TimerActivity extends Activity {
	
	TextView timerText;
	TextView wageText;
	/**
	 * Category used when starting the timer and when logging; onResume resets it to the running
	 * timer's category if that category is still listed.
	 */
	Category selectedCategory;
	private TimerCategorySelector categoryAdapter;
	private CategoryPicker categoryPicker;
	private TextView dateText;
	/**
	 * Holds the running state, start time and category id; it is obtained in onCreate, so every
	 * method here assumes onCreate has run.
	 */
	ReminderState tracker;
	private Button logButton;
	/**
	 * End instant in milliseconds, captured by onLogClicked and read later by logTime, possibly
	 * after the description dialog closes.
	 */
	private long logEndTime;
	private TimeLogLoader logger;
	/**
	 * Current one-second tick timer; a cancelled Timer cannot be scheduled again, so every restart
	 * creates a new one.
	 */
	private Timer timer;
	/**
	 * Last color painted behind the category picker, used as the starting color of the next
	 * cross-fade.
	 */
	private int backgroundColor = Color.parseColor("#cccccc");
	/**
	 * When true, logTime stops the timer after saving the entry instead of restarting it, and
	 * clears the flag.
	 */
	boolean stopAfterLog = false;
	
	/**
	 * Built once for all instances: minute ticks plus time and timezone changes, so the receiver
	 * hears every clock change.
	 */
	private static IntentFilter timeChangeFilter;
	static {
	  timeChangeFilter = new IntentFilter();
	  timeChangeFilter.addAction(Intent.ACTION_TIME_TICK);
	  timeChangeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
	  timeChangeFilter.addAction(Intent.ACTION_TIME_CHANGED);
	}
	
	private final BroadcastReceiver timeChangeReceiver = new TimeChangeReceiver(TimerActivity.this);
	
	/**
	 * Saves nothing and does not call super, so not even the default view state goes into the
	 * bundle; timer state lives in the tracker.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	
	/**
	 * Does nothing if the tracker already runs, so a second start cannot reset the start time or
	 * add a second tick timer; selectedCategory must be non-null.
	 */
	final void startTimer() {
		if(!tracker.isRunning()) {
			Button startButton = (Button) findViewById(R.id.btn_start);
			startButton.setSelected(true);
				
			tracker.startTimer(selectedCategory.getId());
			
			timer = new Timer();
			timer.schedule(new TickTask(TimerActivity.this), 0, 1000);
			AlarmScheduler.scheduleReminder(TimerActivity.this);
		}
	}
	/**
	 * Saves one entry from the tracker's start to logEndTime for the selected category, then
	 * either stops the timer or restarts it so a new span begins at once, and shows a toast.
	 */
	final void logTime(String description) {
		long timerStart = tracker.getStartTime();
		
		// logEndTime must already be set by onLogClicked; otherwise the entry ends at the previous
		// capture or at zero.
		logger.addTimelogs(selectedCategory, description, timerStart, logEndTime);
		
		if(stopAfterLog) {
			stopAfterLog = false;
			
			stopTimer();
		} else {
			// A throwaway View fills the click handler's parameter; onRestartClicked never reads
			// its argument.
			onRestartClicked(new View(getApplicationContext()));
		}
		
		Context ctx = getApplicationContext();
		Toast.makeText(ctx,
				ctx.getResources().getString(R.string.info_time_logged)
				, Toast.LENGTH_LONG).show();
		
	}
	/**
	 * Resets the start button, stops the tracker and zeroes the display; timer can be null if no
	 * timer was started in this activity instance.
	 */
	final void stopTimer() {
		Button startButton = (Button) findViewById(R.id.btn_start);
		startButton.setSelected(false);
		
		tracker.stopTimer();
		timerText.setText(DurationFormatter.format(0));
		if(timer != null) {
			timer.cancel();
		}
		updateDateText();
		AlarmScheduler.cancelReminder(TimerActivity.this);
	}
	
	/**
	 * Shows either the current date and time, or the span from start to now, adding the date to
	 * the end time when the day differs.
	 */
	final void updateDateText() {
		String format = null;
		
		Date current = new Date();
		Date startTime = new Date(tracker.getStartTime());
		
		SimpleDateFormat dateFormat =
			new SimpleDateFormat(android.text.format.DateFormat.is24HourFormat(this) ? "EEE, dd MMM HH:mm" : "EEE, dd MMM hh:mm");
		SimpleDateFormat timeFormat =
			new SimpleDateFormat(android.text.format.DateFormat.is24HourFormat(this) ? "HH:mm" : "hh:mm aa");
		
		Calendar currentCal = Calendar.getInstance();
		currentCal.setTime(current);
		
		Calendar startTimeCal = Calendar.getInstance();
		startTimeCal.setTime(startTime);
		
		// Only the day of month is compared; when it differs, both sides switch to weekday, day,
		// month and time.
		if(currentCal.get(Calendar.DAY_OF_MONTH) != startTimeCal.get(Calendar.DAY_OF_MONTH)) {
			dateFormat =
				new SimpleDateFormat(android.text.format.DateFormat.is24HourFormat(this) ? "EEE, dd MMM HH:mm" : "EEE, dd MMM hh:mm aa");
			timeFormat =
					new SimpleDateFormat(android.text.format.DateFormat.is24HourFormat(this) ? "EEE, dd MMM HH:mm" : "EEE, dd MMM hh:mm aa");
		}
		
		// With no running timer, or when start and now format to the same minute, only the current
		// date and time are shown.
		if(!tracker.isRunning() || timeFormat.format(startTime).equals(timeFormat.format(current)) ) {
			dateFormat =
					new SimpleDateFormat(android.text.format.DateFormat.is24HourFormat(this) ? "EEE, dd MMM HH:mm" : "EEE, dd MMM hh:mm aa");
			format = dateFormat.format(current);
			dateText.setText(format);
		} else {
			// Otherwise the start, with its weekday, day and month, is joined by a dash to the
			// current time, which has AM/PM in 12-hour mode.
			format = dateFormat.format(startTime) + " - " + timeFormat.format(current);
			dateText.setText(format);
		}	
	}
	
	@Override
	public void onAttachedToWindow() {
	    super.onAttachedToWindow();
	    Window window = getWindow();
	    window.setFormat(PixelFormat.RGBA_8888);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timer);
		this.logButton = (Button) findViewById(R.id.btn_log);
		
		timerText = (TextView) findViewById(R.id.tv_timer);
		dateText = (TextView) findViewById(R.id.tv_timer_date);
		wageText = (TextView) findViewById(R.id.tv_wage);
		
		// Categories are loaded into the picker adapter before the first selection is read from
		// it.
		categoryAdapter = new TimerCategorySelector(this);
		categoryPicker = (CategoryPicker) findViewById(R.id.cp_categories);
		categoryPicker.setAdapter(categoryAdapter);
		
		
		final CategoryLoader loader = new CategoryLoader(this); 
		categoryAdapter.setCategories(loader.getAllCategories());
		selectedCategory = categoryAdapter.currentCategory();
		
		logger = new TimeLogLoader(getApplicationContext());
		
		// Obtained through getInstance rather than created here; onResume reads its running state
		// to restore the button, category and tick timer.
		tracker = ReminderState.getInstance(TimerActivity.this);
		tracker.refreshRunningNotification();
		
		updateDateText();
		
		// Pairs with the unregister in onDestroy; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		registerReceiver(timeChangeReceiver, timeChangeFilter);
	}
	
	@Override
	protected void onDestroy() {
	  super.onDestroy();
	  unregisterReceiver(timeChangeReceiver);
	}
	
	public void onLogClicked(View view) {
		// Ignored unless the timer runs; the end time is captured at click time, so time spent
		// typing a description is not logged.
		if(!tracker.isRunning()) return;
		logEndTime = System.currentTimeMillis();
		
		// Disabled to block a second tap; it is enabled again right after logging, or once the
		// description dialog is shown.
		logButton.setEnabled(false);
		// The reminder is cancelled before logging; the restart path in logTime schedules it
		// again, and the stop path leaves it cancelled.
		AlarmScheduler.cancelReminder(TimerActivity.this);
		
		if(AppPreferences.isDescriptionEnabled(this)) {
			showDescriptionDialog();
		} else {
			logTime("");
			logButton.setEnabled(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the ticks while the screen is hidden; the tracker keeps its state, and onResume
		// schedules a new Timer.
		if(timer != null) {
			timer.cancel();
		}
	}
	
	
	/**
	 * Stop followed by start gives the tracker a fresh start for the selected category; the old
	 * Timer is cancelled before a new one is scheduled, and the reminder is scheduled again.
	 */
	public void onRestartClicked(View view) {
		Button startButton = (Button) findViewById(R.id.btn_start);
		startButton.setSelected(true);
		
		tracker.stopTimer();
		tracker.startTimer(selectedCategory.getId());
		if(timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TickTask(this), 0, 1000);
		AlarmScheduler.scheduleReminder(TimerActivity.this);
		updateDateText();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		final CategoryLoader loader = new CategoryLoader(TimerActivity.this);
		// Categories are reloaded on each resume, so the picker reflects the stored list.
		categoryAdapter.setCategories(loader.getAllCategories());
		
		if(tracker.isRunning()) {
			Button startButton = (Button) findViewById(R.id.btn_start);
			startButton.setSelected(true);
			
			
			// Show the active category in the paginator
			int pos = categoryAdapter.indexOfCategoryId(tracker.getCategoryId());
			// If the running category is no longer in the list, the picker and selectedCategory
			// keep their current values.
			if(pos != -1) {
				categoryAdapter.setSelectedIndex(pos);
				categoryPicker.invalidate();
				
				selectedCategory = categoryAdapter.getCategory(pos);
			}
			
			updateDateText();
		}
		
		long duration = tracker.getElapsedTime();
		// Shows the tracker's elapsed time immediately, so the display is filled before the first
		// tick arrives.
		timerText.setText(DurationFormatter.format(duration));
		if(tracker.isRunning()) {
			// A new Timer replaces the one cancelled in onPause, since a cancelled Timer cannot be
			// scheduled again.
			timer = new Timer();
			timer.schedule(new TickTask(TimerActivity.this), 0, 1000);
		}
	}
	
	public void onStartClicked(View view) {
		startTimer();
	}
	
	public void onStopClicked(View view) {
		// The elapsed value is divided by 1000; below 1 the timer stops without asking, otherwise
		// a dialog offers stop or stop-and-log.
		long elapsed = tracker.getElapsedTime() / 1000;
		
		if(elapsed >= 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(TimerActivity.this);
			builder.setMessage(getResources().getString(R.string.timer_stop_warning))
				.setPositiveButton(getResources().getString(R.string.timer_stop)
					, new StopTimerClickListener(TimerActivity.this))
				.setNegativeButton(getResources().getString(R.string.timer_stop_log)
					, new StopAndLogClickListener(TimerActivity.this))
				.show();
		} else {
			stopTimer();
		}
	}
	
	/**
	 * Cross-fades the background gradient from the last painted color to the selected category's
	 * color over one second, then stores that color as the next starting point; nothing happens
	 * while no category is selected.
	 */
	final void animateCategoryBackground() {
		if(selectedCategory != null) {
			View bg = findViewById(R.id.v_category_backgournd);
			GradientDrawable bgGradientStart =
					new GradientDrawable(
							GradientDrawable.Orientation.TOP_BOTTOM, 
							new int[] { 0x00cccccc, backgroundColor, 0x00cccccc });
			GradientDrawable bgGradientEnd =
					new GradientDrawable(
							GradientDrawable.Orientation.TOP_BOTTOM, 
							new int[] { 0x00cccccc, selectedCategory.getColor(), 0x00cccccc });
			
			TransitionDrawable transition = new TransitionDrawable(
					new GradientDrawable[] { bgGradientStart, bgGradientEnd });

			transition.setCrossFadeEnabled(true);
			ViewUtils.setBackground(bg, transition);
			transition.startTransition(1000);
			backgroundColor = selectedCategory.getColor();
		}
	}
	public Runnable tickRunnable = new TickRunnable(TimerActivity.this);

	private void showDescriptionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(TimerActivity.this);
		builder.setTitle(selectedCategory.getName());

		final EditText input = new EditText(TimerActivity.this);
		// Capitalization, autocorrect and multi-line input are set only when the preference is on;
		// otherwise the EditText keeps its default input type.
		if(AppPreferences.isDescriptionCapitalization(this)) {
			input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
					| InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		}
		input.setHint(getResources().getString(R.string.activity_description));
		input.setLines(5);
		input.setGravity(Gravity.TOP);
		// Descriptions are capped at 140 characters; five lines with top gravity give a
		// fixed-height box that fills from the top.
		input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});

		builder.setView(input);

		builder.setPositiveButton(getResources().getString(R.string.log),
				new LogTimeClickListener(TimerActivity.this, input));
		builder.setNegativeButton(getResources().getString(R.string.cancel),
				new TimerNoOpClickListener(TimerActivity.this));

		AlertDialog dialog = builder.create();
		// The input field is passed to the show listener, which runs once the dialog is displayed.
		dialog.setOnShowListener(new ShowSoftInputOnShowListener(TimerActivity.this, input));
		dialog.show();

		// The log button is re-enabled right after the dialog is shown, not when the user answers
		// it.
		logButton.setEnabled(true);
	}
}

/*
 * Builds the whole settings screen in code and routes its action entries to dialogs and background
 * tasks. buildPreferenceScreen creates every entry with values read from AppPreferences. Entries
 * with setting keys save through the default shared preferences, while export_csv, import_csv,
 * clear_data, reminders_silent_time, rate and buy are dispatched by key in onPreferenceTreeClick.
 * Those dialogs hand this activity to separate listener classes that carry out the choice. CSV
 * export picks a file name from the date range, asks before reusing an existing name and runs
 * CsvExportTask; import scans the ATL folder first. A shared-preference listener, registered only
 * between onResume and onPause, keeps the currency summary current.
 */
package com.eltevo.free.timelog;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;
import android.text.InputFilter;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TimePicker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Kept as a field so onSharedPreferenceChanged can refresh its summary.
	 */
	private EditTextPreference currencyPref;
	PreferenceScreen importCsvPref;
	PreferenceScreen exportCsvPref;
	private PreferenceScreen exportDropboxPref;
	/**
	 * Entry whose summary updateSilentTimeSummary rewrites.
	 */
	private Preference silentTimePref;
	PreferenceCategory happyDevCategory;	
	RingtonePreference ringtonePref;	
	
	/**
	 * Filled by scanImportFiles; the import dialog lists these files by name.
	 */
	private File[] importFiles;
	
	/**
	 * ATL folder at the root of external storage; scanImportFiles creates and lists it, and
	 * exportCsv writes into the same path.
	 */
	private File appDirectory = new File(Environment.getExternalStorageDirectory().getPath()+"/ATL/");		
	String importFileName;
	
	/**
	 * Ask for confirmation before clearing all data
	 */
	private void confirmClearData() {
		
		// Yes hands off to ClearDataListener and No to KeepDialogListener; the clearing itself is
		// left to the listener.
		AlertDialog.Builder clearDataDialog= new AlertDialog.Builder(SettingsActivity.this);
		
		clearDataDialog.setMessage(getResources().getString(R.string.clear_data_warning));
		clearDataDialog.setPositiveButton(getResources().getString(R.string.yes), new ClearDataListener(this));       	
		clearDataDialog.setNegativeButton(getResources().getString(R.string.no), new KeepDialogListener(this));
		clearDataDialog.show();		
	
	}
	
	
	final void exportCsv(Date startDate, Date endDate) {		
		File f;
		
		// The file name encodes the range: a single day gives data_<day>.csv, a longer range
		// data_<start>_<end>.csv, and a missing bound data.csv, with days written as yyyy-MM-dd.
		if (startDate != null && endDate != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			// Formatted days are compared, so two times on the same calendar day count as a
			// single-day export.
			if (sdf.format(startDate).equalsIgnoreCase(sdf.format(endDate))) {
				f = new File(Environment.getExternalStorageDirectory().getPath()+"/ATL/", "data_"+sdf.format(startDate)+".csv");
			} else {
				f = new File(Environment.getExternalStorageDirectory().getPath()+"/ATL/", "data_"+sdf.format(startDate)+"_"+sdf.format(endDate)+".csv");
			}
		} else {
			f = new File(Environment.getExternalStorageDirectory().getPath()+"/ATL/", "data.csv");
		}
				
		// An existing file of that name brings up an overwrite prompt whose Yes listener gets the
		// same dates; otherwise the export task starts at once with the dates as given, nulls
		// included.
		if (f != null && f.exists()) {
			AlertDialog.Builder clearDataDialog= new AlertDialog.Builder(this);

			clearDataDialog.setMessage(getResources().getString(R.string.file_already_exist_warning));
			clearDataDialog.setPositiveButton(getResources().getString(R.string.yes), new ExportDataListener(this, startDate, endDate));       	
			clearDataDialog.setNegativeButton(getResources().getString(R.string.no), new CancelDialogListener(this));
			clearDataDialog.show();
			
		} else {
			CsvExportTask exportTask = new CsvExportTask(this);
			exportTask.execute(startDate, endDate);
		}			
	}
	
	
	/**
	 * Ask the user to rate the application
	 */
	private void showRateDialog() {
		// OK goes to RateAppListener; the negative button, labelled as already rated, goes to
		// RatedPreferenceListener.
		AlertDialog.Builder rateDialogBuilder= new AlertDialog.Builder(this);
		
		rateDialogBuilder.setMessage( getResources().getString( R.string.pref_rate_app_message));
		rateDialogBuilder.setPositiveButton( getResources().getString( R.string.ok), new RateAppListener(this));       	
		rateDialogBuilder.setNegativeButton( getResources().getString( R.string.pref_rate_completed), new RatedPreferenceListener(this));
		rateDialogBuilder.show();
				
	}	
	
	
    /**
     * Import CSV file into database 
     */
    final void importCsv() {	
		// Runs the import in a CsvImportTask created with this activity; execute gets no
		// arguments.
		CsvImportTask importTask = new CsvImportTask(this);			
		importTask.execute();	    
    }

    /**
     * Set up preference screen
     * @return new preference screen
     */
    private PreferenceScreen buildPreferenceScreen() {
		// Everything is built in code under one root; a keyed preference saves its value in the
		// default shared preferences under that key, while action entries use their keys only for
		// dispatch in onPreferenceTreeClick.
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

        PreferenceCategory categoriesCategory = new PreferenceCategory(this);
        categoriesCategory.setTitle(R.string.pref_categories);
        root.addPreference(categoriesCategory);
        
        PreferenceScreen editCategoriesPref = getPreferenceManager().createPreferenceScreen(this);
        // Carries an intent and no key, so onPreferenceTreeClick passes it straight to the
        // superclass and the framework starts CategoriesActivity from the intent.
        editCategoriesPref.setIntent(new Intent(this, CategoriesActivity.class));        
        editCategoriesPref.setTitle(R.string.edit_categories);
        categoriesCategory.addPreference(editCategoriesPref);
        
        currencyPref = new EditTextPreference(this);
        currencyPref.setDialogTitle(R.string.pref_currency);
        // This is also the only key onSharedPreferenceChanged reacts to.
        currencyPref.setKey("CURRENCY_KEY");
        currencyPref.setTitle(R.string.pref_currency);
        // Default and summary both come from the stored currency, so the summary is right before
        // any change.
        currencyPref.setDefaultValue(AppPreferences.getCurrency(this));
        currencyPref.setSummary(AppPreferences.getCurrency(this));
        
        InputFilter[] filterArray = new InputFilter[1];
        // Input is capped at three characters and typed in capitals.
        filterArray[0] = new InputFilter.LengthFilter(3);
        currencyPref.getEditText().setFilters(filterArray);        
        currencyPref.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        currencyPref.getEditText().setSelectAllOnFocus(true);
        
        
        categoriesCategory.addPreference(currencyPref);
             
        /************** Timelog preferences **********************************************************/
        
        PreferenceCategory timelogCategory = new PreferenceCategory(this);
        timelogCategory.setTitle(R.string.pref_activities);
        root.addPreference(timelogCategory);
                        
        CheckBoxPreference descPref = new CheckBoxPreference(this);               
        descPref.setKey("DESCRIPTION_KEY");
        descPref.setTitle(R.string.pref_activity_description);
        // The checked state is set from AppPreferences rather than through a default value.
        descPref.setChecked( AppPreferences.isDescriptionEnabled( this));
        timelogCategory.addPreference(descPref);
        
        CheckBoxPreference capPref = new CheckBoxPreference(this);
        capPref.setKey("DESCRIPTION_CAPITALIZATION_KEY");
        capPref.setTitle(R.string.pref_activity_description_capitalization);
        capPref.setChecked( AppPreferences.isDescriptionCapitalization( this));
        timelogCategory.addPreference(capPref);
        
        /************** Reminder preferences **********************************************************/
        
        PreferenceCategory reminderIntervalCategory = new PreferenceCategory(this);
        reminderIntervalCategory.setTitle(R.string.pref_reminder);
        root.addPreference(reminderIntervalCategory);     
        
           
        ListPreference reminderIntervalPref = new ListPreference(this);
        reminderIntervalPref.setEntries(R.array.pref_interval_entries);
        reminderIntervalPref.setEntryValues(R.array.pref_interval_values);
        reminderIntervalPref.setDialogTitle(R.string.pref_reminder_interval);
        reminderIntervalPref.setKey("REMINDER_INTERVAL_KEY");
        reminderIntervalPref.setTitle(R.string.pref_reminder_interval);
        // The summary is looked up after setValue, so it shows the label of the selected entry;
        // ListPreferenceChangeListener handles later changes.
        reminderIntervalPref.setValue(AppPreferences.getReminderInterval(this));
        reminderIntervalPref.setSummary(reminderIntervalPref.getEntry());        
        reminderIntervalPref.setOnPreferenceChangeListener(new ListPreferenceChangeListener(this));
        reminderIntervalCategory.addPreference(reminderIntervalPref);
              
        CheckBoxPreference screenOnPref = new CheckBoxPreference(this);     
        screenOnPref.setKey("REMINDER_SCREEN_ON_KEY");
        screenOnPref.setTitle(R.string.pref_reminder_screen_on);
        screenOnPref.setChecked( AppPreferences.isReminderScreenOn( this));   
        // The screen-on, vibration and sound checkboxes each get their own listener class, built
        // with the preference itself.
        screenOnPref.setOnPreferenceChangeListener(new CheckBoxPreferenceListener(this, screenOnPref));
        reminderIntervalCategory.addPreference(screenOnPref);
        
        silentTimePref = getPreferenceManager().createPreferenceScreen(this);
        silentTimePref.setKey("reminders_silent_time");
        silentTimePref.setTitle(R.string.pref_reminder_silent_time);
        // The summary is filled from the saved silent-time settings before the entry is added; the
        // key routes clicks to the time dialog.
        updateSilentTimeSummary();
        reminderIntervalCategory.addPreference(silentTimePref);
                              
        CheckBoxPreference vibratePref = new CheckBoxPreference(this);     
        vibratePref.setKey("REMINDER_VIBRATION_KEY");
        vibratePref.setTitle(R.string.pref_reminder_vibration);     
        vibratePref.setChecked( AppPreferences.isReminderVibration( this));
        vibratePref.setOnPreferenceChangeListener(new CheckBoxSyncListener(this, vibratePref));     
        reminderIntervalCategory.addPreference(vibratePref);
         
        // ringtone preferences
        try {         	
        	ringtonePref = new RingtonePreference(this);
        } catch (Exception ex) {
        	// ringtone preference could not be created, skip the sound settings
        	ringtonePref = null;
        }
        
        // Both the sound switch and the ringtone chooser depend on this; without a ringtone
        // preference neither is added.
        if (ringtonePref != null) {
	        CheckBoxPreference soundPref = new CheckBoxPreference(this);     
	        soundPref.setKey("REMINDER_SOUND_KEY");     
	        soundPref.setTitle(R.string.pref_reminder_sound);    
	        soundPref.setChecked( AppPreferences.isReminderSound( this));
	        soundPref.setOnPreferenceChangeListener(new CheckBoxToggleListener(this, soundPref));
	        reminderIntervalCategory.addPreference(soundPref);
	        		
			ringtonePref.setKey("REMINDER_RINGTONE_KEY");
			ringtonePref.setTitle(R.string.pref_reminder_ringtone);
			ringtonePref.setSummary( AppPreferences.getReminderRingtoneTitle( this));
			// Only notification sounds are offered, with a Default entry and no Silent entry.
			ringtonePref.setRingtoneType( RingtoneManager.TYPE_NOTIFICATION);
			ringtonePref.setShowSilent( false);
			ringtonePref.setShowDefault( true);
			// The stored ringtone URI becomes the default only when one is saved.
			if (AppPreferences.getReminderRingtoneUri(this) != null) {
				ringtonePref.setDefaultValue(AppPreferences.getReminderRingtoneUri(this));
			}
			ringtonePref.setOnPreferenceChangeListener(new RingtonePreferenceChangeListener(this));
			// The chooser starts disabled while reminder sound is off.
			if (!AppPreferences.isReminderSound(this)) {
				ringtonePref.setEnabled(false);
			}
			reminderIntervalCategory.addPreference(ringtonePref);			
        }
        
        
        /************** Export/Import/Clear preferences **********************************************/
        
        PreferenceCategory dataCategory = new PreferenceCategory(this);
        dataCategory.setTitle(R.string.pref_data);
        root.addPreference(dataCategory);   
                
        exportCsvPref = getPreferenceManager().createPreferenceScreen(this);
        // The export_csv, import_csv and clear_data keys are the ones matched in
        // onPreferenceTreeClick.
        exportCsvPref.setKey("export_csv");
        exportCsvPref.setTitle(R.string.export_csv);
        dataCategory.addPreference(exportCsvPref);

        exportDropboxPref = getPreferenceManager().createPreferenceScreen(this);
        exportDropboxPref.setKey("export_csv_dropbox");
        exportDropboxPref.setTitle(R.string.export_csv_dropbox);
        // Shown greyed out with a paid-feature summary and never enabled in this class, so it
        // receives no clicks.
        exportDropboxPref.setEnabled(false);
        exportDropboxPref.setSummary(R.string.paid_version_feature);
        dataCategory.addPreference(exportDropboxPref);        
        
        importCsvPref = getPreferenceManager().createPreferenceScreen(this);
        importCsvPref.setKey("import_csv");
        importCsvPref.setTitle(R.string.import_csv);        
        dataCategory.addPreference(importCsvPref);
        
		PreferenceScreen clearDataPref = getPreferenceManager().createPreferenceScreen(this);
		clearDataPref.setKey("clear_data");
		clearDataPref.setTitle(R.string.clear_data);		        
		dataCategory.addPreference(clearDataPref);
                
		/********************** Application preferences **********************************************/
		
		happyDevCategory = new PreferenceCategory(this);
		happyDevCategory.setKey("happy_dev");
		happyDevCategory.setTitle(R.string.pref_happy_developer);
		root.addPreference(happyDevCategory);
        
        // The rating entry appears only until the app is marked rated, and the check runs only
        // when the screen is built.
        if (!AppPreferences.isRated(SettingsActivity.this)) {
	        PreferenceScreen rateAppPref = getPreferenceManager().createPreferenceScreen(this);
	        rateAppPref.setTitle(R.string.pref_rate_app);   
	        rateAppPref.setKey("rate");
	        happyDevCategory.addPreference(rateAppPref);        	        	
        }
        
        
        PreferenceScreen buyPref = getPreferenceManager().createPreferenceScreen(this);
        buyPref.setTitle(R.string.pref_paid_version);   
        buyPref.setKey("buy");
        happyDevCategory.addPreference(buyPref);          
                
		return root;
    }
 
	
	private void scanImportFiles() {
		try {
			// Creates the folder when it is missing; a SecurityException is logged and the method
			// goes on to check whether the folder exists.
			appDirectory.mkdirs();
		}
		catch(SecurityException e) {
			Log.e("SettingsActivity", "unable to write on the sd card "+e.toString());
		}
		
		// A missing folder leaves importFiles empty; an existing one yields the files accepted by
		// CsvFileFilter, sorted with ImportFileComparator.
		if(appDirectory.exists()) {
			CsvFileFilter filter = new CsvFileFilter(this);
			importFiles = appDirectory.listFiles(filter);
			// listFiles returns null when the folder cannot be listed; the dialog then shows no files.
			if (importFiles != null) {
				Arrays.sort(importFiles, new ImportFileComparator(this));
			}
		}		
		else {
			importFiles = new File[0];
		}		
	}
	
	
	/**
	 * Show reminder silent time
	 */
	final void updateSilentTimeSummary() {
		
		if (AppPreferences.isReminderSilentTimeEnabled(this)) {
			// Times follow the device's 12/24-hour setting, giving for example 22:00 - 07:00 or
			// 10:00 PM - 07:00 AM; with silent time off a fixed disabled text is shown.
			SimpleDateFormat sdf = new SimpleDateFormat((DateFormat.is24HourFormat(this)?"HH:mm":"hh:mm aa"));
			Date startDt = AppPreferences.getSilentTimeFrom(this);
			
			Date endDate = AppPreferences.getSilentTimeTo(this);								
			
			silentTimePref.setSummary(sdf.format(startDt) + " - " + sdf.format(endDate));
		} else {
			silentTimePref.setSummary(R.string.pref_reminder_silent_time_disabled);
		}
	}
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is rebuilt from AppPreferences each time the activity is created.
        setPreferenceScreen(buildPreferenceScreen());        
    }
    
    
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so summary updates run only while the screen is
        // in front.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);    
    }
       
    
    @Override
	@Deprecated
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		// Entries without a key, such as the category editor, go straight to the superclass.
		String key = preference.getKey();
		if (key == null) {
			return super.onPreferenceTreeClick( preferenceScreen, preference);
		}
						
    	// Each matched key opens a dialog or another screen, and every branch still falls through
    	// to the superclass call at the end.
    	if (preference.getKey().equals("clear_data")) {
    		confirmClearData();
    	} else if (preference.getKey().equals("export_csv")){    		
        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
        	// A tap on a range from pref_export_period_entries goes to DateRangeListener; Cancel
        	// just closes the dialog.
        	builder.setTitle( R.string.pref_export_range_title).setItems(R.array.pref_export_period_entries, new DateRangeListener(this))
        	       .setNegativeButton(R.string.cancel, null);
        	
        	 builder.create().show();
    	} else if (preference.getKey().equals("import_csv")) {
    		
    		// The folder is rescanned on each click, so files added since the last visit appear.
    		scanImportFiles();
    		
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		builder.setTitle(R.string.pref_import_dialog_title)    		
    		       .setNegativeButton(R.string.cancel, null);
    		
            // A null listing leaves the dialog without items; ImportFileChooserListener gets the
            // name array so a tapped position maps back to a file name.
            if (importFiles != null) {
            	String[] fileNames = new String[importFiles.length];
            	for (int i = 0; i < importFiles.length; i++) {
            		fileNames[i] = importFiles[i].getName();
            	}
            	builder.setItems(fileNames, new ImportFileChooserListener(this, fileNames));
            }
    		
        	builder.create().show();
    	} else if (preference.getKey().equals("reminders_silent_time")) {
        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
        	LayoutInflater inflater = this.getLayoutInflater();
        	View layout = inflater.inflate(R.layout.dialog_reminders_time, null);
        	
			// Each picker is seeded with the hour and minute of its saved time; the date part is
			// ignored.
			TimePicker fromPicker = (TimePicker) layout.findViewById(R.id.tp_from);
			Date startDate = AppPreferences.getSilentTimeFrom(this);	
			Calendar startCal = Calendar.getInstance();
			startCal.setTime(startDate);
			fromPicker.setIs24HourView(DateFormat.is24HourFormat(this));
			fromPicker.setCurrentHour(startCal.get(Calendar.HOUR_OF_DAY));
			fromPicker.setCurrentMinute(startCal.get(Calendar.MINUTE));
			
			TimePicker toPicker = (TimePicker) layout.findViewById(R.id.tp_to);
			Date endDate = AppPreferences.getSilentTimeTo(this);
			Calendar endCal = Calendar.getInstance();
			endCal.setTime(endDate);
			toPicker.setIs24HourView(DateFormat.is24HourFormat(this));
			toPicker.setCurrentHour(endCal.get(Calendar.HOUR_OF_DAY));
			toPicker.setCurrentMinute(endCal.get(Calendar.MINUTE));
			
			CheckBox cbEnabled = (CheckBox) layout.findViewById(R.id.cb_enabled_reminders);
			cbEnabled.setChecked(AppPreferences.isReminderSilentTimeEnabled(this));  
			
			// The pickers start enabled only while silent time is on, and TimePickerToggleListener
			// updates them when the checkbox changes.
			fromPicker.setEnabled(AppPreferences.isReminderSilentTimeEnabled(this));
			toPicker.setEnabled(AppPreferences.isReminderSilentTimeEnabled(this));  
			cbEnabled.setOnCheckedChangeListener(new TimePickerToggleListener(this, fromPicker, toPicker));
        	
        	// Set hands the checkbox and both pickers to SilentTimeSaveListener; Cancel goes to
        	// DismissDialogListener.
        	builder.setView(layout)
        	       .setPositiveButton(R.string.set, new SilentTimeSaveListener(this, cbEnabled, fromPicker, toPicker))
        	       .setNegativeButton(R.string.cancel, new DismissDialogListener(this));
        	builder.show();		    		
    	} else if (preference.getKey().equals("rate")){
    		showRateDialog();
    	} else if (preference.getKey().equals("buy")) {
			// Opens the paid edition's store page through an ACTION_VIEW intent.
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("market://details?id=com.example.paidversion"));
			startActivity(i);    			
    	}    		
    	
        return super.onPreferenceTreeClick( preferenceScreen, preference);        
    }

    
    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed; onPause removes it.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);    
    }


	/**
	 * Empty body without a super call, so nothing is written to outState here.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    	// Only the currency key is watched; its summary becomes the new value, or an empty string
    	// when none is stored.
    	if (key.equals("CURRENCY_KEY")) {
    		currencyPref.setSummary(sharedPreferences.getString( key, ""));
		}        
    }	
	
    
}

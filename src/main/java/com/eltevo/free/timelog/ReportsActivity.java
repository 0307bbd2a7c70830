/*
 * Shows the time and money recorded per category for one reporting period, with arrows to step to
 * earlier or later ranges. loadIntervals builds five Period objects and picks the one saved under
 * INTERVAL_TYPE as currentInterval, the shared state everything else reads. refreshReport runs on
 * each resume and after each arrow click. It loads that period's category totals into
 * ReportsAdapter, toggles the empty message, recomputes the duration, income and expense totals
 * and updates the arrows. A period chooser dialog built in onCreateDialog passes its spinner to
 * ReportIntervalListener, and an ad banner is loaded once in onCreate.
 */
package com.eltevo.free.timelog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.eltevo.free.atl.model.CategoryReport;
import com.eltevo.free.atl.period.Period;
import com.eltevo.free.atl.period.PeriodFactory;
import com.eltevo.free.atl.utils.CurrencyFormatter;
import com.eltevo.free.atl.utils.DurationFormatter;

import java.util.ArrayList;
import java.util.List;

public class ReportsActivity extends ListActivity {
	
	/* Member Variables **************************************************************************/
	Context context;
	
	/**
	 * Adapter for the category report rows; its items are replaced on each refresh.
	 */
	ReportsAdapter mAdapter;

	/**
	 * Holds the five periods built in loadIntervals; currentInterval is taken from this list, and
	 * onCreateDialog looks it up here to find the spinner position.
	 */
	List intervals;
	Period currentInterval;	
	
	private TextView reportTitleView;
	private TextView intervalTextView;
	private Button nextButton;
	private Button prevButton;
	
    /* Private Methods ***************************************************************************/
	/**
	 * Refresh report views for the current interval
	 */
	final void refreshReport()
	{
		// Everything shown comes from currentInterval, so this must run after any change to that
		// period.
		reportTitleView.setText(currentInterval.getLabel());
		intervalTextView.setText(currentInterval.getDisplayText());		
		
		mAdapter.setItems(currentInterval.getCategoryTotals());
		mAdapter.notifyDataSetChanged();		
		
		// if no data show appropriate layout
		TextView noItems = (TextView)findViewById(R.id.tv_no_data);
		// The empty message is made invisible rather than gone, so it keeps its space in the
		// layout.
		if (currentInterval.getCategoryTotals().size() > 0) {
			noItems.setVisibility(View.INVISIBLE);			
		} else {
			noItems.setVisibility(View.VISIBLE);
		}
		
		updateTotals();
		
		updateNavButtons();
	}
	

	/**
	 * Create total layout and calculate totals
	 */
	private void updateTotals() {
				
		TextView totalDurationTextView = (TextView)findViewById(R.id.tv_total_duration);
		TextView totalIncomeTextView = (TextView)findViewById(R.id.tv_day_income);
		TextView totalExpenseTextView = (TextView)findViewById(R.id.tv_day_expense);
		
		// Sums durations in seconds and keeps positive and negative interest apart; with interests
		// +20, -5 and +10 the income line shows +30 and the expense line -5, and zero interests
		// are skipped.
		long diff, total = 0;
		double posInterest = 0;
		double negInterest = 0;
		
		for (CategoryReport report : (List<CategoryReport>) currentInterval.getCategoryTotals() ) {
			// duration in seconds
			diff = Math.round(report.getCategoryDuration() / 1000L);
			total = total + diff;
			
			if (report.getInterest() != 0) {
				if (report.getInterest() > 0) {
					posInterest += report.getInterest();
				} else {
					negInterest += report.getInterest();
				}
			}
		}
		
		// Each money line is shown only when its sum is non-zero and is otherwise hidden and
		// cleared; the income text gets an explicit + prefix.
		if (posInterest > 0) {
			totalIncomeTextView.setVisibility(View.VISIBLE);
			totalIncomeTextView.setText("+" + CurrencyFormatter.format(this, posInterest, true));
		} else {
			totalIncomeTextView.setVisibility(View.GONE);
			totalIncomeTextView.setText("");
		}
		
		if (negInterest < 0) {
			totalExpenseTextView.setVisibility(View.VISIBLE);
			totalExpenseTextView.setText(CurrencyFormatter.format(this, negInterest, true));
		} else {
			totalExpenseTextView.setVisibility(View.GONE);
			totalExpenseTextView.setText("");
		}
						
		LinearLayout l = (LinearLayout)findViewById(R.id.ll_total);
		// The whole total row is hidden when the summed seconds come to 0.
		if (total == 0) {
			l.setVisibility(View.GONE);
		} else {	
			l.setVisibility(View.VISIBLE);
			totalDurationTextView.setText(DurationFormatter.format(this, total)) ;
		}
	}
	

	/**
	 * Create report intervals and select the saved one
	 */
	private void loadIntervals()
    {
		// calculate intervals
		intervals = new ArrayList();
		// Periods are created from factory indexes 0 to 4 in order, so a period's list position
		// equals its factory index.
		intervals.add(PeriodFactory.create(getApplicationContext(), 0));
		intervals.add(PeriodFactory.create(getApplicationContext(), 1));
		intervals.add(PeriodFactory.create(getApplicationContext(), 2));
		intervals.add(PeriodFactory.create(getApplicationContext(), 3));
		intervals.add(PeriodFactory.create(getApplicationContext(), 4));				
		
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	// The saved INTERVAL_TYPE, 0 when absent, indexes this list directly and so must lie in
    	// 0..4.
    	int intervalType = prefs.getInt("INTERVAL_TYPE", 0);    	
		    	
    	currentInterval = (Period) intervals.get(intervalType);		
    }	
	

	private void updateNavButtons() {
		
		// Each arrow is enabled and given its active drawable only when the period reports a
		// neighbour in that direction; otherwise it gets the disabled drawable.
		if (currentInterval.hasNext()){
			nextButton.setEnabled(true);
			nextButton.setBackgroundResource(R.drawable.btn_next);
		} else {
			nextButton.setEnabled(false);
			nextButton.setBackgroundResource(R.drawable.next_disabled);
		}
		
		if (currentInterval.hasPrevious()) {
			prevButton.setEnabled(true);
			prevButton.setBackgroundResource(R.drawable.btn_prev);
		} else {
			prevButton.setEnabled(false);
			prevButton.setBackgroundResource(R.drawable.prev_disabled);	
		}		
	}
	
	
    /* Lifecycle Methods *************************************************************************/

    @Override
    public void onAttachedToWindow() {
       super.onAttachedToWindow();
       Window window = getWindow();
       // Requests a 32-bit RGBA surface for the window.
       window.setFormat(PixelFormat.RGBA_8888);
    }
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        
        context = this;
                        
    	reportTitleView = (TextView)findViewById(R.id.tv_report_title);
    	intervalTextView = (TextView)findViewById(R.id.tv_report_interval);
    	    	
        nextButton = (Button)findViewById(R.id.btn_next);
        prevButton = (Button)findViewById(R.id.btn_prev);
        
        // Must run before the adapter is built, since the adapter starts with the current period's
        // totals.
        loadIntervals();
        // intitialize adapter
        mAdapter = new ReportsAdapter(this, this, R.layout.report_item, currentInterval.getCategoryTotals());
        setListAdapter(mAdapter);
                 
        // Row clicks go to CategoryActivitiesClickListener, which is given this activity.
        getListView().setOnItemClickListener(new CategoryActivitiesClickListener(this));
                        
        AdView mAdView = (AdView) this.findViewById(R.id.adView);
        // The emulator is registered as a test device in the ad request.
        mAdView.loadAd(new AdRequest.Builder()
        											   .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        											   .build());
             
    }


	/**
	 * Empty body without a super call, so this activity writes nothing to outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}


    /**
     * Show Interval selector dialog
     */
    @Override
    protected Dialog onCreateDialog(int id) {
    	// Builds the chooser opened by showDialog(0); the id is not checked. The Set button's
    	// listener receives the spinner and layout, and Cancel goes to EmptyReportsClickListener.
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	LayoutInflater inflater = this.getLayoutInflater();
    	View layout = inflater.inflate(R.layout.dialog_report_selector, null);

    	Spinner spinner = (Spinner) layout.findViewById(R.id.spn_report_intervals);

    	// set intervals adapter
    	ArrayAdapter<CharSequence> spnAdapter = ArrayAdapter.createFromResource(this,
    	        R.array.report_intervals, android.R.layout.simple_spinner_item);
    	spnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	spinner.setAdapter(spnAdapter);
    	
    	// Preselects the current period's position in intervals, so entry i of report_intervals
    	// stands for factory index i.
    	spinner.setSelection(intervals.indexOf(currentInterval));
    	
    	builder.setView(layout)
    	       .setPositiveButton(R.string.set, new ReportIntervalListener(this, spinner, layout))
    	       .setNegativeButton(R.string.cancel, new EmptyReportsClickListener(this));
    	return builder.create();
    }
    

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume also fills the view the first time after onCreate.
		refreshReport();
	}


    /* Event Handling ****************************************************************************/
    
    /**
     * Switch to next interval in the list
     * @param view
     */
    public void onNextClicked(View view) {
    	// The period object itself is moved, so the same element of intervals now covers the next
    	// range and refreshReport redraws from it.
    	currentInterval.moveToNext();
		refreshReport();    	
    }  
    
    /**
     * Switch to previous interval in the list
     * @param view
     */    
    public void onPrevClicked(View view) {
    	// Same as onNextClicked, stepping back one range.
    	currentInterval.moveToPrevious();    	
   		refreshReport();
    }  

    /**
     * Show report interval selector dialog
     * @param view
     */
    public void onShowDatePickerClicked(View view) {
    	 // Dialog id 0 is routed to onCreateDialog.
    	 showDialog(0);
    }    
    
    
	
}

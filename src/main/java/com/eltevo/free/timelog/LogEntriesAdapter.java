/*
 * Feeds a sectioned list of time log entries grouped by date; each section pairs a date with its
 * entries, and positions run flat across all sections. getEntry, getSectionForPosition and
 * getPositionForSection map between flat positions and sections by walking the sections and
 * summing their sizes. Rows show the time span, duration, description and a colored, signed
 * interest value. Section headers show the date and the sum of interest over that section's
 * entries.
 */
package com.eltevo.free.timelog;

import android.app.Activity;
import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltevo.free.atl.model.Timelog;
import com.eltevo.free.atl.utils.CurrencyFormatter;
import com.eltevo.free.atl.utils.DurationFormatter;
import com.eltevo.free.atl.utils.SectionAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class LogEntriesAdapter extends SectionAdapter {
    private int layoutResId;
    final ReportsActivity activity;
    
    /**
     * Each pair is a header date and the entries under it; section order defines the flat position
     * order that every lookup here uses.
     */
    List<Pair<Date, List<Timelog>>> sections = null;
    
    public LogEntriesAdapter(ReportsActivity a, int layoutResId, List<Pair<Date, List<Timelog>>> sections) {
        this.activity = a;
        this.layoutResId = layoutResId;
        this.sections = sections;
    }
    
    @Override
    public int getCount() {
        // Total rows is the sum of every section's entry count, e.g. sections of 2, 0 and 3
        // entries give 5; headers are not counted.
        int s = 0;
        
        for(int i = 0; i < sections.size(); i++) {
            s += sections.get(i).second.size();
        }
        
        return s;
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        // The flat position doubles as the item id, so an id is not tied to a particular entry
        // once sections change.
        return position;
    }

    /**
     * Walks the sections while tracking the flat index of each section's first entry; with sizes 2
     * and 3, position 3 falls in section 1 at index 1. A negative position or one past the end
     * returns null.
     */
    public Timelog getEntry(int position) {
        int offset = 0;
        for(int i = 0; i < sections.size(); i++) {
            if(position >= offset && position < offset + sections.get(i).second.size()) {
                return sections.get(i).second.get(position - offset);
            }
            
            offset += sections.get(i).second.size();
        }
        
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Clamps the section into range before the walk, so -1 maps to section 0 and a too-large
        // index maps to the last section; with no sections the loop never runs and 0 is returned.
        if (section < 0) {
            section = 0;
        }
        if (section >= sections.size()) {
            section = sections.size() - 1;
        }
        // c accumulates the sizes of earlier sections, giving the flat position of the section's
        // first entry, e.g. sizes 2 and 3 give 2 for section 1.
        int c = 0;
        for (int i = 0; i < sections.size(); i++) {
            if (section == i) {
                return (c);
            }

            c += sections.get(i).second.size();
        }
        return (0);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Same walk as getEntry but returns the section index; -1 means the position lies in no
        // section.
        int offset = 0;
        for(int i = 0; i < sections.size(); i++) {
            if(position >= offset && position < offset + sections.get(i).second.size()) {
                return i;
            }
            
            offset += sections.get(i).second.size();
        }
        
        return -1;
    }

    @Override
    public Object[] getSections() {
        return getSectionDates();
    }

    @Override
    protected void onHeaderRecycled(int sectionPosition) {
    }
    
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
      LogRowHolder holder;
      // A new row caches its text views in a holder stored as the view tag; a recycled row reuses
      // that holder, so the lookups are not repeated.
      if (convertView == null) {
        // The activity's context field is cast to Activity to reach its inflater, so it must be an
        // Activity.
        convertView = ((Activity) activity.context).getLayoutInflater().inflate(layoutResId, parent, false);

        holder = new LogRowHolder(LogEntriesAdapter.this);
        holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
        holder.descriptionView = (TextView) convertView.findViewById(R.id.tv_description);
        holder.durationView = (TextView) convertView.findViewById(R.id.tv_duration);
        holder.wageView = (TextView) convertView.findViewById(R.id.tv_wage);
        convertView.setTag(holder);
      } else {
        holder = (LogRowHolder) convertView.getTag();
      }
      
      Timelog entry = getEntry(position);

      // In 12-hour mode the start time has no AM/PM marker and the end time does, e.g. 09:00 -
      // 10:30 AM.
      SimpleDateFormat startFormat = new SimpleDateFormat(android.text.format.DateFormat.is24HourFormat(activity) 
              ? "HH:mm" : "hh:mm"); 
      SimpleDateFormat endFormat = new SimpleDateFormat(android.text.format.DateFormat.is24HourFormat(activity) 
              ? "HH:mm" : "hh:mm aa");  
      String time = new StringBuilder().append(startFormat.format(entry.getStartTime()))
              .append(" - ").append(endFormat.format(entry.getEndTime())).toString();
      holder.timeView.setText(time);

      // Set the text.
      long duration = entry.getEndTime() - entry.getStartTime();
      // Start and end are subtracted as milliseconds and the formatter receives whole seconds,
      // e.g. 90000 becomes 90.
      holder.durationView.setText(DurationFormatter.format(activity.context, duration / 1000));
      holder.descriptionView.setText(entry.getDescription());
      
      StringBuilder wageStringBuilder = new StringBuilder();
      // Only entries with interest show the wage: a plus sign and green for positive, red
      // otherwise; INVISIBLE keeps the view's space in the row when it is hidden.
      if(entry.hasInterest()) {
          if(entry.isPositiveInterest()) {
              wageStringBuilder.append("+");
              holder.wageView.setTextColor(Color.parseColor("#FF629632"));
          } else {
              holder.wageView.setTextColor(Color.parseColor("#FFBB2A3C"));
          }
          
          wageStringBuilder.append(CurrencyFormatter.format(activity.context, entry.getInterest(), true));
          holder.wageView.setText(wageStringBuilder.toString());
          holder.wageView.setVisibility(View.VISIBLE);
        } else {
          holder.wageView.setVisibility(View.INVISIBLE);
        }
      
      return convertView;
    }
    
    @Override
    public void bindSectionHeader(View view, int position, int displaySectionHeader) {
        // The header date and interest total come from the section that holds the given flat
        // position, found through getSectionForPosition.
        RelativeLayout headerLayout = (RelativeLayout) view;
        
        TextView headerText = (TextView) headerLayout.findViewById(R.id.tv_header);
        
        Date[] sectionDates = getSectionDates();
        Date date = sectionDates[getSectionForPosition(position)];
        String format = new SimpleDateFormat("dd MMMM yyyy").format(date);
        headerText.setText(format);
        
        TextView wageText = (TextView) headerLayout.findViewById(R.id.tv_wage_header);
            // Starts hidden so a header reused from another section does not keep a stale total
            // when this one sums to zero.
            wageText.setVisibility(View.INVISIBLE);
        
        // Sums interest over every entry of the section, e.g. 12.5 and -2.5 give 10.0, shown with
        // a plus in green; a total of exactly 0 leaves the wage hidden.
        double  totalInterest = 0;
        for(Timelog entry : sections.get(getSectionForPosition(position)).second) {
            totalInterest += entry.getInterest();
        }
        
        StringBuilder wageStringBuilder = new StringBuilder();
        if(totalInterest != 0) {
            if(totalInterest > 0) {
                wageStringBuilder.append("+");
                wageText.setTextColor(Color.parseColor("#FF629632"));
            } else {
                wageText.setTextColor(Color.parseColor("#FFBB2A3C"));
            }
            
            wageStringBuilder.append(CurrencyFormatter.format(activity.context, totalInterest, true));
            wageText.setText(wageStringBuilder.toString());
            wageText.setVisibility(View.VISIBLE);
        } 
    }
    
    @Override
    protected void setHeaderVisible(View view, int position, boolean visible) {
        // When shown, the header inside an item view is filled with the date and interest total in
        // the same way as in bindSectionHeader.
        if (visible) {
            view.findViewById(R.id.header).setVisibility(View.VISIBLE);
            
            TextView headerText = (TextView) view.findViewById(R.id.tv_header);
            
            Date[] sectionDates = getSectionDates();
            Date date = sectionDates[getSectionForPosition(position)];
            String format = new SimpleDateFormat("dd MMMM yyyy").format(date);
            headerText.setText(format);
            
            TextView wageText = (TextView) view.findViewById(R.id.tv_wage_header);
                wageText.setVisibility(View.INVISIBLE);
            
            double  totalInterest = 0;
            for(Timelog entry : sections.get(getSectionForPosition(position)).second) {
                totalInterest += entry.getInterest();
            }
            
            StringBuilder wageStringBuilder = new StringBuilder();
            if(totalInterest != 0) {
                if(totalInterest > 0) {
                    wageStringBuilder.append("+");
                    wageText.setTextColor(Color.parseColor("#FF629632"));
                } else {
                    wageText.setTextColor(Color.parseColor("#FFBB2A3C"));
                }
                
                wageStringBuilder.append(CurrencyFormatter.format(activity.context, totalInterest, true));
                wageText.setText(wageStringBuilder.toString());
                wageText.setVisibility(View.VISIBLE);
            } 
        } else {
          // GONE removes the header's space, so the row collapses to the entry alone.
          view.findViewById(R.id.header).setVisibility(View.GONE);
        }
    }
    
    /**
     * Builds a fresh array of section dates in section order; index i matches section i, as the
     * header lookups expect.
     */
    public Date[] getSectionDates() {
        Date[] headers = new Date[sections.size()];
        for(int i = 0; i < sections.size(); i++) {
            headers[i] = sections.get(i).first;
        }
        
        return headers;
    }

}

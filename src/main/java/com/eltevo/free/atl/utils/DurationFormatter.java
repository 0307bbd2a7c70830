package com.eltevo.free.atl.utils;

import android.content.Context;

import com.eltevo.free.timelog.R;

import java.text.SimpleDateFormat;

/**
 * Turns durations and timestamps into display text.
 */
public class DurationFormatter {

	/**
	 * Timer text: 3,725,000 ms gives "1:02:05".
	 */
	public static String format(long millis) {
		// Leftover milliseconds are dropped and hours are not capped: 90,000,000 ms gives
		// "25:00:00".
		long seconds = millis / 1000;
		return String.format("%d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
	}

	/**
	 * List and total text from seconds: 3725 s gives "1h 02m".
	 */
	public static String format(Context context, long seconds) {
		return context.getResources().getString(R.string.duration_format, seconds / 3600, (seconds % 3600) / 60);
	}

	public static String formatTime(long millis) {
		// Formatted in the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(millis);
	}
}

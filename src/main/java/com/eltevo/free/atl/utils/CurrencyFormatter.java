package com.eltevo.free.atl.utils;

import android.content.Context;

import com.eltevo.free.timelog.AppPreferences;

import java.util.Locale;

/**
 * Formats amounts. The plain form is also what the CSV export writes and the import parses back.
 */
public class CurrencyFormatter {

	/**
	 * A dot and two decimals, no grouping: 1234.5 gives "1234.50".
	 */
	public static String format(double amount) {
		// Locale.US keeps the dot even where the device locale uses a comma, so the import can
		// parse it.
		return String.format(Locale.US, "%.2f", amount);
	}

	/**
	 * The plain amount followed by the currency setting, such as "12.50 USD".
	 */
	public static String format(Context context, double amount, boolean showCurrency) {
		return showCurrency ? format(amount) + " " + AppPreferences.getCurrency(context) : format(amount);
	}
}

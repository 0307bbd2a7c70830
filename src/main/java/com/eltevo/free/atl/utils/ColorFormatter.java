package com.eltevo.free.atl.utils;

public class ColorFormatter {

	/**
	 * ARGB hex text: 0xFFBDBABD gives "#FFBDBABD".
	 */
	public static String format(int color) {
		// %08X pads to eight digits, so 0xFF00 gives "#0000FF00".
		return String.format("#%08X", color);
	}
}

/*
 * Small view helpers: one sets a background drawable, and one converts dp to pixels by the display
 * density, so 8 dp at density 2 gives 16 px.
 */
package com.eltevo.free.atl.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewUtils {

	@SuppressWarnings("deprecation")
	public static void setBackground(View view, Drawable drawable) {
		view.setBackgroundDrawable(drawable);
	}

	public static float dpToPx(float dp, Context context) {
		return dp * context.getResources().getDisplayMetrics().density;
	}
}

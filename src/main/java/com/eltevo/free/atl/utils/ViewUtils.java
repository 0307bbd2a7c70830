package com.eltevo.free.atl.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewUtils {

	@SuppressWarnings("deprecation")
	public static void setBackground(View view, Drawable drawable) {
		view.setBackgroundDrawable(drawable);
	}
}

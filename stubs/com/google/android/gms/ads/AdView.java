/*
 * Plain stand-in for the ad service's banner view: the layout inflates it and it loads nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Unlike this View, the real AdView is a ViewGroup.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Load a request: the stand-in shows no ad. */
    public void loadAd(AdRequest request) {
    }
}

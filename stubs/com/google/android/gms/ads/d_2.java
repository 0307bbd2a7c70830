/*
 * Plain stand-in for the ad service's request builder: it only carries the calls ReportsActivity
 * makes.
 */
package com.google.android.gms.ads;

public class d_2 {

    /** Adds a test device. */
    public d_2 b(String device) {
        return this;
    }

    /** Builds the request. */
    public d_2 a() {
        return this;
    }
}

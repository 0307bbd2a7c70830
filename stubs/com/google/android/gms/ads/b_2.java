/*
 * Plain stand-in for the ad service's request constants.
 */
package com.google.android.gms.ads;

public class b_2 {

    /** The emulator's test device id. */
    public static final String a = "EMULATOR";
}

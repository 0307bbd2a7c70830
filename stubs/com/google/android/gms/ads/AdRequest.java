/*
 * Plain stand-in for the ad service's request and its builder: it only carries the calls
 * ReportsActivity makes.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The emulator's test device id. */
    public static final String DEVICE_ID_EMULATOR = "EMULATOR";

    public static class Builder {

        /** Adds a test device. */
        public Builder addTestDevice(String device) {
            // The id is dropped; the real builder keeps it.
            return this;
        }

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

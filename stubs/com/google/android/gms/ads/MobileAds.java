package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's entry point (no ad service exists here): there is nothing to start.
 */
public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}

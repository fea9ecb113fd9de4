package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's listener (no ad service exists here): the stand-in ads never call it.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}

package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's request (no ad service exists here): it carries nothing.
 */
public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

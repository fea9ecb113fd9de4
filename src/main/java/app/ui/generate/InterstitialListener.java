/*
 * Ad listener tied to one generate screen. Closing the interstitial resumes code generation there,
 * while load, failure, open and leave events are ignored.
 */
package app.ui.generate;

public class InterstitialListener extends com.google.android.gms.ads.AdListener {

    public final GenerateFragment fragment;

    public InterstitialListener(GenerateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdClosed() {
        // Continue to the generated code after the interstitial.
        GenerateFragment.generate(fragment);
    }

    /**
     * A failed load leaves the ad unloaded, so the next tap generates directly.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdOpened() {
    }
}

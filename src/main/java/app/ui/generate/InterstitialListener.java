package app.ui.generate;

/**
 * Only the close callback acts; the other ad events are ignored.
 */
public class InterstitialListener extends b.d.b.a.a.b_2 {

    public final GenerateFragment fragment;

    public InterstitialListener(GenerateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        // Continue to the generated code after the interstitial.
        GenerateFragment.generate(fragment);
    }

    @Override
    public void a(int errorCode) {
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
    }

    @Override
    public void e() {
    }
}

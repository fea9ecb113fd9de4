/*
 * Screen where the user enters text, picks a code type and launches GeneratedCodeActivity with the
 * result. The context saved in onAttach is used to build the ad, the spinner adapter, the toasts
 * and the intents. A tap on generate shows the interstitial if one is loaded, and
 * InterstitialListener calls generate once the ad closes; otherwise generateCode runs at once. A
 * fresh ad request is made on every resume.
 */
package app.ui.generate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.qrcode.scanner.data.model.ScanResult;
import app.qrcode.scanner.databinding.GenerateFragmentBinding;

import qr.com.uasofts.R;
import qr.com.uasofts.ui.generatedcode.GeneratedCodeActivity;

public class GenerateFragment extends Fragment implements View.OnClickListener {

    public Context context;
    public InterstitialAd interstitialAd;
    public GenerateFragmentBinding binding;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public GenerateFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (GenerateFragmentBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_generate, container, false);

        // The ad is created only once a context is attached, and its unit id comes from a string
        // resource.
        if (context != null) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(getString(R.string.admob_test_interstitial_ad_unit_id));
        }

        binding.spinnerCodeType.setOnItemSelectedListener(new CodeTypeSpinnerListener(this));

        binding.textViewGenerate.setOnClickListener(this);

        interstitialAd.setAdListener(new InterstitialListener(this));

        // Spinner entries come from the code_types array, and their order must match the positions
        // 0, 1 and 2 that generateCode checks.
        ArrayAdapter<CharSequence> types = ArrayAdapter.createFromResource(
                context, R.array.code_types, android.R.layout.simple_spinner_item);
        types.setDropDownViewResource(R.layout.item_spinner);
        binding.spinnerCodeType.setAdapter(types);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadGoogleMobileAds();
    }

    private void loadGoogleMobileAds() {
        InterstitialAd mIntersititialAd = this.interstitialAd;

        AdRequest.Builder builder = new AdRequest.Builder();

        AdRequest adRequest = builder.build();

        mIntersititialAd.loadAd(adRequest);
    }

    @Override
    public void onClick(View v) {
        // Clicks before attachment are ignored because the intent and toasts need a context.
        if (context == null) return;
        if (v.getId() == R.id.text_view_generate) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else
                generateCode();
        }
    }

    /**
     * Static entry point that the ad listener uses to continue to generation.
     */
    public static void generate(GenerateFragment fragment) {
        fragment.generateCode();

    }

    public final void generateCode() {
        Intent intent = new Intent(context, GeneratedCodeActivity.class);

        if (binding.editTextContent.getText() == null) return;

        String content = binding.editTextContent.getText().toString().trim();
        int codeTypePosition = binding.spinnerCodeType.getSelectedItemPosition();
        // Empty or whitespace-only text, or the placeholder type at position 0, fails before any
        // length check.
        boolean isContentInvalid = TextUtils.isEmpty(content) || codeTypePosition == 0;

        if (isContentInvalid) {
            Toast.makeText(context, getString(R.string.error_provide_proper_content_and_type), Toast.LENGTH_SHORT).show();
        } else {
            boolean isDataValid = false;
            // Position 1 allows up to 1000 characters and position 2 up to 80. For example, 120
            // characters with position 2 shows the barcode limit toast and starts nothing. Any
            // other position leaves isDataValid false, so nothing is launched.
            switch (codeTypePosition) {
                case 1:
                    if (content.length() > 1000)
                        Toast.makeText(context, getString(R.string.error_qrcode_content_limit), Toast.LENGTH_SHORT).show();
                    else
                        isDataValid = true;
                    break;
                case 2:
                    if (content.length() > 80)
                        Toast.makeText(context, getString(R.string.error_barcode_content_limit), Toast.LENGTH_SHORT).show();
                    else
                        isDataValid = true;
                    break;
            }
            if(isDataValid) {
                // The result is passed under the "model" key, built from the trimmed text and the
                // type position.
                intent.putExtra("model", new ScanResult(content, codeTypePosition));
                startActivity(intent);
            }
        }
    }
}

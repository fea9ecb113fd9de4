/*
 * Recolors the selected spinner text on the generate screen, using the fragment's context to
 * resolve colors.
 */
package app.ui.generate;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import qr.com.uasofts.R;

public class CodeTypeSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final GenerateFragment fragment;

    public CodeTypeSpinnerListener(GenerateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        TextView textView = (TextView) parent.getSelectedView();
        // Position 0 is the placeholder entry, so it shows in the hint color; positions 1 and up,
        // the real code types, use the regular text color.
        int colorResId = position == 0 ? R.color.text_hint : R.color.text_regular;
        textView.setTextColor(androidx.core.content.ContextCompat.getColor(fragment.context, colorResId));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}

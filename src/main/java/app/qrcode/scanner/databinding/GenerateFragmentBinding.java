package app.qrcode.scanner.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import qr.com.uasofts.R;

/**
 * Binding of the views that the code reads, as the data binding compiler would write it.
 */
public class GenerateFragmentBinding extends ViewDataBinding {
    public final EditText editTextContent;
    public final Spinner spinnerCodeType;
    public final TextView textViewGenerate;

    /**
     * These three lookups run once, against the fragment's root view. Any id that isn't found
     * leaves its final field null.
     */
    public GenerateFragmentBinding(View root) {
        super(root);
        editTextContent = root.findViewById(R.id.edit_text_content);
        spinnerCodeType = root.findViewById(R.id.spinner_code_type);
        textViewGenerate = root.findViewById(R.id.text_view_generate);
    }
}

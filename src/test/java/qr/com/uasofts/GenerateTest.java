/*
 * Drives the Generate tab of the home screen through its binding. openGenerate switches to the
 * tab, and generate fills in content and type, presses the button and returns the activity that
 * was started, or null when the input is refused. The tests check the refusal toasts, the trimmed
 * content and the type passed on. A last test starts the generated code screen directly and
 * decodes its image, so each code type must read back as its text.
 */
package qr.com.uasofts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import app.qrcode.scanner.data.model.ScanResult;
import app.qrcode.scanner.databinding.GenerateFragmentBinding;
import app.ui.generate.GenerateFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import qr.com.uasofts.ui.generatedcode.GeneratedCodeActivity;
import qr.com.uasofts.ui.home.HomeActivity;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GenerateTest extends AppTestBase {
    private HomeActivity home;
    private GenerateFragmentBinding binding;

    private void openGenerate() {
        home = startHome();
        // Clearing the starts recorded so far means that whatever generate later reports can only
        // come from the generate button.
        shadowOf(home).clearNextStartedActivities();
        home.binding.textViewGenerate.performClick();
        binding = AppTestBase.<GenerateFragment>shown(home).binding;
    }

    private Intent generate(String content, int type) {
        binding.editTextContent.setText(content);
        binding.spinnerCodeType.setSelection(type);
        // Idling runs any posted selection callback, so the fragment sees the chosen type before
        // the button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        binding.textViewGenerate.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private static String text(int length) {
        // A new char array holds only NUL characters, so replacing them gives length copies of x;
        // text(3) is "xxx".
        return new String(new char[length]).replace('\0', 'x');
    }

    @Test
    public void spinnerListsTheCodeTypesAndGreysThePlaceholder() {
        openGenerate();
        String[] types = home.getResources().getStringArray(R.array.code_types);
        assertEquals(types.length, binding.spinnerCodeType.getCount());
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], binding.spinnerCodeType.getItemAtPosition(i).toString());
        }
        // Position 0 is the placeholder and is drawn in the hint colour; after choosing position 2
        // and idling, the shown view uses the regular colour.
        assertEquals(home.getColor(R.color.text_hint), ((TextView) binding.spinnerCodeType.getSelectedView()).getCurrentTextColor());
        binding.spinnerCodeType.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getColor(R.color.text_regular), ((TextView) binding.spinnerCodeType.getSelectedView()).getCurrentTextColor());
    }

    @Test
    public void contentAndTypeChecksRefuseWithTheirMessage() {
        openGenerate();
        // Each row is content, spinner position and expected toast: blank content or the
        // placeholder type fail the general check, 1001 characters break the QR limit for type 1,
        // and 81 break the barcode limit for type 2.
        Object[][] refused = {{"", 1, R.string.error_provide_proper_content_and_type},
                {"text", 0, R.string.error_provide_proper_content_and_type},
                {text(1001), 1, R.string.error_qrcode_content_limit}, {text(81), 2, R.string.error_barcode_content_limit}};
        for (Object[] check : refused) {
            assertNull(generate((String) check[0], (int) check[1]));
            assertEquals(home.getString((int) check[2]), ShadowToast.getTextOfLatestToast());
        }
        // The limits are inclusive: exactly 1000 characters pass as type 1 and exactly 80 as type
        // 2, and they reach the next screen with their length unchanged.
        assertEquals(1000, ((ScanResult) generate(text(1000), 1).getParcelableExtra("model")).content.length());
        assertEquals(80, ((ScanResult) generate(text(80), 2).getParcelableExtra("model")).content.length());
    }

    @Test
    public void validContentOpensTheGeneratedCodeScreenAtOnce() {
        openGenerate();
        // The surrounding spaces are dropped before the model is built, so the next screen
        // receives "hello" with spinner position 2 as its type.
        Intent next = generate("  hello  ", 2);
        assertEquals(GeneratedCodeActivity.class.getName(), next.getComponent().getClassName());
        ScanResult model = next.getParcelableExtra("model");
        assertEquals("hello", model.content);
        assertEquals(2, model.type);
    }

    @Test
    public void generatedCodeScreenDrawsACodeThatReadsBack() throws Exception {
        for (int type = 1; type <= 2; type++) {
            // Types 1 and 2 each get their own screen; decode must recover "code 1" and "code 2"
            // from the drawn bitmap, and the up button must finish the screen.
            GeneratedCodeActivity screen = start(GeneratedCodeActivity.class, resultIntent(new ScanResult("code " + type, type), null));
            ImageView code = screen.findViewById(R.id.image_view_code);
            assertEquals("code " + type, decode(((BitmapDrawable) code.getDrawable()).getBitmap()));
            shadowOf(screen).clickMenuItem(android.R.id.home);
            assertTrue(screen.isFinishing());
        }
    }
}

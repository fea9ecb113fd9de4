package app.data.source;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

/**
 * Picks an image from the gallery for a fragment, which gets the result under request code 15913.
 */
public class ImagePicker {
    public static void pickImage(Fragment fragment) {
        // The result comes back to this fragment's onActivityResult under request code 15913, so
        // that handler has to test for exactly this number.
        fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 15913);
    }

    /**
     * The picked image, with a null uri when nothing was picked.
     */
    public static FileSource getPickedFile(Context context, int resultCode, Intent data) {
        // A cancelled pick and an OK result that carries no intent both end up here with a null
        // uri.
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        return new FileSource(uri, false);
    }
}

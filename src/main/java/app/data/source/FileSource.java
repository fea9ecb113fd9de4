/*
 * Wraps a single content Uri in a public, mutable field.
 */
package app.data.source;

import android.net.Uri;

public class FileSource {

    public Uri uri;

    public FileSource(Uri uri, boolean freePath) {
        this.uri = uri;
    }
}

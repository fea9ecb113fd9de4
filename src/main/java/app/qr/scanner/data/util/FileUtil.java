package app.qr.scanner.data.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class FileUtil {
    /**
     * Creates prefix + body + extension in the app's external files directory of the given type,
     * or returns null when there is no such directory or the file can't be made.
     */
    public static File createFile(Context context, String prefix, String body, String extension, String directoryType) {
        File directory = context.getExternalFilesDir(directoryType);
        if (directory == null) {
            return null;
        }
        File file = new File(directory, prefix + body + extension);
        try {
            // createNewFile returns false when the name already exists, so an existing file gives
            // null rather than the old file.
            return file.createNewFile() ? file : null;
        } catch (IOException e) {
            return null;
        }
    }
}

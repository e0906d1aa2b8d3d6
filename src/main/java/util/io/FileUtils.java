package util.io;

import android.content.Context;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Deletes the file if it is there; true when no file is left at that path.
     */
    public static boolean deleteFile(Context context, File file) {
        // A file that is already absent counts as deleted.
        return !file.exists() || file.delete();
    }
}

package app.dialog;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Turns a picked image Uri into a file path the edit screen can load.
 */
public final class UriFileResolver {
    private UriFileResolver() {
    }

    /**
     * A file Uri gives its own path; a content Uri gives its readable _data column, or, when the
     * provider has none, a copy of its stream in the app's cache directory.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // A path that is listed but unreadable by this app is not returned; the stream is
                // copied instead.
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception e) {
            // providers that have no _data column: the stream is copied below
        }
        // The timestamp gives each pick its own file. The ".jpg" suffix is fixed whatever the
        // content, and a failed copy throws.
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        AppUtils.helper.copyUriToFile(context, uri, copy);
        return copy.getPath();
    }
}

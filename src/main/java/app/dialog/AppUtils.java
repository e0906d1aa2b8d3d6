/*
 * Builds the app's alert dialogs from one shared builder, reads the store-name string resource,
 * and copies a content Uri's bytes into a file. All helpers sit on a single Helper instance that
 * is reachable under two static names. In the dialogs, the positive button reports through the
 * callback's onSuccess and the negative button through onFailure. UriFileResolver uses the copy
 * helper when a provider gives no readable path.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import ir.talrotec.app.R;
import ir.talrotec.app.components.MyActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's shared dialogs, its store setting and file-name and copy helpers; reached both as
 * AppUtils.helper and AppUtils.Companion.
 */
public final class AppUtils {
    /**
     * The only Helper ever made, since its constructor is private.
     */
    public static final Helper helper = new Helper();
    /**
     * Points at the same object as helper; Helper holds no fields, so either name behaves alike.
     */
    public static final Helper Companion = helper;

    public static final class Helper {
        private Helper() {
        }

        /** The store this build is published in (Cafebazaar, Myket or GooglePlay), a resource setting. */
        public final String getStoreName(Context context) {
            return context.getString(R.string.store_name);
        }

        /** One button, plus a cancel button when a callback is given. */
        public final void showMessageDialog(Context context, String title, String message, int positiveRes, int icon, boolean cancelable, MyActivity.SimpleCallback callback) {
            AlertDialog.Builder builder = builder(context, title, message, icon, cancelable, positiveRes, callback);
            // Without a callback the dialog has only its positive button, which then just closes
            // it.
            if (callback != null) {
                builder.setNegativeButton(R.string.cancel, (dialog, which) -> callback.onFailure());
            }
            builder.show();
        }

        public final void showConfirmDialog(Context context, String title, String message, int positiveRes, int negativeRes, int icon, boolean cancelable, MyActivity.SimpleCallback callback) {
            // Unlike showMessageDialog, the negative button is always added here; a null callback
            // just makes both buttons plain closers.
            builder(context, title, message, icon, cancelable, positiveRes, callback)
                    .setNegativeButton(negativeRes, (dialog, which) -> {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    })
                    .show();
        }

        private AlertDialog.Builder builder(Context context, String title, String message, int icon, boolean cancelable, int positiveRes, MyActivity.SimpleCallback callback) {
            // When cancelable is true, closing the dialog with back calls neither onSuccess nor
            // onFailure, since no cancel listener is set.
            return new AlertDialog.Builder(context, R.style.AlertDialogCustom)
                    .setTitle(title)
                    .setMessage(message)
                    .setIcon(icon)
                    .setCancelable(cancelable)
                    .setPositiveButton(positiveRes, (DialogInterface dialog, int which) -> {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    });
        }

        /** The last segment of the uri's path, or null when it has none. */
        public final String getFileName(Uri uri) {
            return uri.getLastPathSegment();
        }

        public final void copyUriToFile(Context context, Uri uri, File file) {
            // Both streams are closed on exit, and the target file is overwritten rather than
            // appended to.
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                // Rethrown unchecked so callers need not declare IOException;
                // UriFileResolver.getPath then sees a failed copy as a RuntimeException.
                throw new RuntimeException(e);
            }
        }
    }
}

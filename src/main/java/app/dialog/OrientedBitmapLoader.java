/*
 * Loads an image file on a background thread, rotates it upright according to its EXIF
 * orientation, and hands it to a listener on the main thread after MyActivity's toGrayscale has
 * converted it. Callers construct it with a listener and call execute with the file path as the
 * first parameter. Any load failure reaches the listener as null.
 */
package app.dialog;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import ir.talrotec.app.components.MyActivity;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class OrientedBitmapLoader extends AsyncTask<String, Void, Bitmap> {

    private Context context;
    private final ContentResolver contentResolver;
    private final OnBitmapLoadedListener listener;

    public interface OnBitmapLoadedListener {
        public void onBitmapLoaded(Bitmap bmp);
    }

    public OrientedBitmapLoader(Context context, ContentResolver contentResolver, OnBitmapLoadedListener listener) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(contentResolver, "ctr");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.context = context;
        this.contentResolver = contentResolver;
        this.listener = listener;
    }

    // Maps an EXIF orientation value to a rotation angle in degrees
    private final int getRotationDegrees(int orientation) {
        // For example, ORIENTATION_ROTATE_90 gives 90. Mirrored and transposed orientations give
        // 0, as normal and undefined do.
        return orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        Intrinsics.checkParameterIsNotNull(params, "params");
        Uri imageUri = Uri.fromFile(new File(params[0]));
        Cursor cursor = context.getContentResolver().query(imageUri, new String[]{"orientation"}, null, null, null);

        try {
            ExifInterface exif = new ExifInterface(params[0]);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotationDegrees = getRotationDegrees(orientation);

            Matrix matrix = new Matrix();
            // An undefined orientation skips rotation. Any other value mapped to 0 adds a
            // zero-degree rotation, which leaves the image unchanged.
            if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                matrix.preRotate(rotationDegrees);
            }
            // Decodes the full-size image through the content resolver from a file URI.
            Bitmap originalBitmap = MediaStore.Images.Media.getBitmap(contentResolver, imageUri);
            Intrinsics.checkExpressionValueIsNotNull(originalBitmap, "bitmap");

            // A rotation of 90 or 270 swaps the dimensions, so a 400x300 bitmap comes out 300x400.
            // Filtering is on for the resampling.
            return Bitmap.createBitmap(originalBitmap, 0, 0,
                    originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);

        } catch (Exception e) {
            // Unreadable EXIF data or a failed decode ends here, and onPostExecute passes the null
            // on.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);

        // A null bitmap is passed on unchanged; only a loaded bitmap goes through toGrayscale.
        if (bitmap == null) {
            listener.onBitmapLoaded(bitmap);
        } else {
            listener.onBitmapLoaded(MyActivity.Companion.toGrayscale(bitmap));
        }
    }
}

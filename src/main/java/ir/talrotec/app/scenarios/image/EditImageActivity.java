/*
 * Lets the user crop the session's pending photo and saves the result as a new image. onCreate
 * loads the cached photo path, or else the last saved path, in the background and keeps the crop
 * button off until the bitmap arrives. A click then asks the crop view for an asynchronous crop.
 * The completion listener scales the crop so its longer side is 1000 px, writes it as a JPEG under
 * a timestamped name and records it in the database. On success it deletes the cached photo,
 * clears both session paths and closes the screen.
 */
package ir.talrotec.app.scenarios.image;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;

import com.theartofdev.edmodo.cropper.CropImageView;

import util.io.FileUtils;

import ir.talrotec.app.ViewIds;

import app.dialog.OrientedBitmapLoader;
import app.session.SessionState;

import ir.talrotec.app.R;
import ir.talrotec.app.components.MyActivity;
import ir.talrotec.app.models.ConversionJob;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public final class EditImageActivity extends MyActivity {

  /**
   * Builds a path with no file extension, named MYAR plus a 14-digit local timestamp to the
   * second, inside an app-named folder under the app's external pictures folder.
   */
  private final String buildImagePath() {
    File file =
        new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), this.getAppName());
    // If the external folder can't be made, the app's own files folder is tried. If that also
    // fails, an empty path is returned.
    if (!file.exists() && !file.mkdirs()) {
      file = new File(this.getFilesDir(), this.getAppName());
      if (!file.exists() && !file.mkdirs()) {
        return "";
      }
    }

    SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    Date timeStamp = new Date();
    String imageCode = timeStampFormat.format(timeStamp);

    StringBuilder path = new StringBuilder();
    path.append(file.getPath());
    path.append(File.separator);
    path.append("MYAR");
    path.append(imageCode);
    return path.toString();
  }

  /**
   * Raw map from view id to view, made on first use by findCachedView.
   */
  private HashMap viewCache;

  /**
   * Returns the view for an id, looking it up once and reusing it afterwards. A null result is
   * stored too, but since get then returns null again, such ids are looked up anew on each call.
   */
  public View findCachedView(int viewId) {
    if (viewCache == null) viewCache = new HashMap();
    View view = (View) viewCache.get(viewId);
    if (view == null) {
      view = findViewById(viewId);
      viewCache.put(viewId, view);
    }
    return view;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_image);
    try {
      String path;
      // show image
      path =
          SessionState.Companion.getCachedPhotoPath() != null
              ? SessionState.Companion.getCachedPhotoPath()
              : SessionState.Companion.getLastSavedPath();

      // The button stays disabled and half transparent until a bitmap is shown, so no crop can be
      // asked for on an empty view.
      ImageButton cropButton = (ImageButton) findCachedView(ViewIds.editImageCropButton);
      cropButton.setEnabled(false);
      cropButton.setAlpha(0.5f);

      OrientedBitmapLoader.OnBitmapLoadedListener listener =
          new OrientedBitmapLoader.OnBitmapLoadedListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
              // An image that can't be read closes the screen, with the crop button left off.
              if (bitmap == null) {
                finish();
                return;
              }
              ((CropImageView) findCachedView(ViewIds.editImageCropView)).setImageBitmap(bitmap);
              cropButton.setEnabled(true);
              cropButton.setAlpha(1f);
            }
          };
      ContentResolver cr = this.getContentResolver();
      OrientedBitmapLoader taskLoader = new OrientedBitmapLoader(this, cr, listener);
      // Loading runs in OrientedBitmapLoader with the listener above, so onCreate returns before
      // the image is shown.
      taskLoader.execute(path);
    } catch (Exception e) {
      // Any failure while setting up the load shows the error text and closes the screen, though
      // the listeners below are still attached.
      showMessage(e.toString());
      finish();
    }
    ((ImageButton) findCachedView(ViewIds.editImageCropButton))
        .setOnClickListener(
                new View.OnClickListener() {
                  // Starts the crop; its result arrives in the completion listener below.
                  @Override
                  public final void onClick(View it) {
                    ((CropImageView) findCachedView(ViewIds.editImageCropView))
                        .getCroppedImageAsync();
                  }
                });
    ((CropImageView) findCachedView(ViewIds.editImageCropView))
        .setOnCropImageCompleteListener(
                new CropImageView.OnCropImageCompleteListener() {
                  @Override
                  public final void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
                    try {
                      Bitmap cropped = result.getBitmap();
                      int maxAxisPixelSize = Math.max(cropped.getWidth(), cropped.getHeight());

                      // scale so that the longer side becomes 1000 px
                      int newWidth;
                      int newHeight;
                      // Equal sides take the else branch, giving 1000 by 1000. For 3000 by 2000
                      // the ratio is 2000/3000, so the height is floor(666.67) = 666. A 400 by 800
                      // crop is scaled up to 500 by 1000.
                      if (cropped.getWidth() > cropped.getHeight()) {
                        newWidth = 1000;
                        double ratio = (double) cropped.getHeight() / maxAxisPixelSize;
                        newHeight = (int) Math.floor(1000 * ratio);
                      } else {
                        newHeight = 1000;
                        double ratio = (double) cropped.getWidth() / maxAxisPixelSize;
                        newWidth = (int) Math.floor(ratio * 1000);
                      }
                      Bitmap resizedBitmap =
                          Bitmap.createScaledBitmap(cropped, newWidth, newHeight, true);

                        String imagePath = buildImagePath();
                        File destination = new File(imagePath);
                        // Try-with-resources closes the stream before the database record is made
                        // and the existence check runs.
                        try (FileOutputStream fo = new FileOutputStream(destination)) {
                            resizedBitmap
                                    .compress(Bitmap.CompressFormat.JPEG, 85, fo);
                        }
                        // The job is stored with id -1, the new path, empty text fields, the
                        // current time in whole seconds and the kind "image".
                        getDataBase().saveImage(new ConversionJob(-1, imagePath, "", "", "", "", System.currentTimeMillis() / 1000, "image"));

                        // The source photo is removed and the session cleared only when the file
                        // is on disk. Otherwise the screen stays open with a retry message and the
                        // cached path kept.
                        if (destination.exists()) {
                            if (SessionState.Companion.getCachedPhotoPath() != null) {
                                FileUtils.deleteFile(EditImageActivity.this, new File(SessionState.Companion.getCachedPhotoPath()));
                                SessionState.Companion.setCachedPhotoPath(null);
                            }
                            SessionState.Companion.setLastSavedPath(null);
                          finish();
                        } else {
                            showToast(R.string.try_again);
                        }
                    }
                    catch (Throwable throwable) {
                        // Any failure, including checked IOExceptions from the file stream, leaves
                        // the listener unchanged through sneakyThrow.
                        throw sneakyThrow(throwable);
                    }
                  }

                  // rethrows checked exceptions without declaring them
                  private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    // The cast to T is unchecked, so thrown leaves as is. The RuntimeException
                    // return type only lets callers write throw sneakyThrow(...) so the compiler
                    // sees the branch end.
                    throw (T) thrown;
                  }
                });
  }
}

/*
 * Shows the session's current image full screen in a zoomable PhotoView. onCreate reads the file
 * path from SessionState's current image, decodes it through MediaStore as a file Uri and sets the
 * bitmap. Any failure, checked or not, is rethrown unchanged by sneakyThrow.
 */
package ir.talrotec.app.scenarios.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;

import ir.talrotec.app.ViewIds;

import app.session.SessionState;

import ir.talrotec.app.R;
import ir.talrotec.app.components.MyActivity;

import java.io.File;
import java.util.HashMap;

public final class ShowImageActivity extends MyActivity {

    /**
     * Map from view id to view, filled lazily by findCachedView; ids that aren't found are looked
     * up again each time.
     */
    private HashMap viewCache;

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
        try {
            this.setFullScreen(true);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_show_image);
            String path = SessionState.Companion.getCurrentImage().getFilePath();
            Uri imageUri = Uri.fromFile(new File(path));

            // Decoding happens on the calling thread, so the whole file is read during onCreate.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);

            ((PhotoView)findCachedView(ViewIds.showImageView)).setImageBitmap(bitmap);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

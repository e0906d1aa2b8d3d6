package ir.talrotec.app.helpers.docScanner;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import app.session.SessionState;

import ir.talrotec.app.R;
import ir.talrotec.app.components.MyActivity;

import java.io.File;

/**
 * The camera: takes a photo into a new image path for MyActivity's capture handler, which opens
 * the crop screen; once the crop screen returns, this closes so the job list shows.
 */
public final class DocumentScannerActivity extends MyActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_scanner);
        findViewById(R.id.scannerCaptureButton).setOnClickListener(view -> capture());
        // Only on first creation: after the activity is recreated, the earlier camera request is
        // still pending, so a second one is not started.
        if (savedInstanceState == null) {
            capture();
        }
    }

    private void capture() {
        String path = SessionState.Companion.createImagePath(this);
        // Kept in the session as well, so a cancelled capture below can clear it.
        SessionState.Companion.setCachedPhotoPath(path);
        currentPhotoPath = Uri.fromFile(new File(path)).toString();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(currentPhotoPath));
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // a cancelled capture leaves no photo to crop
        if (requestCode == REQUEST_CAPTURE && resultCode != RESULT_OK) {
            SessionState.Companion.clearCachedPhotoPath();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the crop screen returns, this screen closes.
        if (requestCode == REQUEST_CROP) {
            finish();
        }
    }
}

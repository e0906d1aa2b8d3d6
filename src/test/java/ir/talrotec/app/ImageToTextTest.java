/*
 * Drives the whole image-to-text flow on Robolectric against a test backend. A fresh user logs in,
 * an image arrives from the gallery or the camera, the crop screen saves it as a job, the list
 * uploads it when resumed, and the server's toast marks the answer. The helpers keep the order
 * each test needs: fromGallery or the camera path, then crop, then backOnTheList, then answered.
 * The tests check the stored result, the credit on both sides, and the detail screen's share and
 * copy actions. They also check a refusal for lack of credit, and that a job can't be deleted
 * while it is still hidden for processing.
 */
package ir.talrotec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;


import com.squareup.picasso.PicassoProvider;

import ir.talrotec.app.helpers.docScanner.DocumentScannerActivity;
import ir.talrotec.app.models.ConversionJob;
import ir.talrotec.app.scenarios.image.EditImageActivity;
import ir.talrotec.app.scenarios.image.ImageDetailActivity;
import ir.talrotec.app.scenarios.main.MainActivity;
import ir.talrotec.backend.BackendServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImageToTextTest.DecodingGetBitmap.class)
public class ImageToTextTest {
    private BackendServer server;
    private String userId;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void logInAndOpenTheList() throws Exception {
        server = Screens.backend();
        // The phone number ends in up to seven digits taken from the clock, so each run logs in as
        // a new user with starting credit.
        userId = Screens.logIn("0912" + System.nanoTime() % 10000000);
        Application app = RuntimeEnvironment.getApplication();
        // Registers Picasso's provider under the app's authority so Picasso can initialise in the
        // test.
        Robolectric.setupContentProvider(PicassoProvider.class, "ir.talrotec.app.com.squareup.picasso");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.INTERNET);
        // The list screen is created, started and resumed; tests pause it before returning a
        // picked result, so resuming it later is what sends the job.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @Test
    public void galleryImageIsReadByTheServerAndItsTextCopiedOnTheDetailScreen() throws Exception {
        crop(fromGallery());
        backOnTheList();
        ConversionJob job = answered();
        assertEquals("HELLO WORLD", job.getResult().trim());
        // The cropped file saved for the job decodes to a width of 1000 pixels.
        assertEquals(1000, BitmapFactory.decodeFile(job.getFilePath()).getWidth());
        assertEquals(main.getString(R.string.main_processed), ShadowToast.getTextOfLatestToast());
        // The cost of one image is taken from the starting credit, and the next line checks that
        // the local user record shows the same balance.
        assertEquals(BackendServer.START_CREDIT - BackendServer.IMAGE_COST, server.creditOf(userId));
        assertEquals(String.valueOf(server.creditOf(userId)), main.getDataBase().getUserInfo().getCredit());

        cell().performClick();
        ImageDetailActivity detail = Screens.follow(main, ImageDetailActivity.class, 3000);
        assertTrue(Screens.runUntil(() -> detail.findViewById(ViewIds.jobDetailsTextView) != null, 3000));
        assertEquals(job.getResult(), ((TextView) detail.findViewById(ViewIds.jobDetailsTextView)).getText().toString());
        assertNotNull(((ImageView) detail.findViewById(R.id.detailImageView)).getDrawable());
        detail.findViewById(ViewIds.shareButton).performClick();
        // Share starts a chooser; the actual send intent travels inside it as EXTRA_INTENT.
        Intent shared = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(job.getResult(), shared.getStringExtra(Intent.EXTRA_TEXT));
        detail.findViewById(ViewIds.copyButton).performClick();
        ClipboardManager clipboard = detail.getSystemService(ClipboardManager.class);
        assertEquals(job.getResult(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aRefusalFromTheServerShowsItsErrorAndLeavesTheJobUsable() throws Exception {
        // With no credit the server refuses the job, but the upload still produces a toast for
        // answered to wait for.
        server.setCredit(userId, 0);
        crop(fromGallery());
        backOnTheList();
        ConversionJob job = answered();
        assertEquals("Not enough credit. Please buy credit.", ShadowToast.getTextOfLatestToast());
        assertEquals("", job.getResult());
        // A refused job comes back visible with an empty result, so it stays shown in the list.
        assertFalse(job.isHidden());
    }

    @Test
    public void aCameraJobCannotBeDeletedWhileProcessingAndIsDeletedOnceDone() throws Exception {
        main.findViewById(ViewIds.fab).performClick();
        choose(R.id.menuChooseCamera);
        DocumentScannerActivity scanner = Screens.follow(main, DocumentScannerActivity.class, 3000);
        Intent capture = shadowOf(scanner).getNextStartedActivity();
        // The photo path comes from the capture intent's EXTRA_OUTPUT, and the test plays the
        // camera by writing the sample image there.
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (InputStream in = getClass().getResourceAsStream("hello.png")) {
            Files.copy(in, photo.toPath());
        }
        // Paused so that the list's later resume does the upload, as in the gallery case.
        controller.pause();
        shadowOf(scanner).receiveResult(capture, Activity.RESULT_OK, null);
        crop(Screens.follow(scanner, EditImageActivity.class, 3000));
        // The raw capture file is gone once the crop is saved.
        assertFalse(photo.exists());

        backOnTheList();
        // While the server is working, the newest job is listed as hidden; up to five seconds are
        // allowed for that state to appear.
        assertTrue(Screens.runUntil(() -> cell() != null && main.getDataBase().listImages(false).get(0).isHidden(), 5000));
        cell().performLongClick();
        choose(R.id.menuDeletePhoto);
        // Deleting a hidden job is refused with a message rather than a confirm dialog.
        assertEquals(main.getString(R.string.dialog_delete_failed_body), dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        ConversionJob job = answered();
        cell().performLongClick();
        choose(R.id.menuDeletePhoto);
        assertEquals(main.getString(R.string.main_delete_desc), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.runUntil(() -> main.getDataBase().listImages(false).isEmpty(), 2000));
        assertFalse(new File(job.getFilePath()).exists());
    }

    private EditImageActivity fromGallery() {
        main.findViewById(ViewIds.fab).performClick();
        choose(R.id.menuChooseGallery);
        Intent pick = shadowOf(main).getNextStartedActivity();
        // Any content uri works here, because the resolver is told to serve the sample image for
        // it.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(picked,
                () -> getClass().getResourceAsStream("hello.png"));
        controller.pause();
        // Returns the pick as the gallery would, with the uri as the result data.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        return Screens.follow(main, EditImageActivity.class, 3000);
    }

    /** The crop screen as the user has it: the image loads, then the crop button saves the job. */
    private void crop(EditImageActivity edit) {
        assertTrue(Screens.runUntil(() -> edit.findViewById(ViewIds.editImageCropButton).isEnabled(), 5000));
        edit.findViewById(ViewIds.editImageCropButton).performClick();
        // The crop screen closes itself once the job is saved.
        assertTrue(Screens.runUntil(edit::isFinishing, 5000));
    }

    /** Back on the list, where the new job is uploaded. */
    private void backOnTheList() {
        ShadowToast.reset();
        controller.resume();
    }

    /** Waits for the server's answer (its toast) and reads the job back as the list does. */
    private ConversionJob answered() {
        // Allows up to thirty seconds for the round trip to the backend; any toast counts, whether
        // success or refusal.
        assertTrue(Screens.runUntil(() -> ShadowToast.shownToastCount() > 0, 30000));
        // Reloads from the database so that the job reflects the server's answer.
        main.refreshLists(true);
        return main.getDataBase().listImages(false).get(0);
    }

    private View cell() {
        // The first visible cell of the grid; it is null until the list has drawn one.
        return ((GridView) main.findViewById(ViewIds.gridView)).getChildAt(0);
    }

    private String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private void choose(int itemId) {
        // Popup menus aren't part of the activity's views, so the menu list is taken from the
        // latest popup window's content.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                // Clicks by position, as a user's tap on that row would.
                list.performItemClick(null, i, 0);
            }
        }
    }

    /** MediaStore's getBitmap as Android has it (the stream decoded); Robolectric's answers a blank bitmap. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingGetBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri uri) throws IOException {
            try (InputStream in = cr.openInputStream(uri)) {
                // Decodes the real stream so that cropping works on an actual picture.
                return BitmapFactory.decodeStream(in);
            }
        }
    }
}

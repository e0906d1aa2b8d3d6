/*
 * Tests the main list screen against the test backend with a user already saved locally. It covers
 * the list modes and empty state, the drawer's screens and double back to exit, and logout. It
 * also covers jobs made from shared PDFs, the numbering of imported file names, cell reuse between
 * jobs, and a database save that fails. Each test starts from a fresh user whose key and details
 * are written straight into the database. Most tests open the screen through start, which waits
 * for the version line to fill. A small content provider plays another app sharing a document.
 */
package ir.talrotec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.dialog.DatabaseHelper;
import app.session.SessionState;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;
import ir.talrotec.app.models.ConversionJob;
import ir.talrotec.app.models.User;
import ir.talrotec.app.scenarios.main.MainActivity;
import ir.talrotec.app.scenarios.main.SplashActivity;
import ir.talrotec.app.scenarios.more.AboutUsActivity;
import ir.talrotec.app.scenarios.more.RulesActivity;
import ir.talrotec.app.scenarios.referral.ReferralActivity;
import ir.talrotec.app.scenarios.user.ProfileActivity;
import ir.talrotec.app.scenarios.user.credit.AddCreditActivity;
import ir.talrotec.backend.BackendServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Context app;
    private DatabaseHelper db;
    private String userId;

    /** Stands for another app sharing a document: the name comes from the uri's "name" parameter. */
    public static class Docs extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Answers any query with one row whose display name is the uri's name parameter, which
            // the import uses to name its copy.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name"});
            cursor.addRow(new Object[]{uri.getQueryParameter("name")});
            return cursor;
        }
        /**
         * Every shared document reports itself as a PDF.
         */
        public String getType(Uri uri) { return "application/pdf"; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void logIn() throws Exception {
        BackendServer backend = Screens.backend();
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class, "ir.talrotec.app.com.squareup.picasso");
        Robolectric.setupContentProvider(Docs.class, "test.docs");
        // Clears the session so that state from an earlier test can't carry over.
        SessionState.Companion.clear();
        // A number with a random tail gives each test its own user on the backend.
        userId = backend.createUser("09120000" + (int) (Math.random() * 1000));
        db = new DatabaseHelper(app);
        // Logs in by writing the server's key for that user straight into the database, skipping
        // the login screen.
        db.setApiKey(backend.apiKeyOf(userId));
        User user = new User();
        user.setId(userId);
        user.setFirstName("Sara");
        user.setLastName("Tehrani");
        // The local credit is 100, yet the list screen is expected to show 4.
        user.setCredit("100");
        db.saveUserInfo(user);
    }

    private MainActivity start(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waits up to two seconds for the version line to be filled before the test reads the
        // screen.
        Screens.runUntil(() -> text(main, R.id.versionInfo).length() > 0, 2000);
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private Uri shared(String name) {
        // The name is encoded into the query so that names with slashes or dots, as the import
        // test uses, arrive intact.
        Uri uri = Uri.parse("content://test.docs/doc?name=" + Uri.encode(name));
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri,
                () -> new ByteArrayInputStream("%PDF-1.4 not really".getBytes()));
        return uri;
    }

    /** A small picture in the files folder, as a cropped photo is. */
    private File smallPng() throws Exception {
        File png = new File(app.getFilesDir(), "page.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 8x8 blank PNG is enough to give a job a decodable picture.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    private static void confirm() {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posted before the test checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listModesEmptyStateAndCredit() throws Exception {
        MainActivity main = start(null);
        // With no jobs, the centred start view is visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewStartCenter).getVisibility());
        assertNull("no rate dialog on the first launch", ShadowDialog.getLatestDialog());
        assertEquals(main.getString(R.string.your_balance, 4), text(main, R.id.mainCreditTextView));
        assertEquals(main.getString(R.string.your_balance, 4), text(main, R.id.infoCount1TextView));
        assertEquals("Sara Tehrani", text(main, R.id.infoFullNameTextView));
        assertEquals(main.getString(R.string.version) + ": 1.6.73 - " + userId, text(main, R.id.versionInfo));

        File png = smallPng();
        // An id of -1 saves the job as a new row; as the state checks show, the list runs newest
        // first, so the PDF saved second is at position 0.
        db.saveImage(new ConversionJob(-1, png.getPath(), "some text", "2024-01-01 10:00", "", "", 1L, "img"));
        db.saveImage(new ConversionJob(-1, new File(app.getFilesDir(), "a.pdf").getPath(), "PDF", "", "", "", 2L, "pdf"));
        main = start(null);
        // Once jobs exist, both start views are hidden.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.viewStartCenter).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.viewStart).getVisibility());
        GridView grid = main.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        // Position 0 is the PDF, shown as unprocessed; position 1 is the picture with its text,
        // shown as processed.
        assertEquals(main.getString(R.string.not_processed), stateOf(grid, 0));
        assertEquals(main.getString(R.string.processed), stateOf(grid, 1));

        Class<?> first = grid.getAdapter().getClass();
        main.findViewById(R.id.viewSwitch).performClick();
        Class<?> toggled = grid.getAdapter().getClass();
        // The switch swaps the grid to a different adapter class for the other list mode.
        assertFalse(first.equals(toggled));
        // The mode stored after the toggle, compared after a restart to show that the restart
        // keeps it.
        int mode = app.getSharedPreferences("prefs", 0).getInt("list_mode", 0);
        main = start(null);
        assertEquals("mode remembered", toggled, ((GridView) main.findViewById(R.id.gridView)).getAdapter().getClass());
        assertEquals(mode, app.getSharedPreferences("prefs", 0).getInt("list_mode", 0));
    }

    private static String stateOf(GridView grid, int position) {
        View cell = grid.getAdapter().getView(position, null, grid);
        return ((TextView) cell.findViewById(R.id.stateTextView1)).getText().toString();
    }

    @Test
    public void drawerOpensScreensAndBackTwiceExits() {
        MainActivity main = start(null);
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        NavigationView nav = main.findViewById(R.id.navView);
        // Each menu item is paired by index with the screen it must open.
        int[] items = {R.id.navIncrease, R.id.navProfile, R.id.navReferral, R.id.navAbout, R.id.navRules};
        Class<?>[] screens = {AddCreditActivity.class, ProfileActivity.class, ReferralActivity.class,
                AboutUsActivity.class, RulesActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Opened without animation, so the item action runs on an open drawer.
            drawer.openDrawer(GravityCompat.START, false);
            nav.getMenu().performIdentifierAction(items[i], 0);
            Intent[] next = new Intent[1];
            // The array lets the lambda hand back the intent it found.
            Screens.runUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null, 3000);
            assertEquals(screens[i].getName(), next[0].getComponent().getClassName());
        }

        nav.getMenu().performIdentifierAction(R.id.navTelegramBotIntro, 0);
        // The bot item asks for confirmation first; confirming opens the bot's address as a view
        // intent.
        confirm();
        Intent bot = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, bot.getAction());
        assertEquals(main.getString(R.string.telegram_bot_address), bot.getDataString());

        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // Frames are not drawn here: the closing slide is stepped as drawing would.
        assertTrue(Screens.runUntil(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        }, 3000));
        assertNull("back only closes the drawer", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        // The first back with the drawer closed only warns; the second back finishes the activity.
        assertEquals(main.getString(R.string.main_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutClearsDatabaseAndSessionThenSplash() {
        db.saveImage(new ConversionJob(-1, new File(app.getFilesDir(), "a.pdf").getPath(), "PDF", "", "", "", 2L, "pdf"));
        MainActivity main = start(null);
        // Before logout, the session and the database hold the same key.
        assertEquals(db.getApiKey(), SessionState.Companion.loadApiKey(main));
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.navLogout, 0);
        // Logout asks for confirmation first.
        confirm();
        assertEquals("", db.getApiKey());
        assertEquals("", db.getUserInfo().getId());
        assertTrue(db.listImages(false).isEmpty());
        assertEquals("", SessionState.Companion.loadApiKey(main));
        assertEquals("", SessionState.Companion.loadDeviceId(main));
        // Ends on the splash screen, with the main screen finishing.
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void sharedPdfsBecomeJobsAndTheAppsOwnFilesAreRefused() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("application/pdf")
                .putExtra(Intent.EXTRA_STREAM, shared("report.pdf"));
        // The send intent is handled while the screen is set up, so the copy and the job already
        // exist by the next line.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, send).setup();
        MainActivity main = controller.get();
        File copy = new File(app.getFilesDir(), "report.pdf");
        assertEquals("%PDF-1.4 not really", new String(Files.readAllBytes(copy.toPath())));
        // The job points at the copy in the files folder, not at the content uri.
        assertEquals(copy.getAbsolutePath(), db.listImages(false).get(0).getFilePath());
        assertEquals(1, ((GridView) main.findViewById(R.id.gridView)).getAdapter().getCount());
        // The upload reaches the server, which refuses the unreadable PDF with a message.
        assertTrue(Screens.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals("The PDF file could not be read.", ShadowToast.getTextOfLatestToast());

        // shared again while the screen is open: the new file, from the shared storage
        File inStorage = new File(Environment.getExternalStorageDirectory(), "second.pdf");
        Files.write(inStorage.toPath(), "%PDF-1.4".getBytes());
        // A file uri outside the app's private folders is used in place, with no copy made.
        controller.newIntent(new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(inStorage)));
        assertEquals(inStorage.getPath(), db.listImages(false).get(0).getFilePath());
        // A file uri pointing into the app's own database is ignored, so the count stays at two.
        controller.newIntent(new Intent(Intent.ACTION_SEND).setType("application/pdf")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(app.getDatabasePath("MatnYarDataBase2018"))));
        assertEquals(2, db.listImages(false).size());
    }

    @Test
    public void importPathIsNumberedAndStaysInTheFilesFolder() throws Exception {
        MainActivity main = start(null);
        String files = app.getFilesDir().getAbsolutePath() + File.separator;
        // The same name again gets a number before the extension: report.pdf, then report2.pdf,
        // then report3.pdf.
        assertEquals(files + "report.pdf", main.getFilePathFromUri(main, shared("report.pdf"), ".pdf"));
        assertEquals(files + "report2.pdf", main.getFilePathFromUri(main, shared("report.pdf"), ".pdf"));
        assertEquals(files + "report3.pdf", main.getFilePathFromUri(main, shared("report.pdf"), ".pdf"));
        // A name without the extension has it appended.
        assertEquals(files + "notes.pdf", main.getFilePathFromUri(main, shared("notes"), ".pdf"));
        // Directory parts are dropped, so ../shared_prefs/prefs.pdf lands as prefs.pdf inside the
        // files folder.
        assertEquals(files + "prefs.pdf", main.getFilePathFromUri(main, shared("../shared_prefs/prefs.pdf"), ".pdf"));
        // With an empty extension the name keeps its own, and clashes are numbered in front:
        // photo.jpg, then 2_photo.jpg, then 3_photo.jpg.
        assertEquals(files + "photo.jpg", main.getFilePathFromUri(main, shared("photo.jpg"), ""));
        assertEquals(files + "2_photo.jpg", main.getFilePathFromUri(main, shared("photo.jpg"), ""));
        assertEquals(files + "3_photo.jpg", main.getFilePathFromUri(main, shared("photo.jpg"), ""));
    }

    @Test
    public void cellsOfBothModesShowTheirOwnJobAndKeepJobsTheyCannotShow() throws Exception {
        File png = smallPng();
        db.saveImage(new ConversionJob(-1, png.getPath(), "some text", "2024-01-01 10:00", "", "", 1L, "img"));
        // A job whose file does not exist.
        db.saveImage(new ConversionJob(-1, new File(app.getFilesDir(), "gone.jpg").getPath(), "", "", "", "", 2L, "img"));
        // progress metadata without its cost field: the cell can't be drawn
        db.saveImage(new ConversionJob(-1, new File(app.getFilesDir(), "b.pdf").getPath(), "PDF", "", "", "10,20,30", 3L, "pdf"));
        db.saveImage(new ConversionJob(-1, new File(app.getFilesDir(), "a.pdf").getPath(), "PDF", "", "", "", 4L, "pdf"));
        MainActivity main = start(null);
        GridView grid = main.findViewById(R.id.gridView);
        for (int mode = 0; mode < 2; mode++) {
            android.widget.Adapter adapter = grid.getAdapter();
            // Position 3 is the picture job, the first one saved, and its cell gets a tap
            // listener.
            View imageCell = adapter.getView(3, null, grid);
            assertTrue(shadowOf(imageCell).getOnClickListener() != null);
            // The PDF cell reuses the picture's view, so any listeners the picture set must be
            // cleared.
            View pdfCell = adapter.getView(0, imageCell, grid);
            assertNull("no tap left from the image", shadowOf(pdfCell).getOnClickListener());
            // Only this adapter is checked for a leftover long press.
            if (adapter instanceof ir.talrotec.app.scenarios.main.TextImageAdapter2) {
                assertNull("no long press left from the image", shadowOf(pdfCell).getOnLongClickListener());
            }
            View missing = adapter.getView(2, null, grid);
            // A job whose cell can't be drawn is hidden rather than breaking the list.
            assertEquals(View.GONE, missing.getVisibility());
            // Reusing a hidden view for a good job must make it visible again.
            assertEquals(View.VISIBLE, adapter.getView(3, missing, grid).getVisibility());
            View broken = adapter.getView(1, null, grid);
            assertEquals(View.GONE, broken.getVisibility());
            assertEquals(View.VISIBLE, adapter.getView(3, broken, grid).getVisibility());
            assertEquals("kept", 3, db.listImages(false).size());
            // Switches the mode so the second pass checks the other adapter.
            main.findViewById(R.id.viewSwitch).performClick();
        }
    }

    @Test
    public void aSaveThatFailsLeavesTheDatabaseUsable() {
        db.saveImage(new ConversionJob(-1, "/jobs/a.jpg", "", "", "", "", 1L, "img"));
        db.saveImage(new ConversionJob(-1, "/jobs/b.jpg", "", "", "", "", 2L, "img"));
        // The list runs newest first, so position 1 is a.jpg.
        int idOfA = db.listImages(false).get(1).getPosition();
        // Saving a's id with b's path fails and returns 0.
        assertEquals(0, db.saveImage(new ConversionJob(idOfA, "/jobs/b.jpg", "", "", "", "", 1L, "img")));
        // A save right after the failure still succeeds and returns 1.
        assertEquals(1, db.saveImage(new ConversionJob(-1, "/jobs/c.jpg", "", "", "", "", 3L, "img")));
        // A fresh helper sees c listed first.
        assertEquals("/jobs/c.jpg", new DatabaseHelper(app).listImages(false).get(0).getFilePath());
    }
}

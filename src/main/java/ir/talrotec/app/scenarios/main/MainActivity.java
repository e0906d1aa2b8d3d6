/*
 * Main screen that lists stored ConversionJob records in one GridView. The GridView switches
 * between a one-column list adapter and a two-column grid adapter, and both read the same
 * textImages list. New files come from the floating button's source menu, from share intents, or
 * from a list that has grown by exactly one entry when the screen resumes; uploadTextImage then
 * sends the file through WebClient. For images the text result arrives in the upload reply. For
 * PDFs the reply carries a job id, and pollPdfJob checks it on a main-thread Handler until it gets
 * a result, an error or a cutoff. Each state change is saved through getDataBase() and redrawn by
 * refreshLists, and any credit in a reply is stored and shown by updateCreditInfo.
 */
package ir.talrotec.app.scenarios.main;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rateapp.RateThisApp;
import com.google.android.material.navigation.NavigationView;
import ir.talrotec.app.scenarios.image.EditImageActivity;

import ir.talrotec.app.ViewIds;

import app.dialog.AppUtils;
import app.dialog.DatabaseHelper;
import app.dialog.UriFileResolver;
import app.dialog.WebClient;
import app.session.SessionState;

import ir.talrotec.app.components.MyActivity;
import ir.talrotec.app.helpers.docScanner.DocumentScannerActivity;
import ir.talrotec.app.models.ConversionJob;
import ir.talrotec.app.models.User;
import ir.talrotec.app.scenarios.user.credit.AddCreditActivity;
import ir.talrotec.app.scenarios.image.ImageDetailActivity;
import ir.talrotec.app.scenarios.more.AboutUsActivity;
import ir.talrotec.app.scenarios.more.RulesActivity;
import ir.talrotec.app.scenarios.referral.ReferralActivity;
import ir.talrotec.app.scenarios.user.ProfileActivity;

import java.io.File;
import util.io.FileUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import org.json.JSONObject;
import org.opencv.android.OpenCVLoader;

/**
 * The activity also listens to the navigation drawer, and onNavigationItemSelected routes drawer
 * taps.
 */
public final class MainActivity extends MyActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * The flag is static, so CreditFlagSetter can set it without an instance. onResume reads it on
     * each resume and, when it is true, redraws the credit views.
     */
    private static boolean shouldUpdateCreditOnResume;
    /**
     * Static holder whose only method writes the flag above.
     */
    public static final CreditFlagSetter Companion = new CreditFlagSetter(null);
    /**
     * Created lazily by findCachedView. It maps a view id to the view found, so repeated lookups
     * skip findViewById.
     */
    private HashMap viewCache;
    /**
     * One-column adapter. toggleListMode compares the GridView's current adapter with this field
     * to tell which mode is active.
     */
    private TextImageAdapter2 listAdapter;
    /**
     * Last size passed to updateEmptyState. onResume compares the reloaded list against it to
     * detect exactly one new entry.
     */
    private int lastListSize;
    /**
     * Created at the end of onCreate and released in onDestroy. Every use checks for null, so
     * playback before creation or after release is skipped.
     */
    private MediaPlayer pickSound;
    private MediaPlayer processedSound;
    /**
     * Set in onPause and cleared in onResume. The delayed reload therefore runs only when the
     * screen returns after a pause, not on the first resume after onCreate.
     */
    private boolean wasPaused;
    private TextImageAdapter gridAdapter;
    /**
     * Shared by both adapters and by the upload and poll callbacks, which index it by position.
     * refreshLists and onResume replace the reference with a fresh database list, so a position
     * captured earlier refers to whatever list is current when the callback runs.
     */
    private ArrayList<ConversionJob> textImages = new ArrayList<>();

    public static final class CreditFlagSetter {
        private CreditFlagSetter() {
        }

        /**
         * Takes a marker argument it never reads and only calls the private constructor, which
         * lets Companion be built with null.
         */
        public CreditFlagSetter(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Writes the static flag read by onResume. Once it is true, each later resume calls
         * updateCreditInfo.
         */
        public final void setShouldUpdateCreditOnResume(boolean shouldUpdate) {
            MainActivity.shouldUpdateCreditOnResume = shouldUpdate;
        }
    }

    /**
     * Per-item action popup anchored to the tapped view; a null anchor shows nothing. position is
     * passed on to uploadTextImage, which uses it as an index into textImages.
     */
    private final void showPhotoMenu(final ConversionJob textImage, final int position, View anchor) {
        if (anchor == null) {
            return;
        }
        PopupMenu popupMenu = new PopupMenu(this, anchor);
        popupMenu.getMenuInflater().inflate(ir.talrotec.app.R.menu.photo_actions, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem it) {
                // A null item throws NullPointerException rather than being skipped.
                if (it == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                int itemId = it.getItemId();
                if (itemId == ir.talrotec.app.R.id.menuDeletePhoto) {
                    MainActivity.this.showDeleteConfirm(textImage);
                } else if (itemId == ir.talrotec.app.R.id.menuProcessAgain) {
                    // Reprocessing reuses the item's current list position, so the upload
                    // callbacks update that entry of textImages.
                    MainActivity.this.uploadTextImage(textImage, position);
                } else if (itemId == ir.talrotec.app.R.id.menuShareResult) {
                    textImage.share(MainActivity.this);
                }
                // Every choice, including an unknown id, reports the click as handled.
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Confirm dialog for logging out. Yes first empties the database, then clears SessionState,
     * then starts SplashActivity; No does nothing.
     */
    private final void showLogoutDialog() {
        AppUtils.Helper helper = AppUtils.helper;
        String title = getString(ir.talrotec.app.R.string.dialog_logout_title);
        Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.dialog_logout_title)");
        String message = getString(ir.talrotec.app.R.string.dialog_logout_desc);
        Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.dialog_logout_desc)");
        helper.showConfirmDialog(this, title, message, ir.talrotec.app.R.string.yes1, ir.talrotec.app.R.string.no1, android.R.drawable.ic_dialog_alert, false, new MyActivity.SimpleCallback() {
            @Override
            public void onSuccess() {
                MainActivity.this.getDataBase().deleteAllData();
                SessionState.Companion.clear();
                MainActivity.this.startActivityByClass(Reflection.getOrCreateKotlinClass(SplashActivity.class), true);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Three-source menu anchored to the floating button: camera opens DocumentScannerActivity,
     * file picks a PDF, and gallery picks an image. Any other id does nothing and still returns
     * true.
     */
    private final void showChoosePhotoMenu() {
        PopupMenu popupMenu = new PopupMenu(this, (FloatingActionButton) findCachedView(ViewIds.fab));
        popupMenu.getMenuInflater().inflate(ir.talrotec.app.R.menu.choose_photo, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem it) {
                if (it == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                int itemId = it.getItemId();
                // Branch order: every id except camera falls through to the file and gallery
                // checks, and camera is handled in the final else.
                if (itemId != ir.talrotec.app.R.id.menuChooseCamera) {
                    if (itemId == ir.talrotec.app.R.id.menuChooseFile) {
                        // The chosen PDF is copied into the app's files folder by
                        // getFilePathFromUri, with ".pdf" ensured on the name, and saved as a new
                        // job. This callback does not refresh the list.
                        MainActivity.this.pickFile("application/pdf", new MyActivity.SelectFileListener() {
                            @Override
                            public void onFileSelected(Uri uri) {
                                // The pick sound plays on every selection, before the uri is
                                // checked.
                                MediaPlayer pickSound = MainActivity.this.pickSound;
                                if (pickSound != null) {
                                    pickSound.start();
                                }
                                try {
                                    if (uri != null) {
                                        // A null path means the name came out empty or the target
                                        // left the files folder; the pick is dropped with only a
                                        // log line.
                                        String filePathFromUri = MainActivity.this.getFilePathFromUri(MainActivity.this, uri, ".pdf");
                                        if (filePathFromUri == null) {
                                            Log.e("MainActivity", "Failed to get the path from URI " + uri);
                                            return;
                                        }
                                        Log.d("TextReader", "Selected pdf file path: " + filePathFromUri);
                                        // New job with id -1 and a timestamp in whole seconds; for
                                        // example, 1234567 ms becomes 1234.
                                        MainActivity.this.getDataBase().saveImage(new ConversionJob(-1, filePathFromUri, "PDF", "", "", "", System.currentTimeMillis() / 1000, "pdf"));
                                        return;
                                    }
                                    // A null uri ends here. The thrown NullPointerException is
                                    // caught below and reported with the not_a_document toast.
                                    Intrinsics.throwNpe();
                                    throw null;
                                } catch (Exception e) {
                                    MainActivity.this.showToast(ir.talrotec.app.R.string.not_a_document);
                                    e.printStackTrace();
                                }
                            }
                        });
                        return true;
                    } else if (itemId != ir.talrotec.app.R.id.menuChooseGallery) {
                        return true;
                    } else {
                        // Gallery images are not copied. Their path comes from UriFileResolver and
                        // reaches EditImageActivity through SessionState.
                        MainActivity.this.pickFile("image/*", new MyActivity.SelectFileListener() {
                            @Override
                            public void onFileSelected(Uri uri) {
                                MediaPlayer pickSound = MainActivity.this.pickSound;
                                if (pickSound != null) {
                                    pickSound.start();
                                }
                                try {
                                    SessionState.Companion.setLastSavedPath(UriFileResolver.getPath(MainActivity.this, uri));
                                    // cachedPhotoPath is reset each time a new lastSavedPath is
                                    // set, both here and in handleIncomingIntent.
                                    SessionState.Companion.setCachedPhotoPath(null);
                                    // The editor opens only when a path was resolved; a null
                                    // result leaves the screen as it is.
                                    if (SessionState.Companion.getLastSavedPath() != null) {
                                        MainActivity.this.startActivityDelayed(Reflection.getOrCreateKotlinClass(EditImageActivity.class), 1L, false);
                                    }
                                } catch (Exception e) {
                                    MainActivity.this.showToast(ir.talrotec.app.R.string.not_a_document);
                                    e.printStackTrace();
                                }
                            }
                        });
                        return true;
                    }
                } else {
                    // The camera choice goes straight to the scanner; no permission or file work
                    // happens in this branch.
                    MainActivity.this.startActivityDelayed(Reflection.getOrCreateKotlinClass(DocumentScannerActivity.class), 1L, false);
                }
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Confirm dialog for the bot entry. Yes parses the address string resource and opens it with
     * ACTION_VIEW. A parse failure, or no app able to handle the link, is caught and only printed.
     */
    private final void showTelegramBotDialog() {
        AppUtils.Helper helper = AppUtils.helper;
        String title = getString(ir.talrotec.app.R.string.dialog_telegram_bot_title);
        Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.dialog_telegram_bot_title)");
        String message = getString(ir.talrotec.app.R.string.dialog_telegram_bot_desc);
        Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.dialog_telegram_bot_desc)");
        helper.showConfirmDialog(this, title, message, ir.talrotec.app.R.string.yes1, ir.talrotec.app.R.string.no1, android.R.drawable.ic_dialog_info, true, new MyActivity.SimpleCallback() {
            @Override
            public void onSuccess() {
                String botAddress = MainActivity.this.getString(ir.talrotec.app.R.string.telegram_bot_address);
                Intrinsics.checkExpressionValueIsNotNull(botAddress, "getString(R.string.telegram_bot_address)");
                try {
                    Uri uri = Uri.parse(botAddress);
                    MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Swaps the GridView between the two adapters and stores the new mode under "list_mode" in the
     * "prefs" file: 2 means grid adapter with two columns, and 1 means list adapter with one
     * column. onCreate reads the same key to restore the mode.
     */
    private final void toggleListMode(View view) {
        SharedPreferences.Editor edit = getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
        GridView gridView = (GridView) findCachedView(ViewIds.gridView);
        Intrinsics.checkExpressionValueIsNotNull(gridView, "mainActivityGridView1");
        AppCompatImageButton appCompatImageButton;
        int iconRes;
        // The current adapter decides the direction. If the list adapter is showing, the grid is
        // shown; in every other case, including any other adapter, the list is shown.
        if (Intrinsics.areEqual(gridView.getAdapter(), this.listAdapter)) {
            edit.putInt("list_mode", 2);
            gridView.setAdapter(this.gridAdapter);
            gridView.setNumColumns(2);
            appCompatImageButton = (AppCompatImageButton) findCachedView(ViewIds.viewSwitch);
            iconRes = ir.talrotec.app.R.drawable.list_with_dots;
        } else {
            edit.putInt("list_mode", 1);
            gridView.setAdapter(this.listAdapter);
            gridView.setNumColumns(1);
            appCompatImageButton = (AppCompatImageButton) findCachedView(ViewIds.viewSwitch);
            iconRes = ir.talrotec.app.R.drawable.menu_grid;
        }
        // The button icon follows the new mode. apply() writes the preference asynchronously, so
        // the call does not wait for disk.
        appCompatImageButton.setImageDrawable(AppCompatResources.getDrawable(this, iconRes));
        edit.apply();
    }

    /**
     * Shows the stored credit divided by 25 with integer division in both balance views; for
     * example, credit "260" shows 260 / 25 = 10. Non-numeric credit throws NumberFormatException,
     * and the catch shows 0 instead without touching the version label.
     */
    private final void updateCreditInfo() {
        User userInfo = getDataBase().getUserInfo();
        // Both balance views must exist. Otherwise only a log line is written and no view changes.
        if (findCachedView(ViewIds.infoCount1TextView) == null || findCachedView(ViewIds.mainCreditTextView) == null) {
            Log.e("TextReader", "Unexpected null view reference : infoCount1TextView or mainpagecredittextview");
            return;
        }
        try {
            int balance = Integer.parseInt(userInfo.getCredit()) / 25;
            TextView textView = (TextView) findCachedView(ViewIds.infoCount1TextView);
            Intrinsics.checkExpressionValueIsNotNull(textView, "infoCount1TextView");
            textView.setText(getString(ir.talrotec.app.R.string.your_balance, balance));
            TextView textView2 = (TextView) findCachedView(ViewIds.mainCreditTextView);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "mainpagecredittextview");
            textView2.setText(getString(ir.talrotec.app.R.string.your_balance, balance));
            TextView textView3 = (TextView) findCachedView(ViewIds.versionInfo);
            Intrinsics.checkExpressionValueIsNotNull(textView3, "versionInfo");
            // The version label also carries the user id, read from the database a second time.
            textView3.setText(getString(ir.talrotec.app.R.string.version) + ": 1.6.73 - " + getDataBase().getUserInfo().getId());
        } catch (Exception e) {
            TextView textView4 = (TextView) findCachedView(ViewIds.infoCount1TextView);
            Intrinsics.checkExpressionValueIsNotNull(textView4, "infoCount1TextView");
            textView4.setText(getString(ir.talrotec.app.R.string.your_balance, 0));
            TextView textView5 = (TextView) findCachedView(ViewIds.mainCreditTextView);
            Intrinsics.checkExpressionValueIsNotNull(textView5, "mainpagecredittextview");
            textView5.setText(getString(ir.talrotec.app.R.string.your_balance, 0));
        }
    }

    /**
     * Runs each time the floating button is tapped. When checkAndRequestPermissions returns false
     * the menu opens at once; otherwise the listener decides when the results arrive.
     */
    private final void checkStoragePermission() {
        if (!checkAndRequestPermissions(new MyActivity.PermissionCheckListener() {
            @Override
            public void onPermissionResult(String permission, int code) {
                Intrinsics.checkParameterIsNotNull(permission, "permissin");
            }

            @Override
            public void onAllPermissionsResult(boolean granted) {
                // All granted opens the menu. A denial shows a confirm dialog whose Yes calls this
                // method again and restarts the request; No ends the flow.
                if (granted) {
                    MainActivity.this.showChoosePhotoMenu();
                    return;
                }
                AppUtils.Helper helper = AppUtils.helper;
                MainActivity mainActivity = MainActivity.this;
                String title = mainActivity.getString(ir.talrotec.app.R.string.permission_dialog_title);
                Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.permission_dialog_title)");
                String message = MainActivity.this.getString(ir.talrotec.app.R.string.permission_dialog_body);
                Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.permission_dialog_body)");
                helper.showConfirmDialog(mainActivity, title, message, ir.talrotec.app.R.string.yes1, ir.talrotec.app.R.string.no1, android.R.drawable.ic_dialog_alert, true, new MyActivity.SimpleCallback() {
                    @Override
                    public void onSuccess() {
                        MainActivity.this.checkStoragePermission();
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }
        })) {
            showChoosePhotoMenu();
        }
    }

    /**
     * Unchecks every drawer item so no entry stays highlighted. It is called after each drawer
     * selection and from the delayed setup in onCreate.
     */
    private final void clearNavChecked() {
        NavigationView navigationView = (NavigationView) findCachedView(ViewIds.navView);
        Intrinsics.checkExpressionValueIsNotNull(navigationView, "nav_view");
        int size = navigationView.getMenu().size();
        for (int i = 0; i < size; i++) {
            MenuItem item = navigationView.getMenu().getItem(i);
            Intrinsics.checkExpressionValueIsNotNull(item, "nav_view.menu.getItem(i)");
            item.setChecked(false);
        }
    }

    /**
     * Reads DISPLAY_NAME from the first row of a content query. It returns an empty name when the
     * query gives no cursor or no rows, which makes getFilePathFromUri fall back to
     * AppUtils.helper.getFileName.
     */
    private final String getDisplayName(Uri uri) {
        String[] projection = {OpenableColumns.DISPLAY_NAME};
        Context applicationContext = getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
        ContentResolver contentResolver = applicationContext.getContentResolver();
        Intrinsics.checkExpressionValueIsNotNull(contentResolver, "applicationContext.contentResolver");
        Cursor query = contentResolver.query(uri, projection, null, null, null);
        String displayName = "";
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    String string = query.getString(0);
                    Intrinsics.checkExpressionValueIsNotNull(string, "theCursor.getString(0)");
                    displayName = string;
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(query, th);
                }
            }
            // The normal path closes the cursor as well.
            CloseableKt.closeFinally(query, null);
        }
        return displayName;
    }

    /**
     * Called from onCreate and onNewIntent. It first registers this activity in SessionState, even
     * when the intent is then ignored, and acts only on ACTION_SEND whose type starts with
     * "image/" or equals "application/pdf".
     */
    private final void handleIncomingIntent() {
        SessionState.Companion.setMainActivity(this);
        Intent intent = getIntent();
        if ((intent != null ? intent.getAction() : null) != null) {
            if (StringsKt.equals(intent.getAction(), Intent.ACTION_SEND, false)) {
                if (intent.getType() != null) {
                    String type = intent.getType();
                    if (type == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // The match is case-sensitive: "image/png" matches and "Image/png" does not.
                    boolean isImage = StringsKt.startsWith(type, "image/", false);
                    boolean isPdf = Intrinsics.areEqual(type, "application/pdf");
                    if (isImage || isPdf) {
                        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                        String valueOf = String.valueOf(uri);
                        String path;
                        if (StringsKt.startsWith(valueOf, "file://", false)) {
                            path = uri != null ? uri.getPath() : null;
                            if (path == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            // A shared file must lie in the shared storage, not in this app's own files
                            if (!isInsideFolder(Environment.getExternalStorageDirectory(), new File(path))) {
                                Log.e("MainActivity", "Shared file is outside of the shared storage: " + path);
                                return;
                            }
                        } else if (uri != null) {
                            // Content URIs are copied, with ".pdf" ensured on the copy's name for
                            // PDFs; for images an empty extension is passed, so the name is kept.
                            path = getFilePathFromUri(this, uri, isPdf ? ".pdf" : "");
                            if (path == null) {
                                Log.e("MainActivity", "Failed to get the path from URI " + valueOf);
                                return;
                            }
                        } else {
                            // A send intent with no EXTRA_STREAM throws NullPointerException here,
                            // and this method has no catch around it.
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        Log.d("intent", "Received incoming file image/pdf uri : " + path);
                        // Images go to EditImageActivity through SessionState, as a gallery pick
                        // does. PDFs are saved, the list is reloaded, and after 500 ms the job at
                        // index 0 of the reloaded list is uploaded.
                        if (isImage) {
                            try {
                                SessionState.Companion.setLastSavedPath(path);
                                SessionState.Companion.setCachedPhotoPath(null);
                                if (SessionState.Companion.getLastSavedPath() != null) {
                                    startActivityDelayed(Reflection.getOrCreateKotlinClass(EditImageActivity.class), 1L, false);
                                }
                            } catch (Exception e) {
                                showToast(ir.talrotec.app.R.string.not_a_document);
                                e.printStackTrace();
                            }
                        } else {
                            getDataBase().saveImage(new ConversionJob(-1, path, "PDF", "", "", "", System.currentTimeMillis() / 1000, "pdf"));
                            refreshLists(true);
                            Window window = getWindow();
                            Intrinsics.checkExpressionValueIsNotNull(window, "this.window");
                            // Posted on the window's decor view, so the upload starts on the main
                            // thread after the list has been reloaded.
                            window.getDecorView().postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    ConversionJob conversionJob = MainActivity.this.textImages.get(0);
                                    Intrinsics.checkExpressionValueIsNotNull(conversionJob, "textImages[0]");
                                    MainActivity.this.uploadTextImage(conversionJob, 0);
                                }
                            }, 500L);
                        }
                    }
                }
            }
        }
    }

    /**
     * Uploads the job's file with the stored API key and user id. The last three characters of the
     * path choose the mode: "/a/doc.pdf" ends in "pdf" and is a PDF, while "/a/doc.PDF" is treated
     * as an image. Each callback updates textImages at position, saves it and redraws without a
     * database reload.
     */
    private final void uploadTextImage(final ConversionJob conversionJob, final int position) {
        final boolean isPdf = Intrinsics.areEqual(StringsKt.takeLast(conversionJob.getFilePath(), 3), "pdf");
        Log.i("TextReader", "Request to upload file => " + conversionJob.getFilePath() + ", isPDF: " + isPdf);
        new WebClient().upload(getDataBase().getApiKey(), getDataBase().getUserInfo().getId(), new File(conversionJob.getFilePath()), new WebClient.Listener() {
            @Override
            public void onStart() {
                // During upload a PDF entry is shown and selected, and an image entry is hidden
                // and unselected. onSuccess reverses these flags; onError only unhides.
                if (isPdf) {
                    MainActivity.this.textImages.get(position).setHidden(false);
                    MainActivity.this.textImages.get(position).setSelected(true);
                } else {
                    MainActivity.this.textImages.get(position).setHidden(true);
                    MainActivity.this.textImages.get(position).setSelected(false);
                }
                DatabaseHelper dataBase = MainActivity.this.getDataBase();
                ConversionJob conversionJob2 = MainActivity.this.textImages.get(position);
                Intrinsics.checkExpressionValueIsNotNull(conversionJob2, "textImages[position]");
                dataBase.saveImage(conversionJob2);
                MainActivity.this.refreshLists(false);
            }

            @Override
            public void onError(String error) {
                Intrinsics.checkParameterIsNotNull(error, "error");
                String string = MainActivity.this.getString(ir.talrotec.app.R.string.communication_error);
                Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.communication_error)");
                MainActivity.this.showMessage(string);
                // An out-of-range position is only logged, since the list may have been replaced
                // or shrunk while the upload ran.
                if (MainActivity.this.textImages.size() <= position) {
                    Log.e("TextReader", "Unexpected position " + position + " to change while textImages.size is " + MainActivity.this.textImages.size());
                    return;
                }
                MainActivity.this.textImages.get(position).setHidden(false);
                DatabaseHelper dataBase = MainActivity.this.getDataBase();
                ConversionJob conversionJob2 = MainActivity.this.textImages.get(position);
                Intrinsics.checkExpressionValueIsNotNull(conversionJob2, "textImages[position]");
                dataBase.saveImage(conversionJob2);
                MainActivity.this.refreshLists(false);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    // Flags are reset before the reply is parsed. Even a status false or
                    // unreadable reply leaves an image entry visible, or a PDF entry hidden and
                    // unselected.
                    if (isPdf) {
                        MainActivity.this.textImages.get(position).setSelected(false);
                        MainActivity.this.textImages.get(position).setHidden(true);
                    } else {
                        MainActivity.this.textImages.get(position).setHidden(false);
                    }
                    DatabaseHelper dataBase = MainActivity.this.getDataBase();
                    ConversionJob conversionJob3 = MainActivity.this.textImages.get(position);
                    Intrinsics.checkExpressionValueIsNotNull(conversionJob3, "textImages[position]");
                    dataBase.saveImage(conversionJob3);
                    MainActivity.this.refreshLists(false);
                    if (response == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    JSONObject jSONObject = new JSONObject(response);
                    // A false status shows the server's error text and stops. A missing "status"
                    // or "error" key throws JSONException, which ends in the technical error
                    // message below.
                    if (!jSONObject.getBoolean("status")) {
                        String string = jSONObject.getString("error");
                        Intrinsics.checkExpressionValueIsNotNull(string, "obj.getString(\"error\")");
                        MainActivity.this.showMessage(string);
                        return;
                    }
                    // Credit in the reply is optional; when present it is stored and the balance
                    // views are redrawn.
                    if (jSONObject.has("credit")) {
                        MainActivity.this.getDataBase().saveCredit(jSONObject.getInt("credit"));
                        MainActivity.this.updateCreditInfo();
                    }
                    // The PDF job id and type are saved on the job before polling starts. The
                    // stored id is what lets onCreate restart polling for unfinished jobs later.
                    if (isPdf) {
                        String jobUniqID = jSONObject.getString("jobUniqID");
                        Intrinsics.checkExpressionValueIsNotNull(jobUniqID, "obj.getString(\"jobUniqID\")");
                        String jobType = jSONObject.getString("type");
                        Intrinsics.checkExpressionValueIsNotNull(jobType, "obj.getString(\"type\")");
                        Log.i("TextReader", "process result => jobUniqID: " + jobUniqID + ", type: " + jobType);
                        conversionJob.setType(jobType);
                        conversionJob.setJobId(jobUniqID);
                        MainActivity.this.getDataBase().saveImage(conversionJob);
                        MainActivity.this.pollPdfJob(jobUniqID);
                    } else {
                        // For images the reply carries the text directly. It is stored with the
                        // current time as the update time.
                        String text = jSONObject.getString("text");
                        Intrinsics.checkExpressionValueIsNotNull(text, "obj.getString(\"text\")");
                        conversionJob.setResult(text);
                        conversionJob.setUpdatedAt(MyActivity.Companion.getCurrentDateTime());
                        MainActivity.this.getDataBase().saveImage(conversionJob);
                        MainActivity.this.showToast(ir.talrotec.app.R.string.main_processed);
                        ir.dorravo.b.a("izxaj");
                        MediaPlayer processedSound = MainActivity.this.processedSound;
                        if (processedSound != null) {
                            processedSound.start();
                        }
                    }
                    // The final reload replaces textImages from the database, so both adapters
                    // show the saved changes.
                    MainActivity.this.refreshLists(true);
                } catch (Exception e) {
                    String string = MainActivity.this.getString(ir.talrotec.app.R.string.technical_error_occured);
                    Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.technical_error_occured)");
                    MainActivity.this.showMessage(string);
                }
            }
        });
    }

    /**
     * Records the size for onResume's one-new-entry test. The start views show only for an empty
     * list; any other size makes them INVISIBLE, which keeps their layout space.
     */
    private final void updateEmptyState(int listSize) {
        this.lastListSize = listSize;
        LinearLayout linearLayout = (LinearLayout) findCachedView(ViewIds.viewStart);
        Intrinsics.checkExpressionValueIsNotNull(linearLayout, "view_start");
        linearLayout.setVisibility(listSize == 0 ? View.VISIBLE : View.INVISIBLE);
        TextView textView = (TextView) findCachedView(ViewIds.viewStartCenter);
        Intrinsics.checkExpressionValueIsNotNull(textView, "view_start_center");
        textView.setVisibility(listSize != 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Uses the same integer division by 25 as updateCreditInfo; for example, credit "75" gives 3
     * in the success dialog. The balance views are redrawn first.
     */
    public final void showCreditSuccess() {
        int balance = Integer.parseInt(getDataBase().getUserInfo().getCredit()) / 25;
        updateCreditInfo();
        AppUtils.Helper helper = AppUtils.helper;
        String title = getString(ir.talrotec.app.R.string.credit_success);
        Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.credit_success)");
        String message = getString(ir.talrotec.app.R.string.dialog_credit_success_body, balance);
        Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.dialo\u2026it_success_body, balance)");
        helper.showMessageDialog(this, title, message, ir.talrotec.app.R.string.ok, android.R.drawable.ic_dialog_alert, true, null);
    }

    /**
     * Polls a PDF job on a main-looper Handler. The first request goes out 2000 ms after the call,
     * then one every 4000 ms while replies have neither "error" nor "result" and lastupdate is at
     * most 30: 30 polls again, 31 stops with a log line. Polling also stops on a transport error,
     * a reply missing "type" or "lastupdate", no job in textImages with this id, or an exception.
     */
    public final void pollPdfJob(final String jobUniqID) {
        Intrinsics.checkParameterIsNotNull(jobUniqID, "jobUniqID");
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Kept so the same poll can be scheduled again from the listener
                final Runnable poller = this;
                new WebClient().deliverPdfPoll(jobUniqID, new WebClient.Listener() {
                    @Override
                    public void onStart() {
                    }

                    // Transport errors only log and schedule no further poll, so this job is not
                    // polled again until onCreate restarts it.
                    @Override
                    public void onError(String error) {
                        Intrinsics.checkParameterIsNotNull(error, "error");
                        Log.d("TextReader", "PollPDFResult: Error " + error);
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            Log.d("TextReader", "PollPDFResult: " + response);
                            ConversionJob conversionJob3 = null;
                            // Finds the job by id in the current list. If several jobs share the
                            // id the last one wins, and none found means the job was deleted.
                            for (ConversionJob candidate : MainActivity.this.textImages) {
                                if (Intrinsics.areEqual(candidate.getJobId(), jobUniqID)) {
                                    conversionJob3 = candidate;
                                }
                            }
                            if (conversionJob3 != null) {
                                if (response == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                                JSONObject jSONObject = new JSONObject(response);
                                if (!jSONObject.has("type") || !jSONObject.has("lastupdate")) {
                                    return;
                                }
                                // "newCredit" is optional; when present it is stored and the
                                // balance views are redrawn.
                                if (jSONObject.has("newCredit")) {
                                    MainActivity.this.getDataBase().saveCredit(jSONObject.getInt("newCredit"));
                                    MainActivity.this.updateCreditInfo();
                                }
                                // Only convCost and pagesDone are checked, but pagesTotal and
                                // wordCount are read too; if either is absent, getString throws
                                // and the catch reports a technical error. For example, pages 3 of
                                // 10, 1200 words and cost 75 give metadata "3,10,1200,75,".
                                if (jSONObject.has("convCost") && jSONObject.has("pagesDone")) {
                                    String convCost = jSONObject.getString("convCost");
                                    Intrinsics.checkExpressionValueIsNotNull(convCost, "json.getString(\"convCost\")");
                                    String pagesDone = jSONObject.getString("pagesDone");
                                    Intrinsics.checkExpressionValueIsNotNull(pagesDone, "json.getString(\"pagesDone\")");
                                    String pagesTotal = jSONObject.getString("pagesTotal");
                                    Intrinsics.checkExpressionValueIsNotNull(pagesTotal, "json.getString(\"pagesTotal\")");
                                    String wordCount = jSONObject.getString("wordCount");
                                    Intrinsics.checkExpressionValueIsNotNull(wordCount, "json.getString(\"wordCount\")");
                                    conversionJob3.setMetadata(pagesDone + "," + pagesTotal + "," + wordCount + "," + convCost + ",");
                                    Log.d("TextReader", "Update metadata " + conversionJob3.getMetadata());
                                    MainActivity.this.getDataBase().saveImage(conversionJob3);
                                    MainActivity.this.refreshLists(false);
                                } else {
                                    Log.d("TextReader", "PollPDFResult: Response does not include any conversion metrics " + response);
                                }
                                // An error takes precedence over a result. The job is shown again
                                // with result "error" and cleared time and metadata, which also
                                // stops onCreate from restarting its polling.
                                if (jSONObject.has("error")) {
                                    AppUtils.Helper helper = AppUtils.helper;
                                    MainActivity mainActivity = MainActivity.this;
                                    String title = mainActivity.getString(ir.talrotec.app.R.string.dialog_pdf_conversion_failed_title);
                                    Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.dialo\u2026_conversion_failed_title)");
                                    String message = jSONObject.getString("error");
                                    Intrinsics.checkExpressionValueIsNotNull(message, "json.getString(\"error\")");
                                    helper.showMessageDialog(mainActivity, title, message, ir.talrotec.app.R.string.ok, android.R.drawable.ic_dialog_alert, true, null);
                                    conversionJob3.setHidden(false);
                                    conversionJob3.setUpdatedAt("");
                                    conversionJob3.setResult("error");
                                    conversionJob3.setMetadata("");
                                    MainActivity.this.getDataBase().saveImage(conversionJob3);
                                    MainActivity.this.refreshLists(false);
                                } else if (jSONObject.has("result")) {
                                    // The download address is the base address resource plus the
                                    // returned result. The job is saved before download is
                                    // started.
                                    String downloadAddress = MainActivity.this.getString(ir.talrotec.app.R.string.base_web_address_for_pdf_download) + jSONObject.getString("result");
                                    Log.d("TextReader", "PollPDFResult: Conversion complete " + downloadAddress);
                                    conversionJob3.setHidden(false);
                                    conversionJob3.setResult(downloadAddress);
                                    conversionJob3.setUpdatedAt(MyActivity.Companion.getCurrentDateTime());
                                    MainActivity.this.getDataBase().saveImage(conversionJob3);
                                    conversionJob3.download(MainActivity.this);
                                    MainActivity.this.showToast(ir.talrotec.app.R.string.main_processed);
                                    ir.dorravo.b.a("izxaj");
                                    MediaPlayer processedSound = MainActivity.this.processedSound;
                                    if (processedSound != null) {
                                        processedSound.start();
                                    }
                                    MainActivity.this.refreshLists(false);
                                } else if (jSONObject.getInt("lastupdate") <= 30) {
                                    handler.postDelayed(poller, 4000L);
                                } else {
                                    Log.d("TextReader", "PollPDFResult: Timed out with lastupdate = " + jSONObject.getInt("lastupdate"));
                                }
                            } else {
                                Log.d("TextReader", "The text image with job id " + jobUniqID + " has been deleted, will stop the polling process");
                            }
                        } catch (Exception e) {
                            Log.e("TextReader", "PollPDFResult: unreadable response " + response, e);
                            MainActivity.this.showMessage(MainActivity.this.getString(ir.talrotec.app.R.string.technical_error_occured));
                        }
                    }
                });
            }
        }, 2000L);
    }

    /**
     * Closes the drawer and unchecks all items first, then routes the tap. Credit and profile open
     * through startActivityDelayed, logout and the bot entry show dialogs, and about, referral and
     * rules open through startActivityByClass. Unknown ids only close the drawer; the method
     * always returns true.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        Class activityClass;
        Intrinsics.checkParameterIsNotNull(menuItem, "item");
        int itemId = menuItem.getItemId();
        ((DrawerLayout) findCachedView(ViewIds.drawerLayout)).closeDrawer(GravityCompat.START);
        clearNavChecked();
        if (itemId == ir.talrotec.app.R.id.navIncrease) {
            startActivityDelayed(Reflection.getOrCreateKotlinClass(AddCreditActivity.class), 1L, false);
            return true;
        } else if (itemId == ir.talrotec.app.R.id.navLogout) {
            showLogoutDialog();
            return true;
        } else if (itemId == ir.talrotec.app.R.id.navProfile) {
            startActivityDelayed(Reflection.getOrCreateKotlinClass(ProfileActivity.class), 1L, false);
            return true;
        } else if (itemId == ir.talrotec.app.R.id.navAbout) {
            activityClass = AboutUsActivity.class;
        } else if (itemId == ir.talrotec.app.R.id.navReferral) {
            activityClass = ReferralActivity.class;
        } else if (itemId == ir.talrotec.app.R.id.navTelegramBotIntro) {
            showTelegramBotDialog();
            return true;
        } else if (itemId == ir.talrotec.app.R.id.navRules) {
            activityClass = RulesActivity.class;
        } else {
            return true;
        }
        startActivityByClass(Reflection.getOrCreateKotlinClass(activityClass), false);
        return true;
    }

    /**
     * A null from findViewById is stored too, but it reads back as a miss, so a view that is not
     * found is searched again on each call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Results from started activities are only logged; no request code is handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d("MainActivity", "Return from an activity " + requestCode + ", " + resultCode);
    }

    /**
     * An open drawer is closed and the back-press count reset to 0. Otherwise the superclass
     * handles the press first, and the activity finishes only when getBackPressCount() then reads
     * 2; any other count shows the main_back_again toast.
     */
    @Override
    public void onBackPressed() {
        if (((DrawerLayout) findCachedView(ViewIds.drawerLayout)).isDrawerOpen(GravityCompat.START)) {
            ((DrawerLayout) findCachedView(ViewIds.drawerLayout)).closeDrawer(GravityCompat.START);
            setBackPressCount(0);
            return;
        }
        super.onBackPressed();
        if (getBackPressCount() == 2) {
            finish();
        } else {
            showToast(ir.talrotec.app.R.string.main_back_again);
        }
    }

    /**
     * Startup order: OpenCV, layout and drawer, then the stored jobs and restarted polls, then
     * both adapters over the same list and the saved view mode. After that come the deferred user
     * info, the rating prompt and the launch intent; the sounds are created last.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        // On success the opencv_java3 native library is also loaded explicitly; a failure is only
        // logged and startup continues.
        if (!OpenCVLoader.initDebug()) {
            Log.e(MainActivity.class.getSimpleName(), "  OpenCVLoader.initDebug(), not working.");
        } else {
            System.loadLibrary("opencv_java3");
            Log.d(MainActivity.class.getSimpleName(), "  OpenCVLoader.initDebug(), working.");
        }
        setBackPressEnabled(false);
        super.onCreate(bundle);
        setContentView(ir.talrotec.app.R.layout.activity_main_nav);
        Window window = getWindow();
        Intrinsics.checkExpressionValueIsNotNull(window, "window");
        View decorView = window.getDecorView();
        Intrinsics.checkExpressionValueIsNotNull(decorView, "window.decorView");
        // Forces right-to-left layout whenever the decor view reports left-to-right.
        if (decorView.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            decorView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setSupportActionBar((Toolbar) findViewById(ir.talrotec.app.R.id.mainHeaderView1));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(ir.talrotec.app.R.drawable.ic_menu);
        }
        ((DrawerLayout) findCachedView(ViewIds.drawerLayout)).setScrimColor(0x55000000);
        ((NavigationView) findCachedView(ViewIds.navView)).setNavigationItemSelectedListener(this);
        // For one particular store name the bot entry is hidden from the drawer.
        if (Intrinsics.areEqual(AppUtils.helper.getStoreName(this), "Cafebazaar")) {
            NavigationView navigationView = (NavigationView) findCachedView(ViewIds.navView);
            Intrinsics.checkExpressionValueIsNotNull(navigationView, "nav_view");
            MenuItem findItem = navigationView.getMenu().findItem(ir.talrotec.app.R.id.navTelegramBotIntro);
            if (findItem != null) {
                findItem.setVisible(false);
            }
        }
        ((FloatingActionButton) findCachedView(ViewIds.fab)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MainActivity.this.checkStoragePermission();
            }
        });
        // Loads with listImages(true), while later reloads pass false; what the flag changes lies
        // inside DatabaseHelper.
        this.textImages = getDataBase().listImages(true);
        updateEmptyState(this.textImages.size());
        // Restarts polling for PDF jobs that have a job id, no display result and a result other
        // than "error", meaning uploaded jobs that never got an outcome.
        for (ConversionJob next : this.textImages) {
            if (next.isPdf() && next.getDisplayResult().length() == 0 && !Intrinsics.areEqual(next.getResult(), "error") && next.getJobId().length() > 0) {
                Log.d("TextReader", "Restarting pdf polling for job id " + next.getJobId());
                pollPdfJob(next.getJobId());
            }
        }
        DatabaseHelper dataBase = getDataBase();
        LayoutInflater layoutInflater = getLayoutInflater();
        Intrinsics.checkExpressionValueIsNotNull(layoutInflater, "layoutInflater");
        // Both adapters receive the same list and route delete, options and open actions to the
        // same handlers. Opening stores the job in SessionState before ImageDetailActivity starts.
        this.listAdapter = new TextImageAdapter2(dataBase, layoutInflater, this.textImages, new TextImageAdapter2.ItemActionListener() {
            @Override
            public void onDeleteClick(ConversionJob conversionJob, int position) {
                Intrinsics.checkParameterIsNotNull(conversionJob, "textImage");
                MainActivity.this.showDeleteConfirm(conversionJob);
            }

            @Override
            public void onOptionsClick(ConversionJob conversionJob, int position, View view) {
                Intrinsics.checkParameterIsNotNull(conversionJob, "textImage");
                MainActivity.this.showPhotoMenu(conversionJob, position, view);
            }

            @Override
            public void onItemClick(ConversionJob conversionJob, int position) {
                Intrinsics.checkParameterIsNotNull(conversionJob, "textImage");
                SessionState.Companion.setCurrentImage(conversionJob);
                MainActivity.this.startActivityByClass(Reflection.getOrCreateKotlinClass(ImageDetailActivity.class), false);
            }
        });
        // In the grid adapter, onOpenDocx leads to the delete confirm, as the list adapter's
        // delete action does.
        this.gridAdapter = new TextImageAdapter(dataBase, layoutInflater, this.textImages, new TextImageAdapter.ItemActionListener() {
            @Override
            public void onOpenDocx(ConversionJob conversionJob, int position) {
                Intrinsics.checkParameterIsNotNull(conversionJob, "textImage");
                MainActivity.this.showDeleteConfirm(conversionJob);
            }

            @Override
            public void onShowMenu(ConversionJob conversionJob, int position, View view) {
                Intrinsics.checkParameterIsNotNull(conversionJob, "textImage");
                MainActivity.this.showPhotoMenu(conversionJob, position, view);
            }

            @Override
            public void onOpen(ConversionJob conversionJob, int position) {
                Intrinsics.checkParameterIsNotNull(conversionJob, "textImage");
                SessionState.Companion.setCurrentImage(conversionJob);
                MainActivity.this.startActivityByClass(Reflection.getOrCreateKotlinClass(ImageDetailActivity.class), false);
            }
        });
        GridView gridView = (GridView) findCachedView(ViewIds.gridView);
        Intrinsics.checkExpressionValueIsNotNull(gridView, "mainActivityGridView1");
        // The screen always starts in list mode and toggles once to grid unless the saved mode is
        // 1, so the default of 2 shows the grid on first run.
        gridView.setNumColumns(1);
        gridView.setAdapter(this.listAdapter);
        if (getSharedPreferences("prefs", Context.MODE_PRIVATE).getInt("list_mode", 2) != 1) {
            AppCompatImageButton appCompatImageButton = (AppCompatImageButton) findCachedView(ViewIds.viewSwitch);
            Intrinsics.checkExpressionValueIsNotNull(appCompatImageButton, "vwSwitch");
            toggleListMode(appCompatImageButton);
        }
        ((AppCompatImageButton) findCachedView(ViewIds.viewSwitch)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                AppCompatImageButton viewSwitch = (AppCompatImageButton) MainActivity.this.findCachedView(ViewIds.viewSwitch);
                Intrinsics.checkExpressionValueIsNotNull(viewSwitch, "vwSwitch");
                MainActivity.this.toggleListMode(viewSwitch);
            }
        });
        ((FloatingActionButton) findCachedView(ViewIds.fab)).postDelayed(new Runnable() {
            @Override
            public final void run() {
                // Runs 200 ms later. It wires the credit label to AddCreditActivity and fills in
                // name and balance. A name part stored as the text "null" is blanked, so first
                // name "A" with last name "null" shows as "A ".
                TextView textView = (TextView) MainActivity.this.findCachedView(ViewIds.mainCreditTextView);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        MainActivity.this.startActivityDelayed(Reflection.getOrCreateKotlinClass(AddCreditActivity.class), 1L, false);
                    }
                });
                try {
                    User userInfo = MainActivity.this.getDataBase().getUserInfo();
                    if (Intrinsics.areEqual(userInfo.getFirstName(), "null")) {
                        userInfo.setFirstName("");
                    }
                    if (Intrinsics.areEqual(userInfo.getLastName(), "null")) {
                        userInfo.setLastName("");
                    }
                    TextView textView2 = (TextView) MainActivity.this.findCachedView(ViewIds.infoFullNameTextView);
                    Intrinsics.checkExpressionValueIsNotNull(textView2, "infoFullNameTextView");
                    textView2.setText(userInfo.getFirstName() + " " + userInfo.getLastName());
                    MainActivity.this.updateCreditInfo();
                } catch (Exception e) {
                }
                // Any failure while filling user info is swallowed, and the drawer checks are
                // still cleared.
                MainActivity.this.clearNavChecked();
            }
        }, 200L);
        SessionState.Companion.setMainActivity(this);
        // Rating prompt: this launch is counted, and the prompt shows only after 5 hours since
        // install and at least 5 launches.
        RateThisApp rateDialog = new RateThisApp(this, "ir.talrotec.app");
        rateDialog.countLaunch();
        rateDialog.setMinimumInstallTime(TimeUnit.HOURS, 5L);
        rateDialog.setMinimumLaunchTimes(5);
        rateDialog.setTitle(getString(ir.talrotec.app.R.string.rate_dialog_title));
        rateDialog.setLaterText(getString(ir.talrotec.app.R.string.rate_dialog_button_later));
        rateDialog.setRateNowText(getString(ir.talrotec.app.R.string.rate_dialog_button_ratenow));
        rateDialog.setStoreUrl(null);
        rateDialog.setMessage(getString(ir.talrotec.app.R.string.rate_dialog_body_line1) + "\n" + getString(ir.talrotec.app.R.string.rate_dialog_body_line2));
        rateDialog.showIfConditionsMet();
        // The share intent is handled after the list and adapters exist, since its PDF path
        // reloads and uploads through them.
        handleIncomingIntent();
        // Both players are created last; until then the null checks in the pick and result
        // callbacks skip playback.
        this.processedSound = MediaPlayer.create(this, ir.talrotec.app.R.raw.sound95);
        this.pickSound = MediaPlayer.create(this, ir.talrotec.app.R.raw.sound81);
    }

    /**
     * Both players are released and nulled, so later callbacks skip playback instead of using
     * released players.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.processedSound != null) {
            this.processedSound.release();
            this.processedSound = null;
        }
        if (this.pickSound != null) {
            this.pickSound.release();
            this.pickSound = null;
        }
    }

    /**
     * setIntent replaces the stored intent, so handleIncomingIntent reads the new share rather
     * than the launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIncomingIntent();
    }

    /**
     * The toolbar home button opens the drawer; any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkParameterIsNotNull(menuItem, "item");
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        ((DrawerLayout) findCachedView(ViewIds.drawerLayout)).openDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.wasPaused = true;
    }

    /**
     * After a pause, the list is reloaded and redrawn 100 ms later. For example, lastListSize 4
     * and a reloaded size of 5 updates the empty state and uploads index 0 after 500 ms; a size of
     * 4 or 6 uploads nothing and leaves lastListSize as it was.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.wasPaused) {
            ((FloatingActionButton) findCachedView(ViewIds.fab)).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    MainActivity mainActivity = MainActivity.this;
                    mainActivity.textImages = mainActivity.getDataBase().listImages(false);
                    MainActivity.this.refreshLists(false);
                    // Exactly one new item since the last check: process it right away
                    if (MainActivity.this.textImages.size() == MainActivity.this.lastListSize + 1) {
                        MainActivity.this.updateEmptyState(MainActivity.this.textImages.size());
                        ((GridView) MainActivity.this.findCachedView(ViewIds.gridView)).postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                ConversionJob conversionJob = MainActivity.this.textImages.get(0);
                                Intrinsics.checkExpressionValueIsNotNull(conversionJob, "textImages[0]");
                                MainActivity.this.uploadTextImage(conversionJob, 0);
                            }
                        }, 500L);
                    }
                }
            }, 100L);
            this.wasPaused = false;
        }
        // Checked on every resume, including the first one after onCreate, regardless of
        // wasPaused.
        if (shouldUpdateCreditOnResume) {
            Log.d("MainAct", "shouldUpdateCreditOnResume is true");
            updateCreditInfo();
        }
    }

    /**
     * Copies the content at uri into filesDir and returns the copy's absolute path, or null. The
     * name comes from the display name, falling back to AppUtils.helper.getFileName; a null
     * fallback throws NullPointerException.
     */
    public final String getFilePathFromUri(Context context, Uri uri, String extensionToAdd) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(uri, "contentUri");
        Intrinsics.checkParameterIsNotNull(extensionToAdd, "extensionToAdd");
        String displayName = getDisplayName(uri);
        if (displayName.length() == 0) {
            displayName = AppUtils.helper.getFileName(uri);
            if (displayName == null) {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        // Keeps only the last name part, so "../x.pdf" becomes "x.pdf" and "a/b/c.png" becomes
        // "c.png".
        displayName = new File(displayName).getName();
        if (!TextUtils.isEmpty(displayName)) {
            File filesDir = getFilesDir();
            Intrinsics.checkExpressionValueIsNotNull(filesDir, "filesDir");
            String path = filesDir.getPath() + File.separator + displayName;
            // The extension is appended only when the path does not already end with it: "scan"
            // with ".pdf" gives "scan.pdf", and "scan.pdf" stays as it is.
            if (!Intrinsics.areEqual(StringsKt.takeLast(path, extensionToAdd.length()), extensionToAdd)) {
                path = path + extensionToAdd;
            }
            File file = new File(path);
            final File base = file;
            int counter = 2;
            // On a name clash "a.pdf" becomes "a2.pdf", then "a3.pdf". Every attempt is built from
            // the first candidate, not from the previous attempt.
            while (file.exists()) {
                String numbered = base.getPath().replaceFirst("\\.pdf$", counter + ".pdf");
                if (numbered.equals(base.getPath())) {
                    // Without ".pdf" at the end of the name the counter goes in front of it
                    numbered = new File(base.getParent(), counter + "_" + base.getName()).getPath();
                }
                path = numbered;
                file = new File(path);
                counter++;
            }
            // Final containment check on canonical paths; a target outside filesDir is refused
            // with null.
            if (!isInsideFolder(filesDir, file)) {
                Log.e("MainActivity", "Import path is outside of the files folder: " + file.getPath());
                return null;
            }
            Log.d("MainActivity", "Path for import: " + file.getPath());
            // The copy goes to the first free name, and that file's absolute path is returned.
            AppUtils.helper.copyUriToFile(context, uri, file);
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * True when the file's canonical path starts with the folder's canonical path plus a
     * separator, so "/d/files2/x" is not inside "/d/files" and the folder itself does not count.
     * Canonical paths resolve ".." and symbolic links; an IOException gives false.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * With reload true, the list is replaced from the database and the empty state updated; with
     * false, the current list is only pushed to the adapters. Adapters that are still null, before
     * onCreate builds them, are skipped.
     */
    public final void refreshLists(boolean reload) {
        if (reload) {
            this.textImages = getDataBase().listImages(false);
            updateEmptyState(this.textImages.size());
        }
        if (this.listAdapter != null) {
            this.listAdapter.setItems(this.textImages);
        }
        if (this.gridAdapter != null) {
            this.gridAdapter.setItems(this.textImages);
        }
    }

    /**
     * A job flagged hidden cannot be deleted, and a message dialog is shown instead. Yes deletes
     * the database row by getPosition(), then tries to delete the file, ignoring any failure, and
     * finally reloads the list.
     */
    public final void showDeleteConfirm(final ConversionJob conversionJob) {
        Intrinsics.checkParameterIsNotNull(conversionJob, "textImage");
        if (conversionJob.isHidden()) {
            AppUtils.Helper helper = AppUtils.helper;
            String title = getString(ir.talrotec.app.R.string.dialog_delete_failed_title);
            Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.dialog_delete_failed_title)");
            String message = getString(ir.talrotec.app.R.string.dialog_delete_failed_body);
            Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.dialog_delete_failed_body)");
            helper.showMessageDialog(this, title, message, ir.talrotec.app.R.string.ok, android.R.drawable.ic_dialog_alert, true, null);
            return;
        }
        AppUtils.Helper helper2 = AppUtils.helper;
        String title2 = getString(ir.talrotec.app.R.string.main_delete);
        Intrinsics.checkExpressionValueIsNotNull(title2, "getString(R.string.main_delete)");
        String message2 = getString(ir.talrotec.app.R.string.main_delete_desc);
        Intrinsics.checkExpressionValueIsNotNull(message2, "getString(R.string.main_delete_desc)");
        helper2.showConfirmDialog(this, title2, message2, ir.talrotec.app.R.string.yes1, ir.talrotec.app.R.string.no1, android.R.drawable.ic_dialog_alert, false, new MyActivity.SimpleCallback() {
            @Override
            public void onSuccess() {
                MainActivity mainActivity = MainActivity.this;
                mainActivity.getDataBase().deleteImage(conversionJob.getPosition());
                try {
                    FileUtils.deleteFile(MainActivity.this, new File(conversionJob.getFilePath()));
                } catch (Exception e) {
                }
                MainActivity.this.refreshLists(true);
            }

            @Override
            public void onFailure() {
            }
        });
    }
}

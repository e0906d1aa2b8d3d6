/*
 * A non-final activity that bundles runtime-permission requests, file picking, photo capture with
 * a handoff to cropping, scanner results, a progress HUD, toasts, delayed navigation and
 * back-press counting. Request methods store a listener in a field and launch a system intent or
 * dialog under one of the private request codes. onActivityResult and onRequestPermissionsResult
 * later route each result by that code back to the stored listener or to documentScanner. onCreate
 * creates the DatabaseHelper, so getDataBase only works after it has run. The nested MyApplication
 * sets up fonts, push and analytics at process start, and Helpers offers date formatting and
 * grayscale conversion.
 */
package ir.talrotec.app.components;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.flurry.android.FlurryAgent;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.kaopiz.kprogresshud.KProgressHUD;
import billing.util.BillingHelper;
import com.labters.documentscanner.helpers.ScannerConstants;
import com.onesignal.OneSignal;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import app.dialog.DatabaseHelper;

import ir.talrotec.app.R;
import ir.talrotec.app.scenarios.image.EditImageActivity;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

@SuppressLint("Registered")
public class MyActivity extends AppCompatActivity {
    public static final Helpers Companion = new Helpers(null);
    /**
     * When false, onBackPressed still counts the press but skips the default back navigation.
     */
    private boolean backPressEnabled = true;
    /**
     * Counts back presses; each press posts its own reset to 0 four seconds later, and onResume
     * also clears it.
     */
    private int backPressCount;
    /**
     * Read only in onCreate, so setFullScreen has an effect only if it is called before this
     * class's onCreate runs.
     */
    private boolean fullScreen;

    private boolean useStatusBarColor;
    private int statusBarColor = Color.parseColor("#5656ff");
    /**
     * Receives REQUEST_SCAN results in onActivityResult, which throws a NullPointerException if
     * this is null when such a result arrives; onDestroy disposes of it and clears it.
     */
    private BillingHelper documentScanner;
    /**
     * The HUD most recently shown by showProgress, kept so hideProgress and the next showProgress
     * can dismiss it; null until the first showProgress.
     */
    private KProgressHUD progressHud;


    /**
     * Set by checkAndRequestPermissions and read in onRequestPermissionsResult; a later call
     * replaces it.
     */
    private PermissionCheckListener permissionListener;
    private SelectFileListener selectFileListener;
    /**
     * Must hold a URI string before a REQUEST_CAPTURE result arrives: onActivityResult parses it,
     * and throws an uninitialized-property exception when it is null.
     */
    public String currentPhotoPath;
    /**
     * Request codes 101 to 105 tell the started activities' results apart in onActivityResult;
     * capture and crop are protected so subclasses can launch with them.
     */
    protected final int REQUEST_CAPTURE = 101;

    private final int REQUEST_PICK_FILE = 102;
    private final int REQUEST_PERMISSIONS = 103;

    /**
     * Exposes the private scan code so a caller can start a scan whose result onActivityResult
     * sends to documentScanner.
     */
    public final int getScanRequestCode() {
        return REQUEST_SCAN;
    }

    private final int REQUEST_SCAN = 104;

    protected final int REQUEST_CROP = 105;

    /**
     * Returns the helper created in onCreate, and throws an uninitialized-property exception when
     * dataBase is still null.
     */
    public final DatabaseHelper getDataBase() {
        DatabaseHelper databaseHelper = this.dataBase;
        if (databaseHelper != null) {
            return databaseHelper;
        }
        Intrinsics.throwUninitializedPropertyAccessException("dataBase");
        throw null;
    }

    public DatabaseHelper dataBase;

    private String appName = "matnyar";

    /**
     * Callback for pickFile; it receives the URI from the picker's result intent.
     */
    public interface SelectFileListener {
        void onFileSelected(Uri uri);
    }

    /**
     * Returns true when any of storage read, storage write, camera or internet is not yet granted;
     * in that case a request for all four has been started and the outcome reaches the listener
     * through onRequestPermissionsResult. Returns false when all four are already granted; the
     * listener is still stored but is not called.
     */
    public final boolean checkAndRequestPermissions(PermissionCheckListener aPermissionCheckListener) {
        Intrinsics.checkParameterIsNotNull(aPermissionCheckListener, "aPermissionCheckListener");
        permissionListener = aPermissionCheckListener;

        int permission_read_external = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int permission_write_external = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission_camera = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
        int permission_internet = ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET);

        if (permission_read_external != PackageManager.PERMISSION_GRANTED || permission_write_external != PackageManager.PERMISSION_GRANTED || permission_camera != PackageManager.PERMISSION_GRANTED || permission_internet != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE
                    , android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA, Manifest.permission.INTERNET}, REQUEST_PERMISSIONS);

            return true;
        }
        return false;
    }


    public final String getAppName() {
        return appName;
    }


    /**
     * Process-level setup: ViewPump font interception, OneSignal push whose user id is stored
     * through UserIdSetter, Flurry analytics, and an inert lifecycle callback.
     */
    public static final class MyApplication extends Application {


        @Override
        public void onCreate() {
            super.onCreate();

            // Must run before any activity inflates views, because every MyActivity wraps its
            // context with ViewPumpContextWrapper in attachBaseContext and relies on this
            // configuration.
            ViewPump.Builder viewPumpBuilder = ViewPump.builder();
            viewPumpBuilder.addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/font3m.ttf").build()));
            ViewPump.init(viewPumpBuilder.build());
            OneSignal.Builder oneSignalBuilder = OneSignal.startInit(this);
            oneSignalBuilder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
            oneSignalBuilder.unsubscribeWhenNotificationsAreDisabled(true);
            oneSignalBuilder.init();
            // UserIdSetter copies the OneSignal user id into SessionState once OneSignal reports
            // its ids.
            OneSignal.idsAvailable(UserIdSetter.INSTANCE);
            FlurryAgent.Builder builder = new FlurryAgent.Builder();
            builder.withLogEnabled(true);
            builder.withCaptureUncaughtExceptions(true);
            // Returning to the app within 10000 ms of leaving it continues the same Flurry session
            // instead of starting a new one.
            builder.withContinueSessionMillis(10000L);
            builder.withLogLevel(Log.VERBOSE);
            builder.build(this, "YOUR_FLURRY_API_KEY");
            registerActivityLifecycleCallbacks(new EmptyLifecycleCallbacks());
        }
    }

    /**
     * Stateless utilities, reached through the static Companion instance.
     */
    public static final class Helpers {
        private Helpers() {
        }

        /**
         * Formats the current moment with the default locale's default date and time styles.
         */
        public final String getCurrentDateTime() {
            String fDate = java.text.DateFormat.getDateTimeInstance().format(new Date());
            Intrinsics.checkExpressionValueIsNotNull(fDate, "DateFormat.getDateTimeInstance().format(Date())");
            return fDate;
        }

        /**
         * Draws the source onto a new ARGB_8888 bitmap of the same size through a color matrix
         * with saturation 0. This turns each pixel to gray while keeping its alpha, and leaves the
         * source bitmap unchanged.
         */
        public final Bitmap toGrayscale(Bitmap bmpOriginal) {
            Intrinsics.checkParameterIsNotNull(bmpOriginal, "bmpOriginal");
            int width = bmpOriginal.getWidth();
            int height = bmpOriginal.getHeight();
            Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmpGrayscale);
            Paint paint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0.0f);
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            c.drawBitmap(bmpOriginal, 0.0f, 0.0f, paint);
            Intrinsics.checkExpressionValueIsNotNull(bmpGrayscale, "bmpGrayscale");
            return bmpGrayscale;
        }

        /**
         * Used only to create Companion; the marker argument is ignored.
         */
        public Helpers(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Does nothing before the first showProgress; the dismissed HUD stays referenced, so a later
     * call dismisses it again.
     */
    public final void hideProgress() {
        KProgressHUD hud = progressHud;
        if (hud != null) {
            hud.dismiss();
        }
    }


    // Default-argument bridge for showProgress: bit 0 of the mask means no label was passed.
    public static void showProgressWithDefaults(MyActivity activity, String label, int defaultsMask, Object marker) {
        // A null marker is the only accepted case. For example, mask 1 with label "x" still shows
        // the please_wait text, because bit 0 discards the label.
        if (marker == null) {
            if ((defaultsMask & 1) != 0) {
                label = null;
            }
            activity.showProgress(label);
            return;
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showProgress");
    }

    /**
     * Shows a spinning HUD that cannot be cancelled and dims the screen by half, labelled with the
     * given text or with please_wait when label is null, and keeps it in progressHud.
     */
    public final void showProgress(String label) {
        // An earlier HUD is dismissed first, so a second call does not leave it on screen
        hideProgress();
        KProgressHUD hud = KProgressHUD.create(this);
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        String title = label;
        if (label == null) {
            title = getString(R.string.please_wait);
        }
        hud.setLabel(title);
        hud.setCancellable(false);
        hud.setAnimationSpeed(2);
        hud.setDimAmount(0.5f);
        hud.show();
        progressHud = hud;
    }


    public final void pickFile(String type, SelectFileListener listener) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(listener, "listener");


        selectFileListener = listener;


        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);


        intent.setType(type);

        startActivityForResult(Intent.createChooser(intent, "Choose a file"), REQUEST_PICK_FILE);   // REQUEST_PICK_FILE is an int (only for local use) which identifies our request
    }


    public interface SimpleCallback {


        void onFailure();

        void onSuccess();
    }


    /**
     * onPermissionResult is called once per returned permission, in the order returned;
     * onAllPermissionsResult is then called once.
     */
    public interface PermissionCheckListener {

        void onAllPermissionsResult(boolean isGranted);

        void onPermissionResult(String permission, int grantResult);
    }

    public final int getBackPressCount() {
        return backPressCount;
    }

    public final void setBackPressCount(int count) {
        backPressCount = count;
    }

    public final void setBackPressEnabled(boolean enabled) {
        backPressEnabled = enabled;
    }

    public final void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public final void setDocumentScanner(BillingHelper scanner) {
        documentScanner = scanner;
    }

    public final BillingHelper getDocumentScanner() {
        return documentScanner;
    }

    /**
     * Starts the activity for the given Kotlin class and finishes this one when finish is true. If
     * starting fails, for example because the activity is not declared in the manifest, the error
     * is printed and sent to Crashlytics instead of crashing, and finish is skipped.
     */
    public final void startActivityByClass(KClass<?> className, boolean finish) {
        Intrinsics.checkParameterIsNotNull(className, "className");
        try {
            startActivity(new Intent(this, JvmClassMappingKt.getJavaClass(className)));
            if (finish) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Does the same start after delayInMillis on a java.util.Timer thread rather than the main
     * thread, with a new Timer for each call.
     */
    public final void startActivityDelayed(KClass<?> className, long delayInMillis, boolean finish) {
        Intrinsics.checkParameterIsNotNull(className, "className");
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    startActivity(new Intent(MyActivity.this, JvmClassMappingKt.getJavaClass(className)));
                    if (finish) {
                        finish();
                    }
                    // Cancels the Timer too, which ends its thread.
                    timer.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }, delayInMillis);
    }


    @Override
    protected void attachBaseContext(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "newBase");
        // Wrapping the base context lets the ViewPump setup in MyApplication apply the default
        // font to every view this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Capture results are handled without checking resultCode: the photo at currentPhotoPath
        // is loaded, then the crop editor is opened.
        if (requestCode == REQUEST_CAPTURE) {
            String photoPath = currentPhotoPath;
            if (photoPath == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mCurrentPhotoPath");
                throw null;
            }
            try {
                // The bitmap goes into the scanner library's static field, not into the intent,
                // and is set before EditImageActivity is started.
                ScannerConstants.selectedImageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(photoPath));
            } catch (IOException e) {
                // sneakyThrow rethrows the IOException unchecked, so it leaves onActivityResult
                // without being declared.
                throw sneakyThrow(e);
            }

            startActivityForResult(new Intent(this, EditImageActivity.class), REQUEST_CROP);
        } else if (requestCode == REQUEST_PICK_FILE) {

            // Any exception here is swallowed and the result is ignored; this includes the
            // null-data case below and any exception thrown by the listener.
            try {
                if (data != null) {


                    Uri uri = data.getData();

                    if (selectFileListener != null) {
                        selectFileListener.onFileSelected(uri);
                    }


                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } catch (Exception e) {
                return;
            }


        } else {
            // A REQUEST_CROP result, or any other code, matches no branch and is ignored here.
            if (requestCode == REQUEST_SCAN) {
                BillingHelper scanner = documentScanner;
                if (scanner != null) {
                    // Passes resultCode and data on unchanged, so the scanner helper does its own
                    // success check.
                    scanner.handleActivityResult(requestCode, resultCode, data);
                    return;
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // The press is counted even when back navigation is disabled. Example: two presses 1 s
        // apart give a count of 2, and the first press's reset task sets it back to 0 at the 4 s
        // mark, whatever the second press did.
        if (backPressEnabled) {
            super.onBackPressed();
        }
        backPressCount++;


        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                setBackPressCount(0);
            }
        }, 4000);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The status-bar flags apply only from API 21 (Lollipop), where setStatusBarColor exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (fullScreen) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (useStatusBarColor) {
                Window window = getWindow();
                Intrinsics.checkExpressionValueIsNotNull(window, "window");
                window.setStatusBarColor(statusBarColor);
            }
        }
        // Created after the window setup; getDataBase throws until this line has run.
        this.dataBase = new DatabaseHelper(this);


        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes of the scanner and drops the reference, so nothing uses it after the activity
        // is destroyed.
        BillingHelper scanner = documentScanner;
        if (scanner != null) {
            if (scanner != null) {
                scanner.dispose();
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        documentScanner = null;
    }

    public final void showMessage(String message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        // Shows a short toast through the base context rather than the activity itself.
        Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
    }


    public final void showToast(int messageResId) {
        Toast.makeText(getBaseContext(), messageResId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        // Only results for REQUEST_PERMISSIONS are handled; other request codes are ignored.
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        // Starts at 1 and is ANDed with 1 or 0 for each result, so a single denial makes it 0.
        // Example: GRANTED, DENIED, GRANTED, GRANTED gives false. If the arrays arrive empty, as
        // when the request is interrupted, the loop does nothing and true is reported.
        int allGranted = 1;
        for (int i = 0; i < permissions.length; i++) {
            // Both branches report and update allGranted the same way; only the grant value
            // decides the AND.
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                if (permissionListener != null) {
                    PermissionCheckListener permissionCheckListener = permissionListener;
                    if (permissionCheckListener != null) {
                        permissionCheckListener.onPermissionResult(permissions[i], grantResults[i]);
                        allGranted &= grantResults[i] != PackageManager.PERMISSION_GRANTED ? 0 : 1;
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
            } else {
                if (permissionListener != null) {
                    PermissionCheckListener permissionCheckListener = permissionListener;
                    if (permissionCheckListener != null) {
                        permissionCheckListener.onPermissionResult(permissions[i], grantResults[i]);
                        allGranted &= grantResults[i] != PackageManager.PERMISSION_GRANTED ? 0 : 1;
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
            }
        }
        // With no listener, nothing is reported at all, not even the overall result.
        if (permissionListener != null) {
            PermissionCheckListener permissionCheckListener = permissionListener;
            if (permissionCheckListener != null) {
                permissionCheckListener.onAllPermissionsResult(allGranted != 0);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }


    @Override
    @SuppressLint({"MissingSuperCall"})
    protected void onResume() {
        super.onResume();
        // Clears the back-press count each time the activity comes back to the foreground.
        backPressCount = 0;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original checked exception is thrown as it
        // is; the RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}

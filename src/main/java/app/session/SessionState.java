/*
 * Holds process-wide session values in static fields, which are read and written through the
 * single Companion instance. The API key and device id are loaded lazily through DatabaseHelper on
 * first use and stay cached until clear() resets them. Photo paths have two slots, a cached path
 * and the last saved path, and getPhotoPath checks them in that order. createImagePath returns the
 * cached path when one is set and otherwise builds a new file path.
 */
package app.session;

import android.content.Context;
import android.os.Environment;

import app.dialog.DatabaseHelper;

import ir.talrotec.app.models.ConversionJob;
import ir.talrotec.app.scenarios.main.MainActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class SessionState {
    /**
     * These fields are static, so their values last as long as the process and are gone after it
     * restarts.
     */
    public static String authToken = "";

    private static String apiKey = "";

    private static String deviceId = "";

    public static MainActivity mainActivity;

    /**
     * createImagePath returns the cached path before it generates any new name.
     */
    private static String cachedPhotoPath;
    private static String lastSavedPath;

    public static String pushUserId = "";

    public static ConversionJob currentImage;


    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Resets only the API key and device id; the auth token, push user id, photo paths,
         * activity and current image keep their values.
         */
        public final void clear() {
            SessionState.apiKey = "";
            SessionState.deviceId = "";
        }

        /**
         * An empty key counts as not loaded, so each call reads the database again until a
         * non-empty key has been stored there.
         */
        public final String loadApiKey(Context ctx) {
            Intrinsics.checkParameterIsNotNull(ctx, "ctx");
            if (Intrinsics.areEqual(SessionState.apiKey, "")) {
                DatabaseHelper dbHelper = new DatabaseHelper(ctx);
                String key = dbHelper.getApiKey();
                SessionState.apiKey = key != null ? key : "";
            }
            return SessionState.apiKey;
        }

        public final String getAuthToken() {
            return SessionState.authToken;
        }

        /**
         * Prefers the cached path and falls back to the last saved one, which may also be null.
         */
        public final String getPhotoPath() {
            return getCachedPhotoPath() != null
                ? getCachedPhotoPath()
                : getLastSavedPath();
        }

        public final MainActivity getMainActivity() {
            return SessionState.mainActivity;
        }

        public final String getCachedPhotoPath() {
            return SessionState.cachedPhotoPath;
        }

        /**
         * Returns the cached path unchanged if one is set. Otherwise it builds a new name without
         * storing it, so the caller has to call setCachedPhotoPath for later calls to return the
         * same path.
         */
        public final String createImagePath(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");

            if (getCachedPhotoPath() != null) {
                String cachedPath = getCachedPhotoPath();
                if (cachedPath != null) {
                    return cachedPath;
                }
                Intrinsics.throwNpe();
                throw null;
            }

            File imageFileDirectory = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "matnyar");
            // mkdirs is tried only when the folder is missing, and the fallback folder is used
            // only when that creation fails.
            if (!imageFileDirectory.exists() && !imageFileDirectory.mkdirs()) {
                // Fall back to the app's own files folder when the pictures directory cannot be used
                File fallbackDirectory = new File(context.getFilesDir(), "matnyar");
                if (!fallbackDirectory.exists() && !fallbackDirectory.mkdirs()) {
                    // An empty string means that neither folder could be created.
                    return "";
                }
                imageFileDirectory = fallbackDirectory;
            }

            // The timestamp has one-second resolution, so two calls in the same second produce the
            // same file name: IMG_, then date, underscore and time, then .jpg.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            String imageFileName = "IMG_" + timeStamp + ".jpg";
            return imageFileDirectory.getPath() + File.separator + imageFileName;
        }

        public final String getPushUserId() {
            return SessionState.pushUserId;
        }

        public final ConversionJob getCurrentImage() {
            return SessionState.currentImage;
        }

        public final String getLastSavedPath() {
            return SessionState.lastSavedPath;
        }

        public final String loadDeviceId(Context ctx) {
            Intrinsics.checkParameterIsNotNull(ctx, "ctx");
            // The device id is the user id that saveUserInfo stores under constant_row01. Until it
            // is saved the id stays empty, and each call reads the database again.
            if (SessionState.deviceId == null || Intrinsics.areEqual(SessionState.deviceId, "")) {
                DatabaseHelper dbHelper = new DatabaseHelper(ctx);
                SessionState.deviceId = dbHelper.getUserInfo().getId();
            }
            String deviceId = SessionState.deviceId;
            return deviceId != null ? deviceId : "";
        }

        public final void clearCachedPhotoPath() {
            setCachedPhotoPath(null);
        }

        public final void clearLastSavedPath() {
            setLastSavedPath(null);
        }

        /**
         * The cached photo path, or an empty string when none is cached.
         */
        public final String getCachedPhotoPathOrEmpty() {
            return getCachedPhotoPath() != null ? getCachedPhotoPath() : "";
        }

        public final void setAuthToken(String token) {
            Intrinsics.checkParameterIsNotNull(token, "<set-?>");
            SessionState.authToken = token;
        }

        public final void setMainActivity(MainActivity mainActivity) {
            SessionState.mainActivity = mainActivity;
        }

        public final void setCachedPhotoPath(String cachedPhotoPath) {
            SessionState.cachedPhotoPath = cachedPhotoPath;
        }

        public final void setPushUserId(String pushUserId) {
            Intrinsics.checkParameterIsNotNull(pushUserId, "<set-?>");
            SessionState.pushUserId = pushUserId;
        }

        public final void setCurrentImage(ConversionJob candidateImage) {
            SessionState.currentImage = candidateImage;
        }

        public final void setLastSavedPath(String lastSavedPath) {
            SessionState.lastSavedPath = lastSavedPath;
        }

    }
}

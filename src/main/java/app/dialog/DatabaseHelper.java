/*
 * Keeps app data in an SQLite database with two tables: a name/value table of settings and user
 * profile fields, and a table of image conversion jobs. Settings go through saveConstant, which
 * looks the name up with queryConstant and then calls updateConstant or insertConstant. The
 * profile is spread over fourteen fixed keys that saveUserInfo writes and getUserInfo reads back.
 * Image rows are written by saveImage and read by listImages, and both use the same encoding of
 * hidden and selected flags in the updated_at column. Most methods open the database themselves
 * and close it before returning.
 */
package app.dialog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import ir.talrotec.app.models.ConversionJob;
import ir.talrotec.app.models.User;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Table names and the settings keys for the API key, first-run flag and mobile number.
     * onCreate and onUpgrade build the schema from these names, so renaming a table makes the code
     * use a table that an installed database does not have.
     */
    private final String CONSTANTS = "tbl_constants_matnyar2018";
    private final String IMGS = "tbl_images_matnyar2018";
    private final String API_KEY_NAME = "apiname123";
    private final String FIRST_TIME_NAME = "firsttimename123";
    private final String MOBILE_NUMBER_NAME = "mobilename123";
    public DatabaseHelper(Context context) {
        // Version 4 is compared with the version stored on the device. A lower stored version
        // makes the platform call onUpgrade, and a missing database makes it call onCreate.
        super(context, "MatnYarDataBase2018", null, 4);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    /**
     * Returns 1 whenever no exception was thrown, even when no row has this name and nothing
     * changes. Callers reach it through saveConstant after a lookup has found the row.
     */
    private final int updateConstant(String name, String value) {
        int result = 0;
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("value", value);
            db.update(CONSTANTS, contentValues, "name = ?", new String[]{name});
            db.close();
            result = 1;
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * db.insert reports a failed insert, such as a second row with the same unique name, by
     * returning -1 instead of throwing. That value is not checked, so 1 only means that no
     * exception occurred.
     */
    private final int insertConstant(String name, String value) {
        int result = 0;
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", name);
            contentValues.put("value", value);
            db.insert(CONSTANTS, null, contentValues);
            db.close();
            result = 1;
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * There are three outcomes: the stored value, which can itself be null; null when no row has
     * this name; and an empty string when the query throws. saveConstant treats that empty string
     * as a found row and updates it.
     */
    private final String queryConstant(String name) {
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor res = db.rawQuery("select value from " + CONSTANTS + " where name=?", new String[]{name});
            Intrinsics.checkExpressionValueIsNotNull(res, "res");
            if (res.getCount() == 0) {
                res.close();
                db.close();
                return null;
            }
            res.moveToFirst();
            String value = res.getString(res.getColumnIndex("value"));
            res.close();
            db.close();
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public final int saveCredit(int credit) {
        // Uses the same key that getUserInfo reads as credit and saveUserInfo writes.
        return saveConstant("constant_row05", String.valueOf(credit));
    }

    /**
     * Makes fourteen separate lookups, and each one opens and closes the database. A key that was
     * never saved gives an empty string for that field, so on a fresh install every field comes
     * back empty.
     */
    public final User getUserInfo() {
        String some;
        User user = new User();
        some = queryConstant("constant_row01");
        user.setId(some != null ? some : "");

        some = queryConstant("constant_row02");
        user.setFirstName(some != null ? some : "");

        some = queryConstant("constant_row03");
        user.setLastName(some != null ? some : "");

        some = queryConstant("constant_row04");
        user.setUsername(some != null ? some : "");

        some = queryConstant("constant_row05");
        user.setCredit(some != null ? some : "");

        some = queryConstant("constant_row06");
        user.setOcrUsage(some != null ? some : "");

        some = queryConstant("constant_row07");
        user.setLastDonateMessage(some != null ? some : "");

        some = queryConstant("constant_row08");
        user.setCreatedAt(some != null ? some : "");

        some = queryConstant("constant_row09");
        user.setUpdatedAt(some != null ? some : "");

        some = queryConstant("constant_row10");
        user.setReferrer(some != null ? some : "");

        some = queryConstant("constant_row11");
        user.setBroughtUsers(some != null ? some : "");

        some = queryConstant("constant_row12");
        user.setLangCode(some != null ? some : "");

        some = queryConstant("constant_row13");
        user.setShaparakPayments(some != null ? some : "");

        some = queryConstant("constant_row14");
        user.setWhichBot(some != null ? some : "");

        return user;
    }

    /**
     * Empties both tables but keeps their schema. Unlike the other writers, it leaves the database
     * open.
     */
    public final void deleteAllData() {
        SQLiteDatabase db = getWritableDatabase();
        System.out.println("Delete all data...");
        db.delete(CONSTANTS, null, null);
        db.delete(IMGS, null, null);
    }

    public final int deleteImage(int id) {
        int numRemoved = 0;
        try {
            SQLiteDatabase db = getWritableDatabase();
            // Because id is the primary key, the count is 0 or 1. A failure also returns 0.
            numRemoved = db.delete(IMGS, "id=" + id, null);
            db.close();
        } catch (Exception e) {
            Log.e("Talrotec", "Exception while deleting text image: " + e);
            e.printStackTrace();
            numRemoved = 0;
        }
        return numRemoved;
    }

    public final String getApiKey() {
        // A missing key becomes an empty string, which SessionState.loadApiKey treats as not yet
        // loaded.
        String apiKey = queryConstant(this.API_KEY_NAME);
        if (apiKey == null) {
            apiKey = "";
        }
        return apiKey;
    }

    public final String getFirstTimeFlag() {
        // Null until markFirstTimeDone has stored "1".
        return queryConstant(this.FIRST_TIME_NAME);
    }

    public final String getMobileNumber() {
        return queryConstant(this.MOBILE_NUMBER_NAME);
    }

    public final int setApiKey(String apiKey) {
        Intrinsics.checkParameterIsNotNull(apiKey, "apikey");
        return saveConstant(this.API_KEY_NAME, apiKey);
    }

    /**
     * An upsert done in two steps that open the database separately. A non-null lookup result,
     * including the empty string from a failed query, leads to an update, and null leads to an
     * insert. For example, the first setApiKey("abc") inserts the row and a second call updates
     * it.
     */
    public final int saveConstant(String name, String value) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(value, "value");
        return queryConstant(name) != null ? updateConstant(name, value) : insertConstant(name, value);
    }

    /**
     * Reads every image row, highest id first. With skipFlags the stored hidden and selected
     * states are dropped instead of being applied to the returned jobs. Any other updated_at text
     * is passed through unchanged.
     */
    public final ArrayList<ConversionJob> listImages(boolean skipFlags) {
        ArrayList<ConversionJob> imgList = new ArrayList<>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            if (db != null) {
                Cursor res = db.rawQuery("SELECT * FROM " + IMGS + " ORDER BY id DESC", null);
                Intrinsics.checkExpressionValueIsNotNull(res, "res");
                if (res.getCount() == 0) {
                    res.close();
                    db.close();
                    return imgList;
                }
                res.moveToFirst();
                do {
                    String some;
                    int id = res.getInt(res.getColumnIndex("id"));

                    String path = res.getString(res.getColumnIndex("path"));

                    String ocrResult = res.getString(res.getColumnIndex("result"));

                    String state = res.getString(res.getColumnIndex("updated_at"));

                    some = res.getString(res.getColumnIndex("job_id"));
                    // Null job_id, metadata and type values, as in rows that existed before
                    // onUpgrade added those columns, become empty strings.
                    String jobId = some != null ? some : "";

                    some = res.getString(res.getColumnIndex("metadata"));
                    String encryptionMetadata = some != null ? some : "";

                    long ts = res.getLong(res.getColumnIndex("created_at"));

                    some = res.getString(res.getColumnIndex("type"));
                    String type = some != null ? some : "";

                    ConversionJob convImg = new ConversionJob(id, path, ocrResult, state, jobId, encryptionMetadata, ts, type);
                    // The updated_at column stores "1" for hidden and "2" for selected images
                    if (Intrinsics.areEqual(state, "1")) {
                        // The flag lives in updated_at only as an encoding, so it is blanked
                        // before the job is returned. saveImage rebuilds it from the hidden and
                        // selected flags.
                        convImg.setUpdatedAt("");
                        if (!skipFlags) {
                            convImg.setHidden(true);
                        }
                    } else if (Intrinsics.areEqual(state, "2")) {
                        convImg.setUpdatedAt("");
                        if (!skipFlags) {
                            convImg.setSelected(true);
                        }
                    }
                    imgList.add(convImg);
                } while (res.moveToNext());
                res.close();
                db.close();
                return imgList;
            }
            // A null database becomes an exception, which the catch below turns into a returned
            // list.
            Intrinsics.throwNpe();
            throw null;
        } catch (Exception e) {
            // Rows read before the failure stay in the list, so the result can be partial.
            Log.e("Talrotec", "Exception while listing text images : " + e);
            e.printStackTrace();
            return imgList;
        }
    }

    public final int markFirstTimeDone() {
        return saveConstant(this.FIRST_TIME_NAME, "1");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        db.execSQL("CREATE TABLE " + this.CONSTANTS + " (id integer primary key, name text not null unique, value text)");
        // path is unique, so saveImage's insert fails for a path that is already stored and then
        // falls back to an update by id.
        db.execSQL("CREATE TABLE " + this.IMGS + " (id integer primary key, path text not null unique, result text, updated_at text, job_id text, metadata text, created_at INTEGER, type text)");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        String path = db != null ? db.getPath() : null;
        Log.d("Talrotec", "Database path " + path);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("Talrotec", "Upgrading sqlite database from v" + oldVersion + " to v" + newVersion);

        // Databases at version 3 or below gain the four columns that onCreate includes. For
        // example, an upgrade from 3 to 4 runs all four ALTER statements, and existing rows hold
        // null in the new columns.
        if(oldVersion <= 3) {
            if (db == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            db.execSQL("ALTER TABLE " + this.IMGS + " ADD job_id text");
            db.execSQL("ALTER TABLE " + this.IMGS + " ADD metadata text");
            db.execSQL("ALTER TABLE " + this.IMGS + " ADD created_at INTEGER");
            db.execSQL("ALTER TABLE " + this.IMGS + " ADD type text");
        }
    }

    public final int setMobileNumber(String mobile) {
        Intrinsics.checkParameterIsNotNull(mobile, "mob");
        return saveConstant(this.MOBILE_NUMBER_NAME, mobile);
    }

    public final int saveImage(ConversionJob convImg) {
        Intrinsics.checkParameterIsNotNull(convImg, "img");
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            ContentValues cv = new ContentValues();
            db.beginTransaction();
            // A position of zero or less leaves id out, so SQLite assigns the next row id. A
            // positive position asks for that exact id.
            if (convImg.getPosition() > 0) {
                cv.put("id", Integer.valueOf(convImg.getPosition()));
            }
            cv.put("path", convImg.getFilePath());
            cv.put("result", convImg.getResult());
            Log.d("Talrotec", "Saving into DB result : " + convImg.getResult());
            String updatedAt = convImg.getUpdatedAt();
            boolean isEmpty = true;
            if (updatedAt != null) {
                if (updatedAt.length() != 0) {
                    isEmpty = false;
                }
            }
            // updated_at is recomputed only when it is empty or already holds a flag value; any
            // other text is kept. The selected check runs last, so a job that is both hidden and
            // selected is stored as "2". This also changes updatedAt on the job object passed in.
            if (isEmpty || Intrinsics.areEqual(convImg.getUpdatedAt(), "1") || Intrinsics.areEqual(convImg.getUpdatedAt(), "2")) {
                convImg.setUpdatedAt("");
                if (convImg.isHidden()) {
                    convImg.setUpdatedAt("1");
                }
                if (convImg.isSelected()) {
                    convImg.setUpdatedAt("2");
                }
            }
            cv.put("updated_at", convImg.getUpdatedAt());

            cv.put("job_id", convImg.getJobId());
            cv.put("metadata", convImg.getMetadata());
            cv.put("created_at", Long.valueOf(convImg.getTimestamp()));
            cv.put("type", convImg.getType());

            // A failed insert, for example a duplicate path or id, becomes an update by id; with
            // position zero or less that update matches no row, and 0 is returned.
            int saved = 1;
            try {
                db.insertOrThrow(IMGS, null, cv);
            } catch (Exception e) {
                saved = db.update(IMGS, cv, "id=" + convImg.getPosition(), null) > 0 ? 1 : 0;
            }
            // The transaction commits after a successful insert and after the update fallback,
            // even when that update matched no row.
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            return saved;
        } catch (Exception e) {
            Log.e("Talrotec", "Exception while saving text image: " + e);
            e.printStackTrace();
            // Ending the transaction without setTransactionSuccessful rolls back any partial
            // write.
            if (db != null && db.inTransaction()) {
                db.endTransaction();
                db.close();
            }
            return 0;
        }
    }

    /**
     * Writes the fourteen keys that getUserInfo reads, ignores each write's result and returns 1
     * regardless. A null field makes saveConstant throw, and the keys written before it stay
     * saved.
     */
    public final int saveUserInfo(User userInfo) {
        Intrinsics.checkParameterIsNotNull(userInfo, "userInfo");
        saveConstant("constant_row01", userInfo.getId());
        saveConstant("constant_row02", userInfo.getFirstName());
        saveConstant("constant_row03", userInfo.getLastName());
        saveConstant("constant_row04", userInfo.getUsername());
        saveConstant("constant_row05", userInfo.getCredit());
        saveConstant("constant_row06", userInfo.getOcrUsage());
        saveConstant("constant_row07", userInfo.getLastDonateMessage());
        saveConstant("constant_row08", userInfo.getCreatedAt());
        saveConstant("constant_row09", userInfo.getUpdatedAt());
        saveConstant("constant_row10", userInfo.getReferrer());
        saveConstant("constant_row11", userInfo.getBroughtUsers());
        saveConstant("constant_row12", userInfo.getLangCode());
        saveConstant("constant_row13", userInfo.getShaparakPayments() );
        saveConstant("constant_row14", userInfo.getWhichBot());
        return 1;
    }
}

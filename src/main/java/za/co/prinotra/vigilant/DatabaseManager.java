/*
 * Keeps one user profile and a list of received notifications in a local SQLite file, whose two
 * tables the nested helper creates the first time the file is opened. A caller constructs the
 * manager and calls open once to get the writable handle, and only then uses the read and write
 * methods, which all go through that handle; before open it is null and each of them throws
 * NullPointerException. saveProfile always writes key "1" with replace-on-conflict, and getProfile
 * reads the first row back as a six-element array. insert appends notifications, and getRecords
 * returns them oldest first as NotificationsModel objects, with every column as text.
 */
package za.co.prinotra.vigilant;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stores the one user profile and the received notifications in SQLite.
 */
public class DatabaseManager {

    private static final String DATABASE_NAME = "vigilant.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade only
     * when this one is higher.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * A string because the profile id column is TEXT; getProfile returns it as element 0.
     */
    private static final String PROFILE_ID = "1";

    private final DatabaseHelper dbHelper;
    private SQLiteDatabase database;

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context ctx) {
            super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE profile (id TEXT PRIMARY KEY, first_name TEXT, last_name TEXT, "
                    + "mobile_no TEXT, channel TEXT, contact_token TEXT)");
            // AUTOINCREMENT ids rise with each insert, which gives getRecords its oldest-first
            // order; insert never sets active, so each new row gets the default '1'.
            db.execSQL("CREATE TABLE notifications (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, "
                    + "message TEXT, msg_type TEXT, msg_src TEXT, msg_url TEXT, sound_file TEXT, "
                    + "active TEXT DEFAULT '1', created INTEGER, expires INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
    }

    public DatabaseManager(Context ctx) {
        dbHelper = new DatabaseHelper(ctx);
    }

    public void open() {
        // On the first call this creates the file and runs onCreate, so the first open may touch
        // the disk.
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Returns id, first name, last name, mobile number, channel and contact token, or null when no
     * profile is stored.
     */
    public String[] getProfile() {
        // The column order fixes the array layout, from index 0 for id to index 5 for
        // contact_token, which is why callers read the token as getProfile()[5].
        try (Cursor cursor = database.query("profile", new String[]{"id", "first_name", "last_name",
                "mobile_no", "channel", "contact_token"}, null, null, null, null, null)) {
            // An empty table gives null; with several rows only the first one the cursor returns
            // is used.
            if (!cursor.moveToFirst()) {
                return null;
            }
            String[] profile = new String[6];
            for (int i = 0; i < profile.length; i++) {
                profile[i] = cursor.getString(i);
            }
            return profile;
        }
    }

    /**
     * Keeps a single profile: row "1" is written, replacing the one stored before.
     */
    public void saveProfile(String firstName, String lastName, String mobileNo, String channel, String contactToken) {
        ContentValues values = profileValues(firstName, lastName, mobileNo, channel);
        values.put("id", PROFILE_ID);
        values.put("contact_token", contactToken);
        // REPLACE deletes the row that clashes on id and inserts this one, so all six columns are
        // set here to keep any of them from being lost.
        database.insertWithOnConflict("profile", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Changes the names, number and channel of the row with this id; its contact token stays.
     */
    public void updateProfile(String id, String firstName, String lastName, String mobileNo, String channel) {
        // Only the four columns from profileValues change; if no row has this id, nothing changes
        // and no error is raised.
        database.update("profile", profileValues(firstName, lastName, mobileNo, channel), "id = ?", new String[]{id});
    }

    private ContentValues profileValues(String firstName, String lastName, String mobileNo, String channel) {
        ContentValues values = new ContentValues();
        values.put("first_name", firstName);
        values.put("last_name", lastName);
        values.put("mobile_no", mobileNo);
        values.put("channel", channel);
        return values;
    }

    /**
     * created and expires are whole seconds held in an int, for example 1700000000; active is left
     * to its column default.
     */
    public void insert(String title, String message, String msgType, String msgSrc, String msgUrl,
                       String soundFile, int created, int expires) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("message", message);
        values.put("msg_type", msgType);
        values.put("msg_src", msgSrc);
        values.put("msg_url", msgUrl);
        values.put("sound_file", soundFile);
        values.put("created", created);
        values.put("expires", expires);
        database.insert("notifications", null, values);
    }

    /**
     * Returns every stored notification, or null when there is none.
     */
    public NotificationsModel[] getRecords() {
        try (Cursor cursor = database.query("notifications", new String[]{"id", "title", "message",
                "msg_type", "msg_src", "msg_url", "sound_file", "active", "created", "expires"},
                null, null, null, null, "id")) {
            // An empty table yields null rather than an empty array, so callers must check for
            // null.
            if (cursor.getCount() == 0) {
                return null;
            }
            NotificationsModel[] records = new NotificationsModel[cursor.getCount()];
            // The cursor starts before the first row, so moveToNext both advances and ends the
            // loop after the last of the getCount rows.
            for (int i = 0; cursor.moveToNext(); i++) {
                // Each column is read as a string, so the integer id, created and expires arrive
                // as decimal text; 1700000000 becomes "1700000000".
                records[i] = new NotificationsModel(cursor.getString(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3), cursor.getString(4),
                        cursor.getString(5), cursor.getString(6), cursor.getString(7),
                        cursor.getString(8), cursor.getString(9));
            }
            return records;
        }
    }
}

package in.obvitra.cc2bank.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;

/**
 * SQLiteHandler
 * <p/>
 * Handler for Local SQLite
 */
public class SQLiteHandler extends SQLiteOpenHelper {
    private static final String TAG = SQLiteHandler.class.getSimpleName();

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "android_api";

    // Login table name
    private static final String TABLE_USER = "user";
    // Login Table Columns name
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_UID = "uid";
    private static final String KEY_BALANCE = "balance";
    private static final String KEY_CREDITS = "credits";
    private static final String KEY_MD5= "md5";
    private static final String KEY_TYPE = "user_type";

    private static final String KEY_CREATED_AT = "created_at";
    private static final String TABLE_URL = "url_table";
    private static final String KEY_URL = "key";

    /**
     * Schema version 1. Raising DATABASE_VERSION runs onUpgrade, which drops and recreates both
     * tables, so all stored rows are lost.
     */
    public SQLiteHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Storing url in database
     */
    public void addUrl(String key, String url) {
        SQLiteDatabase db = this.getWritableDatabase();

        // The key goes in the uid column and the URL in the user_type column, because the url
        // table reuses the user table's schema. Neither table has a unique constraint, so repeated
        // calls add more rows.
        ContentValues values = new ContentValues();
        values.put(KEY_UID, key); // Key
        values.put(KEY_TYPE, url); // url

        // Inserting Row
        db.insert(TABLE_URL, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Storing user details in database
     */
    public void addUser(String id, String type) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_UID, id); // Uid
        values.put(KEY_TYPE, type); // type

        // Inserting Row
        long userId = db.insert(TABLE_USER, null, values);
        db.close(); // Closing database connection

        // insert returns -1 on failure, and that is the value logged here.
        Log.d(TAG, "New user inserted into sqlite: " + userId);
    }

    /**
     * Delete all rows of the url table
     */
    public void deleteUrls() {
        SQLiteDatabase db = this.getWritableDatabase();

        // Delete All Rows
        db.delete(TABLE_URL, null, null);
        db.close();

        Log.d(TAG, "Deleted all user info from sqlite");
    }

    /**
     * Delete all rows of the user table
     */
    public void deleteUsers() {
        SQLiteDatabase db = this.getWritableDatabase();

        // Delete All Rows
        db.delete(TABLE_USER, null, null);
        db.close();

        Log.d(TAG, "Deleted all user info from sqlite");
    }

    /**
     * Getting url data for the given key from database
     */
    public HashMap<String, String> getUrl(String key) {
        HashMap<String, String> urlRow = new HashMap<String, String>();
        // Several rows can share a key, and only the first row the cursor returns is read. Without
        // ORDER BY, which row comes first is not guaranteed.
        String selectQuery = "SELECT * FROM " + TABLE_URL + " Where " + KEY_UID + " = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        // String.valueOf turns a null key into the text "null", which is then matched literally.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(key)});


        // Move to first row
        cursor.moveToFirst();

        // An unknown key yields an empty map, never null.
        if(cursor.getCount() > 0) {
            // Indexes 1 and 2 depend on the column order in onCreate (id, uid, user_type), because
            // the query uses SELECT *.
            urlRow.put("key", cursor.getString(1));
            urlRow.put("url", cursor.getString(2));
        }
        cursor.close();
        db.close();
        // return url row
        return urlRow;
    }

    /**
     * Getting user data from database
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        String selectQuery = "SELECT * FROM " + TABLE_USER;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);


        // Move to first row
        cursor.moveToFirst();

        // Only the first row is read, and an empty table gives an empty map.
        if(cursor.getCount() > 0) {
            user.put("uid", cursor.getString(1));
            user.put("user_type", cursor.getString(2));
        }
        cursor.close();
        db.close();
        // return user
        return user;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables have the same columns, and the readers fetch them by position. Changing the
        // order here breaks getUrl and getUserDetails.
        String CREATE_LOGIN_TABLE = "CREATE TABLE " + TABLE_USER + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_UID + " TEXT,"
                + KEY_TYPE + " TEXT" + ")";
        db.execSQL(CREATE_LOGIN_TABLE);

        String CREATE_URL_TABLE = "CREATE TABLE " + TABLE_URL + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_UID + " TEXT,"
                + KEY_TYPE + " TEXT" + ")";
        db.execSQL(CREATE_URL_TABLE);

        Log.d(TAG, "Database tables created");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_URL);

        // Create tables again
        onCreate(db);
    }

}

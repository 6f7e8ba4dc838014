/*
 * Keeps one shared SQLite helper for the app's local database and wraps the reads and writes of
 * its emergency message, beacon and holiday rows. Callers get the instance through getInstance,
 * and the framework then calls onCreate on first open and onUpgrade when the stored version is
 * older than DB_VERSION. The write methods build a ContentValues row and insert it. The beacon and
 * holiday writers fall back to an update keyed on their id when the insert is ignored. The read
 * methods walk a cursor and map columns by position into model objects, so the column order in
 * onCreate and the indexes in the readers must change together.
 */
package com.gardatra.mobile.android.trueme.sqLiteTables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gardatra.mobile.android.trueme.models.BeaconDataModel;
import com.gardatra.mobile.android.trueme.models.HolidayListModel;
import com.gardatra.mobile.android.trueme.sqLiteTables.NotificationContract.NotificationColumns;

import java.util.ArrayList;
import java.util.List;

public class MyDbHelper extends SQLiteOpenHelper {

    /**
     * Set lazily by getInstance and shared by every later caller.
     */
    private static MyDbHelper myDbHelper;

    private static final String DATABASE_NAME = "Notification.db";
    /**
     * Raising this value makes the framework call onUpgrade on existing installs, which drops and
     * rebuilds the emergency and beacon tables.
     */
    private static final int DB_VERSION = 10;

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + NotificationColumns.TABLE_NOTIF;
    /**
     * Notification Table
     */
    private static final String CREATE_TABLE_1 = "CREATE TABLE IF NOT EXISTS " + NotificationColumns.TABLE_NOTIF + " ("
            + NotificationColumns.EVENT_ID + " TEXT" + ","
            + NotificationColumns.DATE + " TEXT" + ","
            + NotificationColumns.COUNT + " TEXT" + ","
            + NotificationColumns.NOTIF_TYPE + " TEXT"
            + ")";

    /**
     * Image Table
     */

    private static final String CREATE_TABLE_2 = "CREATE TABLE " + NotificationColumns.TABLE_IMAGE + " ("
            + NotificationColumns.USER_ID + " TEXT PRIMARY KEY" + ","
            + NotificationColumns.USER_IMAGE_1 + " TEXT" + ","
            + NotificationColumns.USER_IMAGE_DEF + " TEXT"
            + ")";


    /**
     * Emergency Message Table
     */

    private static final String CREATE_EMRGNY_TABLE = "CREATE TABLE " + NotificationColumns.EMERGENCY_TABLE + " ("
            + NotificationColumns.EMERGENCY_MSG + " TEXT" + ");";



    /**
     * Synchronized so two threads calling at once cannot both see null and each build a helper.
     * Only the first call's context reaches the constructor; the context passed on later calls is
     * ignored.
     */
    public static synchronized MyDbHelper getInstance(Context context){
        if (myDbHelper != null){
            return myDbHelper;
        }
        myDbHelper = new MyDbHelper(context);
        return myDbHelper;
    }

    /**
     * Private so instances come only from getInstance; the null cursor factory means default
     * cursors are used.
     */
    private MyDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables use IF NOT EXISTS so onUpgrade can rerun this method without failing on the
        // notification table it keeps.
        db.execSQL(CREATE_TABLE_1);
        // The id column autoincrements and the message column is NOT NULL, so an insert with a
        // null message fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + NotificationColumns.EMERGENCY_TABLE + " ("
                +NotificationColumns.ID+ " INTEGER primary key AUTOINCREMENT, "
                +NotificationColumns.DATE+ " TEXT,"
                +NotificationColumns.LOC_NAME+ " TEXT,"
                +NotificationColumns.ORG_NAME+ " TEXT,"
                +NotificationColumns.EMERGENCY_MSG + " TEXT not null,"
                +NotificationColumns.EXPIRATION_DATE + " TEXT"
                +");");

        // Column order here fixes the cursor indexes in getBeaconValueFromDatabase: id is 0,
        // beaconMajor is 1, and so on through macId at 17. The UNIQUE beaconId column is what lets
        // storeBeaconInDatabase detect a beacon that is already stored.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + NotificationColumns.BEACON_TABLE + " ("
                +NotificationColumns.ID+ " INTEGER primary key AUTOINCREMENT, "
                +NotificationColumns.BEACON_MAJOR+ " TEXT,"
                +NotificationColumns.BEACON_MINOR+ " TEXT,"
                +NotificationColumns.BEACON_LOCATION_NAME+ " TEXT,"
                +NotificationColumns.BEACON_ORG_NAME+ " TEXT,"
                +NotificationColumns.BEACON_SERIAL_NO+ " TEXT,"
                +NotificationColumns.BEACON_LATITUDE+ " TEXT,"
                +NotificationColumns.BEACON_LONGITUDE+ " TEXT,"
                +NotificationColumns.BEACON_EVENTID+ " TEXT,"
                +NotificationColumns.BEACON_EVENT_TYPE+ " TEXT,"
                +NotificationColumns.BEACON_EVENT_PURPOSE+ " TEXT,"
                +NotificationColumns.BEACON_LOCATION_ID+ " TEXT,"
                +NotificationColumns.BEACON_NAME+ " TEXT,"
                +NotificationColumns.BEACON_AGC_ID+ " TEXT,"
                +NotificationColumns.BEACON_ACCESS_NO+ " TEXT,"
                +NotificationColumns.BEACON_AGC_MODE+ " INTEGER,"
                +NotificationColumns.BEACON_ENTRY_TYPE+ " TEXT,"
                +NotificationColumns.MAC_ID+ " TEXT,"
                +NotificationColumns.BEACON_ID+ " TEXT UNIQUE"
                +");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the emergency and beacon tables are dropped, so their rows are lost on every
        // upgrade, while the notification table keeps its data because onCreate uses IF NOT
        // EXISTS.
        db.execSQL("DROP TABLE IF EXISTS " + NotificationColumns.EMERGENCY_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + NotificationColumns.BEACON_TABLE);
        onCreate(db);
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert reports an error, for example a
     * null msg against the NOT NULL message column.
     */
    public long addingValuesEmergency(String msg,
                                      String date,
                                      String locName,
                                      String orgName,
                                      String expirationDate) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(NotificationColumns.EMERGENCY_MSG, msg);
        contentValues.put(NotificationColumns.DATE, date);
        contentValues.put(NotificationColumns.LOC_NAME, locName);
        contentValues.put(NotificationColumns.ORG_NAME, orgName);
        contentValues.put(NotificationColumns.EXPIRATION_DATE, expirationDate);
        long result = db.insert(NotificationColumns.EMERGENCY_TABLE, null, contentValues);
        // Because the database is closed here, the next getWritableDatabase call on the shared
        // helper opens it again.
        db.close();
        return result;
    }

    /**
     * The caller owns the returned cursor and must close it; the database stays open so the cursor
     * remains readable.
     */
    public Cursor getDataEmergency() {
        SQLiteDatabase db = getReadableDatabase();
        String query = "SELECT * FROM " + NotificationColumns.EMERGENCY_TABLE;
        return db.rawQuery(query, null);
    }

    /**
     * Removes every emergency row but keeps the table and its schema.
     */
    public void deleteValues() {
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("DELETE FROM " + NotificationColumns.EMERGENCY_TABLE);
        database.close();
    }

    /**
     * Empties the beacon table; the next storeBeaconInDatabase call for any beaconId then inserts
     * instead of updating.
     */
    public void deleteBeaconValues() {
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("DELETE FROM " + NotificationColumns.BEACON_TABLE);
        database.close();
    }


    // store the beacon data inside the database

    public int storeBeaconInDatabase(String major, String minor, String orgName, String locName,
                                     String locId, String serialNo, String beaconLat, String beaconLong,
                                     String eventId, String eventType, String eventPurpose, String name, String agcId, String accessNo, int agcMode, String entryType, String mac,  int geoRangeAP) {
        // Upserts one beacon: returns the new row id when it inserts, or the number of updated
        // rows when a row with the same beaconId already exists.
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(NotificationColumns.BEACON_MAJOR, major);
        contentValues.put(NotificationColumns.BEACON_MINOR, minor);
        contentValues.put(NotificationColumns.BEACON_LOCATION_NAME, locName);
        contentValues.put(NotificationColumns.BEACON_ORG_NAME, orgName);
        contentValues.put(NotificationColumns.BEACON_SERIAL_NO, serialNo);
        contentValues.put(NotificationColumns.BEACON_LATITUDE, beaconLat);
        contentValues.put(NotificationColumns.BEACON_LONGITUDE, beaconLong);
        contentValues.put(NotificationColumns.BEACON_EVENTID, eventId);
        contentValues.put(NotificationColumns.BEACON_EVENT_TYPE, eventType);
        contentValues.put(NotificationColumns.BEACON_EVENT_PURPOSE, eventPurpose);
        contentValues.put(NotificationColumns.BEACON_LOCATION_ID, locId);
        contentValues.put(NotificationColumns.BEACON_NAME, name);
        contentValues.put(NotificationColumns.BEACON_AGC_ID, agcId);
        contentValues.put(NotificationColumns.BEACON_AGC_MODE, agcMode);
        contentValues.put(NotificationColumns.BEACON_ENTRY_TYPE, entryType);
        contentValues.put(NotificationColumns.BEACON_ACCESS_NO, accessNo);
        contentValues.put(NotificationColumns.MAC_ID, mac);
        // The key is serialNo and accessNo joined as text, so serial "S1" with access number "7"
        // is stored as beaconId "S17".
        contentValues.put(NotificationColumns.BEACON_ID, serialNo+accessNo);
        int result = (int) database.insertWithOnConflict(NotificationColumns.BEACON_TABLE, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        // CONFLICT_IGNORE makes the insert return -1 instead of throwing when the beaconId already
        // exists; the update then overwrites that row with the new values and returns 1.
        if (result == -1){
            result = database.update(NotificationColumns.BEACON_TABLE, contentValues,  NotificationColumns.BEACON_ID+"=?", new String[]{serialNo+accessNo});
        }
        return result;
    }


    // store holiday list inside database

    public int storeHolidayListInDatabase(String id, String name, String orgID, String description, String locationId, String date, int deleted, int status) {
        // Writes one holiday by insert, or by an update on holidayId when the insert returns -1,
        // then removes it again if the status or deleted flag says so.
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(NotificationColumns.HOLIDAY_ID, id);
        contentValues.put(NotificationColumns.HOLIDAY_DELETED, deleted);
        contentValues.put(NotificationColumns.HOLIDAY_DATE, date);
        contentValues.put(NotificationColumns.HOLIDAY_DESC, description);
        contentValues.put(NotificationColumns.HOLIDAY_NAME, name);
        contentValues.put(NotificationColumns.HOLIDAY_LOCATION_ID, locationId);
        contentValues.put(NotificationColumns.HOLIDAY_ORG_ID, orgID);
        contentValues.put(NotificationColumns.HOLIDAY_STATUS, status);
        int result = (int) database.insertWithOnConflict(NotificationColumns.HOLIDAY_TABLE, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        if (result == -1){
            result = database.update(NotificationColumns.HOLIDAY_TABLE, contentValues, NotificationColumns.HOLIDAY_ID + "=?", new String[]{id});
        }
        // A row with status 0 is deleted right after it is written, yet the return value still
        // comes from the insert or update. For example, status 0 with deleted 0 yields a positive
        // row id but leaves no stored row.
        if (status == 0){
            database.execSQL("DELETE FROM " + NotificationColumns.HOLIDAY_TABLE + " WHERE " + NotificationColumns.HOLIDAY_ID + "= ?", new Object[]{id});
        }
        // Deleted 1 removes the row the same way, also matched on holidayId.
        if (deleted == 1){
            database.execSQL("DELETE FROM " + NotificationColumns.HOLIDAY_TABLE + " WHERE " + NotificationColumns.HOLIDAY_ID + "= ?", new Object[]{id});
        }
        database.close();
        return result;
    }

    // get holiday list

    public List<HolidayListModel.HolidayList> getHolidayListFromDatabase() {
        // Reads columns by position, so the holiday table must hold id, deleted, date,
        // description, name, location id, org id and status in that order; an empty table gives an
        // empty list.
        SQLiteDatabase db = getReadableDatabase();
        String query = "SELECT * FROM " + NotificationColumns.HOLIDAY_TABLE;
        Cursor cursor = db.rawQuery(query, null);
        List<HolidayListModel.HolidayList> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            HolidayListModel.HolidayList listData = new HolidayListModel.HolidayList();
            HolidayListModel.HolidayListData data = new HolidayListModel.HolidayListData();
            listData.setId(cursor.getString(0));
            listData.setDeleted(cursor.getInt(1));
            data.setDate(cursor.getString(2));
            data.setDescription(cursor.getString(3));
            data.setName(cursor.getString(4));
            data.setLocationId(cursor.getString(5));
            data.setOrgId(cursor.getString(6));
            data.setStatus(cursor.getInt(7));
            listData.setData(data);
            list.add(listData);
        }
        cursor.close();
        return list;
    }

    // get beacon value

    public List<BeaconDataModel> getBeaconValueFromDatabase() {
        // Any exception, such as a missing table, is printed and turned into an empty list, so
        // callers cannot tell an error from having no beacons.
        try {
            String query = "SELECT * FROM " + NotificationColumns.BEACON_TABLE;
            Cursor cursor = getReadableDatabase().rawQuery(query, null);
            List<BeaconDataModel> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                BeaconDataModel model = new BeaconDataModel();
                // Index 0 is the autoincrement id and is skipped; indexes 1 to 17 follow the
                // column order in onCreate, and beaconId at 18 is not read.
                model.setMajor(cursor.getString(1));
                model.setMinor(cursor.getString(2));
                model.setLocName(cursor.getString(3));
                model.setOrgName(cursor.getString(4));
                model.setSerialNo(cursor.getString(5));
                model.setLatitude(cursor.getString(6));
                model.setLongitude(cursor.getString(7));
                model.setEventId(cursor.getString(8));
                model.setType(cursor.getString(9));
                model.setPurpose(cursor.getString(10));
                model.setLocationId(cursor.getString(11));
                model.setName(cursor.getString(12));
                model.setAgcId(cursor.getString(13));
                model.setAccessNo(cursor.getString(14));
                model.setAgcMode(cursor.getInt(15));
                model.setEntryType(cursor.getString(16));
                model.setMacId(cursor.getString(17));
                list.add(model);
            }
            cursor.close();
            return list;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Looks up beacons whose beaconId equals the argument; because that column is UNIQUE, the list
     * holds zero or one model.
     */
    public List<BeaconDataModel> getBeaconIdFromDatabase(String beaconId) {
        SQLiteDatabase database = getReadableDatabase();
        // The literal equals BEACON_ID's value, so it matches the UNIQUE column.
        String where = "beaconId=?";
        // The projection puts beaconId at index 0, so the reads below start at 1 and fill only the
        // fields up to location id. Name, agc values, access number, entry type and mac stay unset
        // on these models.
        Cursor cursor = database.query(NotificationColumns.BEACON_TABLE, new String[]{NotificationColumns.BEACON_ID,NotificationColumns.BEACON_MAJOR,NotificationColumns.BEACON_MINOR,NotificationColumns.BEACON_LOCATION_NAME,NotificationColumns.BEACON_ORG_NAME,NotificationColumns.BEACON_SERIAL_NO,NotificationColumns.BEACON_LATITUDE,NotificationColumns.BEACON_LONGITUDE,NotificationColumns.BEACON_EVENTID,NotificationColumns.BEACON_EVENT_TYPE,NotificationColumns.BEACON_EVENT_PURPOSE,NotificationColumns.BEACON_LOCATION_ID}, where, new String[]{String.valueOf(beaconId)}, null, null, null, null);
        List<BeaconDataModel> list = new ArrayList<>();
        while (cursor.moveToNext()) {
             BeaconDataModel model = new BeaconDataModel();
             model.setMajor(cursor.getString(1));
             model.setMinor(cursor.getString(2));
             model.setLocName(cursor.getString(3));
             model.setOrgName(cursor.getString(4));
             model.setSerialNo(cursor.getString(5));
             model.setLatitude(cursor.getString(6));
             model.setLongitude(cursor.getString(7));
             model.setEventId(cursor.getString(8));
             model.setType(cursor.getString(9));
             model.setPurpose(cursor.getString(10));
             model.setLocationId(cursor.getString(11));
             list.add(model);
        }
        cursor.close();
        return list;
    }
}

/*
 * Records in Notification_Table which reminders have already been shown, so each kind appears once
 * per event id or per date. Each kind has a pair of methods: an is...Shown query that counts rows
 * matching the key and a type string, and a set... method that inserts such a row; callers are
 * expected to check before showing and set afterwards. All methods are synchronized on the
 * instance, so one object serializes its own checks and inserts but not those of other instances.
 * A null helper makes every check answer true and every set do nothing.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gardatra.mobile.android.trueme.sqLiteTables.MyDbHelper;

public class NotificationDatabaseUtility {

    Context context;
    private MyDbHelper myDbHelper;

    public NotificationDatabaseUtility(Context context,MyDbHelper myDbHelper) {
        this.context = context;
        this.myDbHelper=myDbHelper;
    }

    //-----------notreach notification :
    public synchronized boolean isNotReachNotificationShown(String eventID, MyDbHelper myDbHelper) {
        if (myDbHelper == null) {
            return true;
        } else {
            SQLiteDatabase db = myDbHelper.getReadableDatabase();
            String selection = "EVENT_ID = ? AND NOTIF_TYPE = ?";
            // The key and type are bound as ? arguments, so an event id containing quotes is
            // matched literally.
            Cursor cur = db.query("Notification_Table", new String[]{"NOTIF_TYPE"}, selection, new String[]{eventID, "NOT_REACH"}, null, null, null);
            int numRows = cur.getCount();
            cur.close();

            // Only exactly one matching row counts as shown; set inserts without looking for an
            // existing row, so calling it twice for the same key leaves two rows and this check
            // then returns false.
            if (numRows == 1)
                return true;
            else
                return false;
        }
    }

    public synchronized void setNotReachNotification(String eventID, MyDbHelper myDbHelper) {
        if(myDbHelper == null) {
            return;
        }
        // Each insert opens the writable database through the helper; the row id returned by
        // insert is not used.
        SQLiteDatabase db = myDbHelper.getWritableDatabase();//writable for writing later
        ContentValues values = new ContentValues();
        values.put("EVENT_ID", eventID);
        values.put("NOTIF_TYPE", "NOT_REACH");
        db.insert("Notification_Table", null, values);
    }

    //----------------today events Notification :

    public synchronized boolean isTodayEventsNotificationShown(String date) {
        // Keys on the DATE column instead of EVENT_ID, so checking and setting must use the same
        // date string format; the same day written two different ways matches nothing.
        if (myDbHelper == null) {
            return true;
        } else {
            SQLiteDatabase db = myDbHelper.getReadableDatabase();
            String selection = "DATE = ? AND NOTIF_TYPE = ?";
            Cursor cur = db.query("Notification_Table", new String[]{"NOTIF_TYPE"}, selection, new String[]{date, "TODAY_EVENTS"}, null, null, null);
            int numRows = cur.getCount();
            cur.close();

            if (numRows == 1)
                return true;
            else
                return false;
        }
    }

    public synchronized void setTodayEventsNotification(String date) {
        if(myDbHelper == null) {
            return;
        }
        // Only DATE and the type are written, so other columns of the row take their table
        // defaults.
        SQLiteDatabase db = myDbHelper.getWritableDatabase();//writable for writing later
        ContentValues values = new ContentValues();
        values.put("DATE", date);
        values.put("NOTIF_TYPE", "TODAY_EVENTS");
        db.insert("Notification_Table", null, values);
    }

    //-----------pass Expiry Today Notification :

    public synchronized boolean isPassExpiryTodayNotificationShown(String eventID) {
        if (myDbHelper == null) {
            return true;
        } else {
            SQLiteDatabase db = myDbHelper.getReadableDatabase();
            String selection = "EVENT_ID = ? AND NOTIF_TYPE = ?";
            // The two pass expiry kinds use separate type strings, PASS_EXPIRY_TODAY and
            // PASS_EXPIRY_TOMRW, so one event can record both reminders independently.
            Cursor cur = db.query("Notification_Table", new String[]{"NOTIF_TYPE"}, selection, new String[]{eventID, "PASS_EXPIRY_TODAY"}, null, null, null);
            int numRows = cur.getCount();
            cur.close();

            if (numRows == 1)
                return true;
            else
                return false;
        }
    }

    public synchronized void setPassExpiryTodayNotification(String eventID) {
        if(myDbHelper == null) {
            return;
        }
        SQLiteDatabase db = myDbHelper.getWritableDatabase();//writable for writing later
        ContentValues values = new ContentValues();
        values.put("EVENT_ID", eventID);
        values.put("NOTIF_TYPE", "PASS_EXPIRY_TODAY");
        db.insert("Notification_Table", null, values);
    }

    //-----------pass Expiry Tmrw Notification :

    public synchronized boolean isPassExpiryTmrwNotificationShown(String eventID) {
        if (myDbHelper == null) {
            return true;
        } else {
            SQLiteDatabase db = myDbHelper.getReadableDatabase();
            String selection = "EVENT_ID = ? AND NOTIF_TYPE = ?";
            Cursor cur = db.query("Notification_Table", new String[]{"NOTIF_TYPE"}, selection, new String[]{eventID, "PASS_EXPIRY_TOMRW"}, null, null, null);
            int numRows = cur.getCount();
            cur.close();

            if (numRows == 1)
                return true;
            else
                return false;
        }
    }

    public synchronized void setPassExpiryTmrwNotification(String eventID) {
        if(myDbHelper == null) {
            return;
        }
        SQLiteDatabase db = myDbHelper.getWritableDatabase();//writable for writing later
        ContentValues values = new ContentValues();
        values.put("EVENT_ID", eventID);
        values.put("NOTIF_TYPE", "PASS_EXPIRY_TOMRW");
        db.insert("Notification_Table", null, values);
    }

    //-----------upcoming event Notification :

    public synchronized boolean isUpcomingEventShown(String eventID) {
        if (myDbHelper == null) {
            return true;
        } else {
            SQLiteDatabase db = myDbHelper.getReadableDatabase();
            String selection = "EVENT_ID = ? AND NOTIF_TYPE = ?";
            Cursor cur = db.query("Notification_Table", new String[]{"NOTIF_TYPE"}, selection, new String[]{eventID, "UPCOMING_EVENT"}, null, null, null);
            int numRows = cur.getCount();
            cur.close();

            if (numRows == 1)
                return true;
            else
                return false;
        }
    }


    /**
     * Pairs with isUpcomingEventShown; both go through the helper given to the constructor.
     */
    public synchronized void setUpcomingEventNotification(String eventID) {
        if(myDbHelper == null) {
            return;
        }
        SQLiteDatabase db = myDbHelper.getWritableDatabase();//writable for writing later
        ContentValues values = new ContentValues();
        values.put("EVENT_ID", eventID);
        values.put("NOTIF_TYPE", "UPCOMING_EVENT");
        db.insert("Notification_Table", null, values);
    }

}

/*
 * SQLite storage for known Wi-Fi networks, the base stations recorded against them, and a log of
 * event messages. One process-wide instance from getDBWiFi owns a single SQLiteOpenHelper; every
 * public method is synchronized and opens a handle into the shared db field, runs its query or
 * update, and closes it before returning. Several methods first call getWifi to turn an SSID and
 * BSSID into a wifi row id and only then open their own handle, because that lookup also opens and
 * closes the shared field. Base-station rows point at a wifi row through wifi_id, and deleting a
 * network removes them too.
 */
package ru.welvitro.programs.wifiautoonoff.model.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import ru.welvitro.programs.wifiautoonoff.model.BaseStation;
import ru.welvitro.programs.wifiautoonoff.model.ConnectionWifi.DeviceWiFi;
import ru.welvitro.programs.wifiautoonoff.model.ItemMessage;

/**
 * class for interaction with base data
 */
public class DBWiFi implements DBWiFiInterface {
    /**
     * WIFI_ID, EVENTS_ID and BS_ID are all "_id", and TIME_LAST_USE_WIFI and TIME_LAST_USE_BS are
     * both "timeLastUse", so these names are ambiguous when the wifi and base-station tables are
     * joined.
     */
    private static final String EVENTS_TIME = "events_time";
    private static final String MESSAGE = "events_message";
    private static final String SSID = "ssid";
    private static final String TIME_LAST_USE_WIFI = "timeLastUse";
    private static final String WIFI_ID = "_id";
    private static final String ALIAS_NAME = "aliasName";
    private static final String BSSID = "bssid";
    private static final String NUM_BS = "idBS";
    private static final String WIFI_LINK_BS_ID = "wifi_id";
    private static final String TIME_LAST_USE_BS = "timeLastUse";
    private static final String TIME_USE_BS = "sessionCountUse";
    private static final String STATUS_BS = "statusBS";
    private static final String STATUS_WIFI = "statusWiFi";
    private static final String EVENTS_ID = "_id";
    private static final String BS_ID = "_id";
    private static final String MANUALY_STATUS = "manualyStatus";

    private static final String EVENTS_TABLE = "events_table";
    private static final String BS_TABLE = "bs_table";
    private static final String WIFI_TABLE = "wifi_table";

    private static final String DB_NAME = "wifi_database.db";
    private static final int DB_VERSION = 1;

    private static final String CREATE_EVETS_TABLE = "CREATE TABLE " +
            EVENTS_TABLE + " (" +
            EVENTS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            EVENTS_TIME + " LONG," +
            MESSAGE + " TEXT" + ");";

    /**
     * This column order fixes positions 0 to 4 (_id, wifi_id, idBS, statusBS, timeLastUse), which
     * getListBSFromCursor reads by index.
     */
    private static final String CREATE_BS_TABLE = "CREATE TABLE " +
            BS_TABLE + " (" +
            BS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            WIFI_LINK_BS_ID + " INTEGER, " +
            NUM_BS + " TEXT, " +
            STATUS_BS + " INTEGER, " +
            TIME_LAST_USE_BS + " LONG, " +
            TIME_USE_BS + " INT, " +
            MANUALY_STATUS + " INTEGER, " +
            "FOREIGN KEY(" + WIFI_LINK_BS_ID + ") REFERENCES " + WIFI_TABLE + "(" + WIFI_ID + ")" + ");";

    /**
     * VARCHAR(17) fits a BSSID written as six colon-separated hex pairs.
     */
    private static final String CREATE_WIFI_TABLE = "CREATE TABLE " +
            WIFI_TABLE + " (" +
            WIFI_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            SSID + " TEXT, " +
            BSSID + " VARCHAR(17), " +
            STATUS_WIFI + " INTEGER, " +
            TIME_LAST_USE_WIFI + " LONG, " +
            ALIAS_NAME + "TEXT" + ");";

    /**
     * Shared by all methods; each call reassigns and closes it, so it is only valid inside one
     * synchronized method.
     */
    private SQLiteDatabase db;
    private DataBaseHelper dbHelper;
    private static DBWiFi dbWiFi;

    /**
     * Only the application context is passed on, so the helper does not keep the caller's context
     * alive.
     */
    private DBWiFi(Context context) {
        context = context.getApplicationContext();

        this.dbHelper = new DataBaseHelper(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized on the class so two threads cannot create two instances; the first caller's
     * context is used and later context arguments are ignored.
     */
    public synchronized static DBWiFi getDBWiFi(Context context) {
        if (dbWiFi == null){
            dbWiFi = new DBWiFi(context);
        }
        return dbWiFi;
    }

    /**
     * getWritableDatabase already runs onCreate when the file does not exist; the explicit
     * onCreate call after it drops and recreates all three tables, so calling create() discards
     * every stored network, base station and message.
     */
    public synchronized void create() {
        db = dbHelper.getWritableDatabase();
        dbHelper.onCreate(db);
        db.close();
    }


    @Override
    public synchronized long addWiFi(DeviceWiFi deviceWiFi) {
        // The lookup runs before the handle is opened because getWifi opens and closes the shared
        // db field itself.
        ArrayList<DeviceWiFi> list = getWifi(deviceWiFi.getSsid(), deviceWiFi.getBssid());

        db = dbHelper.getWritableDatabase();

        int countRow = list.size();

        long newRowId;
        // A row is inserted only when no row has this SSID and BSSID pair; otherwise the first
        // match's id is returned, so an existing row with id 5 yields 5 and nothing is inserted. A
        // failed insert returns -1.
        if (countRow == 0){// no row
            Log.i("MyLog", "addWifi" );

            ContentValues values = new ContentValues();
            values.put(SSID, deviceWiFi.getSsid());
            values.put(BSSID, deviceWiFi.getBssid());
            values.put(STATUS_WIFI, deviceWiFi.getStatus().getValue());
            values.put(TIME_LAST_USE_WIFI, deviceWiFi.getLastTime());

            newRowId = db.insert(WIFI_TABLE, null, values);
        }else {
            newRowId = list.get(0).getId();
        }
        db.close();
        return newRowId;
    }

    @Override
    public synchronized long addBS(BaseStation baseStation) {
        getBS(baseStation.getNumber());

        db = dbHelper.getWritableDatabase();

        long newRowId;

        Log.i("MyLog", "addBS");

        // sessionCountUse and manualyStatus are not set, so they stay NULL until setTimeUseBS or
        // setIsManualyStatus write them.
        ContentValues values = new ContentValues();
        values.put(WIFI_LINK_BS_ID, baseStation.getIdWifi());
        values.put(NUM_BS, baseStation.getNumber());
        values.put(STATUS_BS, baseStation.getStatus().getValue());
        values.put(TIME_LAST_USE_BS, baseStation.getLastTime());

        // Each call inserts a new row and returns its id, or -1 if the insert fails.
        newRowId = db.insert(BS_TABLE, null, values);

        db.close();
        return newRowId;
    }

    @Override
    public synchronized void setStatusBS(String num, BaseStation.STATUS_BS status) {
        Log.i("MyLog", "setBanBS");

        db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(STATUS_BS, status.getValue());
        // Matches on the number alone, so the status changes on every row with this number,
        // whichever network it is linked to.
        String where = NUM_BS+" = ?";
        db.update(BS_TABLE, values, where, new String[]{num});

        db.close();
    }

    public synchronized void setIsManualyStatus(long idBS, int isManualy) {
        Log.i("MyLog", "setBanBS");

        db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(MANUALY_STATUS, isManualy);
        // Targets one row by its _id, unlike setStatusBS, which matches by number.
        String where = BS_ID+" = ?";
        db.update(BS_TABLE, values, where, new String[]{String.valueOf(idBS)});

        db.close();
    }

    @Override
    public synchronized void setStatusWifi(String ssid, String bssid, DeviceWiFi.STATUS_WIFI status) {
        Log.i("MyLog", "setBanWifi" );

        db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(STATUS_WIFI, status.getValue());
        // Both values must match; if no row matches, the table is left unchanged.
        String where = SSID+" = ? and "+BSSID+" = ?";
        db.update(WIFI_TABLE, values, where, new String[]{ssid, bssid});

        db.close();
    }

    @Override
    public synchronized void setStatusWifi(int idWifi, DeviceWiFi.STATUS_WIFI status) {
        Log.i("MyLog", "setBanWifi" );

        db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(STATUS_WIFI, status.getValue());
        String where = WIFI_ID+" = ?";
        db.update(WIFI_TABLE, values, where, new String[]{String.valueOf(idWifi)});

        db.close();
    }


    @Override
    public synchronized void setTimeUseBS(String numBS, String ssidWifi, String bssidWifi, long time) {
        Log.i("MyLog", "setTimeBS");

        // The network is resolved to its row id first; if it is unknown, nothing is written.
        ArrayList<DeviceWiFi> list = getWifi(ssidWifi, bssidWifi);

        if (list.size() != 0){
            db = dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(TIME_USE_BS, time);
            // A base-station row is identified by its number plus the owning wifi id, so the same
            // number under another network keeps its own counter.
            String where = NUM_BS+" = ? and "+WIFI_LINK_BS_ID+" = ?";
            String idWifi = String.valueOf(list.get(0).getId());
            db.update(BS_TABLE, values, where, new String[]{numBS, idWifi});

            db.close();
        }
    }

    @Override
    public synchronized long getTimeUseBS(String numBS, String ssidWifi, String bssidWifi) {
        Log.i("MyLog", "getTimeUseBS");

        ArrayList<DeviceWiFi> list = getWifi(ssidWifi, bssidWifi);
        // -1 is returned when the network is unknown or no base-station row with this number
        // belongs to it.
        long time = -1;

        if (list.size() != 0){
            db = dbHelper.getReadableDatabase();

            String where = NUM_BS+" = ? and "+WIFI_LINK_BS_ID+" = ?";
            String idWifi = String.valueOf(list.get(0).getId());
            Cursor cursor = db.query(BS_TABLE, null, where, new String[]{numBS, idWifi}, null, null, null);

            // If several rows match, the first row the cursor returns is used.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                time = cursor.getLong(cursor.getColumnIndex(TIME_USE_BS));
            }
            cursor.close();
            db.close();
        }

        return time;
    }

    @Override
    public synchronized long getLastTimeUseBS(String num) {
        Log.i("MyLog", "getLastTimeBS");

        db = dbHelper.getReadableDatabase();

        String where = NUM_BS+" = ?";
        // Matches the number across all networks, and the first row returned supplies the time.
        Cursor cursor = db.query(BS_TABLE, null, where, new String[]{num}, null, null, null);

        // -1 is returned when no station has this number.
        long time = -1;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            time = cursor.getLong(cursor.getColumnIndex(TIME_LAST_USE_BS));
        }

        cursor.close();
        db.close();

        return time;
    }


    @Override
    public synchronized long getSumTimeUsing(int idWifi) {
        Log.i("MyLog", "getSumTimeUsing");

        db = dbHelper.getReadableDatabase();

        long time;

        // Sums sessionCountUse over every base station of one network; an aggregate query yields
        // exactly one row, so moveToFirst needs no check.
        String sql = "SELECT SUM("+
                TIME_USE_BS+") FROM "+BS_TABLE+
                " WHERE "+WIFI_LINK_BS_ID+"=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(idWifi)});

        cursor.moveToFirst();
        time = cursor.getLong(0);

        cursor.close();

        db.close();
        return time;
    }




    /**
     * set Last Time Wifi
     * @param ssidWifi
     * @param bssidWifi
     */
    @Override
    public synchronized void setLastTimeWifi(String ssidWifi, String bssidWifi, long time) {
        Log.i("MyLog", "setLastTimeWifi");

        db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put( TIME_LAST_USE_WIFI, time );
        String where = SSID+" = ? and "+BSSID+" = ?";
        db.update(WIFI_TABLE, values, where, new String[]{ssidWifi, bssidWifi});

        db.close();
    }

    /**
     * set Last Time BS
     * @param ssidWifi
     * @param bssidWifi
     * @param numberBS
     */
    @Override
    public synchronized void setLastTimeBS(String numberBS, String ssidWifi, String bssidWifi, long time) {
        Log.i("MyLog", "setLastTimeBS");

        ArrayList<DeviceWiFi> list = getWifi(ssidWifi, bssidWifi);

        // The handle is opened even when the network is unknown; in that case only the update is
        // skipped.
        db = dbHelper.getWritableDatabase();

        if (list.size() != 0){
            ContentValues values = new ContentValues();
            values.put( TIME_LAST_USE_BS, time );
            String where = NUM_BS+" = ? and "+WIFI_LINK_BS_ID+" = ?";
            String idWifi = String.valueOf(list.get(0).getId());
            db.update(BS_TABLE, values, where, new String[]{numberBS, idWifi});
        }

        db.close();
    }

    /**
     * get all wifi
     * @return
     */
    @Override
    public synchronized ArrayList<DeviceWiFi> getAllWifi() {
        Log.i("MyLog", "getAllWifi" );

        db = dbHelper.getReadableDatabase();

        // Sorted by status ascending, then by last use descending: NORMAL (0) networks come before
        // BANNED (1), and the most recently used come first within each.
        Cursor cursor = db.query(WIFI_TABLE, null, null, null, null, null, STATUS_WIFI + " ASC, " + TIME_LAST_USE_WIFI + " DESC");
        ArrayList<DeviceWiFi> list = getListWifiFromCursor(cursor);
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public synchronized ArrayList<BaseStation> getAllBS() {
        Log.i("MyLog", "getAllBS" );

        db = dbHelper.getReadableDatabase();

        // Base stations with the largest sessionCountUse come first.
        Cursor cursor = db.query(BS_TABLE, null, null, null, null, null, TIME_USE_BS + " DESC");
        ArrayList<BaseStation> list = getListBSFromCursor(cursor);
        cursor.close();
        db.close();
        return list;
    }

    /**
     * get wifi by ssid and bssid
     * @param ssid
     * @param bssid
     * @return
     */
    @Override
    public synchronized ArrayList<DeviceWiFi> getWifi(String ssid, String bssid) {
        Log.i("MyLog", "getWifi" );

        db = dbHelper.getReadableDatabase();

        // SSID and BSSID must both match exactly; the list is empty when none do.
        Cursor cursor = db.query(WIFI_TABLE, null, SSID+" = ? and "+BSSID+" = ?", new String[]{ssid, bssid}, null, null, null);
        ArrayList<DeviceWiFi> list = getListWifiFromCursor(cursor);
        cursor.close();
        db.close();
        return list;
    }


    /**
     * get Wifi from DB by id
     * @param idWifi
     * @return
     */
    public synchronized DeviceWiFi getWifi(long idWifi) {
        Log.i("MyLog", "getWifi" );

        db = dbHelper.getReadableDatabase();

        Cursor cursor = db.query(WIFI_TABLE, null, WIFI_ID+" = ?", new String[] {String.valueOf(idWifi)}, null, null, null);
        DeviceWiFi deviceWiFi = null;
        // Returns null when no row has this id.
        if (cursor.getCount() > 0)deviceWiFi = getListWifiFromCursor(cursor).get(0);

        cursor.close();
        db.close();
        return deviceWiFi;
    }


    /**
     * get BS by number
     * @param number
     * @return
     */
    @Override
    public synchronized ArrayList<BaseStation> getBS(String number) {
        Log.i("MyLog", "getBS" );

        db = dbHelper.getReadableDatabase();

        Cursor cursor = db.query(BS_TABLE, null, NUM_BS+" = ?", new String[]{number}, null, null, null);
        ArrayList<BaseStation> list = getListBSFromCursor(cursor);
        cursor.close();
        db.close();
        return list;
    }

    /**
     * get BS by number and status
     * @param number
     * @param status
     * @return
     */
    @Override
    public synchronized ArrayList<BaseStation> getBS(String number, BaseStation.STATUS_BS status) {
        Log.i("MyLog", "getBS" );

        db = dbHelper.getReadableDatabase();

        // The status is compared by its integer value.
        Cursor cursor = db.query(BS_TABLE, null, NUM_BS+" = ? and "+STATUS_BS+" = ?", new String[]{number, String.valueOf(status.getValue())}, null, null, null);
        ArrayList<BaseStation> list = getListBSFromCursor(cursor);
        cursor.close();
        db.close();
        return list;
    }


    /**
     * get BS by number and wifi
     * @param number - number of BS
     * @param wifiSSID - ssid of wifi
     * @param wifiBSSID - bssid of wifi
     * @return list of BS, empty if nothing found
     */
    @Override
    public synchronized ArrayList<BaseStation> getBS(String number, String wifiSSID, String wifiBSSID){
        Log.i("MyLog", "getBS" );

        db = dbHelper.getReadableDatabase();

        ArrayList<BaseStation> list;
        // The join keeps only base stations linked to the network with this SSID and BSSID; SELECT
        // * puts the bs_table columns first, so the positional reads in getListBSFromCursor still
        // land on bs_table's _id and timeLastUse and not on wifi_table's.
        String sql = "SELECT * from "+BS_TABLE+
                " INNER JOIN "+WIFI_TABLE+" ON "+BS_TABLE+"."+WIFI_LINK_BS_ID+" = "+WIFI_TABLE+"."+ WIFI_ID+
                " WHERE "+SSID+" = ? "+
                " and "+BSSID+" = ? "+
                " and "+NUM_BS+" = ? "+
                "ORDER BY "+TIME_USE_BS+" DESC";


        Cursor cursor = db.rawQuery(sql, new String[]{wifiSSID, wifiBSSID, number});

        list = getListBSFromCursor(cursor);
        cursor.close();
        db.close();

        return list;
    }

    /**
     * get all BS by Wifi id
     * @param idWifi
     * @return
     */
    @Override
    public synchronized ArrayList<BaseStation> getBS(int idWifi){
        Log.i("MyLog", "getBS" );

        db = dbHelper.getReadableDatabase();

        ArrayList<BaseStation> list;

        // No join is needed here because idWifi is compared directly with the stored wifi_id.
        String sql = "SELECT * from "+BS_TABLE+
                " WHERE "+WIFI_LINK_BS_ID+" = ? "+
                "ORDER BY "+TIME_USE_BS+" DESC";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(idWifi)});

        list = getListBSFromCursor(cursor);
        cursor.close();
        db.close();

        return list;
    }


    /**
     * delete base station by id
     * @param id
     */
    @Override
    public synchronized void deleteBS(int id){
        Log.i("MyLog", "deleteBS" );

        db = dbHelper.getWritableDatabase();

        String where = BS_ID+" = ?";
        String[] whereArgs = new String[] {String.valueOf(id)};
        db.delete(BS_TABLE, where, whereArgs);
        db.close();
    }

    /**
     * delete wifi and its base stations
     * @param id
     */
    @Override
    public synchronized void deleteWifi(int id){
        Log.i("MyLog", "deleteWifi" );

        db = dbHelper.getWritableDatabase();

        String where = WIFI_ID+" = ?";
        String[] whereArgs = new String[] {String.valueOf(id)};
        // whereArgs is reused for the second delete because both filters compare with the same
        // wifi id.
        db.delete(WIFI_TABLE, where, whereArgs);

        where = WIFI_LINK_BS_ID+" = ?";
        db.delete(BS_TABLE, where, whereArgs);

        db.close();
    }



    /**
     * delete old messages over limit and get messages from DB
     * @param limit
     * @return
     */
    public synchronized ArrayList<ItemMessage> getMessages(long limit){
        Log.i("MyLog", "getMessages");

        db = dbHelper.getReadableDatabase();

        Cursor cursor;
        // Keeps only the newest limit events by _id: the subquery skips the first limit ids in
        // descending order, LIMIT -1 returns all the rest, and those are deleted. With 130 rows
        // and limit 100, the 30 lowest ids are removed.
        db.execSQL("DELETE FROM "+EVENTS_TABLE +" WHERE "+ EVENTS_ID +" IN (SELECT "+ EVENTS_ID +" FROM "+EVENTS_TABLE
                +" ORDER BY "+ EVENTS_ID +" DESC LIMIT -1 OFFSET ?)", new String[]{String.valueOf(limit)});

        ArrayList<ItemMessage> list = new ArrayList<>();
        // The remaining rows are returned newest first by events_time, and limit is joined into
        // the SQL as a number.
        cursor = db.rawQuery("SELECT * FROM "+EVENTS_TABLE +" ORDER BY "+
                EVENTS_TIME +" DESC LIMIT "+limit, null);
        // перемещаемся на первую запись
        cursor.moveToFirst();
        // On an empty table moveToFirst finds no row, isAfterLast is already true, and the list
        // stays empty.
        while ( ! cursor.isAfterLast()) {
            list.add(new ItemMessage(cursor.getLong( cursor.getColumnIndex(EVENTS_TIME)),
                                     cursor.getString( cursor.getColumnIndex(MESSAGE))));
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * add message to DB
     * @param message
     */
    public synchronized void addMessage(String message, long time){
        Log.i("MyLog", "addMessage");

        db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(EVENTS_TIME, time);
        values.put(MESSAGE, message);
        db.insert(EVENTS_TABLE, null, values);

        db.close();
    }


    private ArrayList<DeviceWiFi> getListWifiFromCursor(Cursor cursor){ Log.i("MyLog", "getListWifiFromCursor" );
        ArrayList<DeviceWiFi> list = new ArrayList<>();

        DeviceWiFi curDeviceWiFi;
        int id;
        String ssid;
        String bssid;
        long lastTime;
        DeviceWiFi.STATUS_WIFI status;

        cursor.moveToFirst();
        // One DeviceWiFi is built per row; an empty cursor gives an empty list.
        while ( ! cursor.isAfterLast()) {
            id = cursor.getInt(cursor.getColumnIndex(WIFI_ID));
            ssid = cursor.getString(cursor.getColumnIndex(SSID));
            bssid = cursor.getString(cursor.getColumnIndex(BSSID));
            // The stored integer is used as an index into values(), which works because each
            // STATUS_WIFI value equals its ordinal; a stored value outside 0 to 1 would throw
            // ArrayIndexOutOfBoundsException.
            status = DeviceWiFi.STATUS_WIFI.values()[cursor.getInt(cursor.getColumnIndex(STATUS_WIFI))];
            lastTime = cursor.getLong(cursor.getColumnIndex(TIME_LAST_USE_WIFI));

            curDeviceWiFi = new DeviceWiFi(id, ssid, bssid, lastTime, status);
            list.add(curDeviceWiFi);
            cursor.moveToNext();
        }

        return list;
    }


    private ArrayList<BaseStation> getListBSFromCursor(Cursor cursor){  Log.i("MyLog", "getListBSFromCursor" );

        ArrayList<BaseStation> list = new ArrayList<>();

        BaseStation curBaseStation;
        int id;
        int linkWifi;
        String numBS;
        long lastTimeUse;
        long timeUse;
        int isManualyStatus;
        BaseStation.STATUS_BS status;

        cursor.moveToFirst();
        while ( ! cursor.isAfterLast()) {
            // Positions 0, 2, 3 and 4 follow CREATE_BS_TABLE's column order; they are read by
            // index because in the join query _id and timeLastUse also exist in wifi_table, and a
            // lookup by name could hit the wrong table.
            id = cursor.getInt(0);
            linkWifi = cursor.getInt(cursor.getColumnIndex(WIFI_LINK_BS_ID));
            numBS = cursor.getString(2);
            // The stored status integer is used directly as an index into
            // BaseStation.STATUS_BS.values().
            status = BaseStation.STATUS_BS.values()[cursor.getInt(3)];
            lastTimeUse = cursor.getLong(4);
            timeUse = cursor.getLong(cursor.getColumnIndex(TIME_USE_BS));
            isManualyStatus = cursor.getInt(cursor.getColumnIndex(MANUALY_STATUS));

            curBaseStation = new BaseStation(id, numBS, linkWifi, lastTimeUse, status, timeUse, isManualyStatus);
            list.add(curBaseStation);
            cursor.moveToNext();
        }

        return list;
    }

    /**
     * Builds the schema in onCreate; it is used only through dbHelper, and create() also calls
     * onCreate directly.
     */
    private class DataBaseHelper extends SQLiteOpenHelper {

        public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        // создаем таблицы
        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("MyLog", "onCreate" );

            Log.i("MyLog", "drop table");
            // The three drops share one try block, so once one fails the drops after it are
            // skipped; the failure is logged and creation continues.
            try {
                db.execSQL("DROP TABLE "+WIFI_TABLE);
                db.execSQL("DROP TABLE "+BS_TABLE);
                db.execSQL("DROP TABLE "+EVENTS_TABLE);
            } catch (Exception ex) {
                Log.i("MyLog", "tables NOTdroped: " + ex.getMessage());
            }
            Log.i("MyLog", "tables droped");

            // The wifi table is created before the base-station table, whose foreign key
            // references it.
            db.execSQL(CREATE_WIFI_TABLE);
            db.execSQL(CREATE_BS_TABLE);
            db.execSQL(CREATE_EVETS_TABLE);

            Log.i("MyLog", "tables created");
        }

        /**
         * Has an empty body, so raising DB_VERSION would leave existing tables unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}

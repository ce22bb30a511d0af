/*
 * Keeps a single Observable that ties Wi-Fi state to the cell base station the phone is on,
 * logging each event as a message in DBWiFi. setStateWifi takes Wi-Fi status changes and learns
 * which station strings (CellLocation text) belong with the connected network. setLocation takes
 * cell changes and turns Wi-Fi on at stations linked as NORMAL and off at unknown ones. Two
 * one-shot timers alternate: the search timer switches Wi-Fi off and may start the sleep timer,
 * which switches it back on and restarts search. Timer threads and callers share currentBS, the
 * status fields and the two boolean flags, and observers are notified after each update.
 */
package ru.welvitro.programs.wifiautoonoff.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import ru.welvitro.programs.wifiautoonoff.R;
import ru.welvitro.programs.wifiautoonoff.activitys.WifiActivity;
import ru.welvitro.programs.wifiautoonoff.model.ConnectionWifi.ConnectionWifi;
import ru.welvitro.programs.wifiautoonoff.model.ConnectionWifi.DeviceWiFi;
import ru.welvitro.programs.wifiautoonoff.model.DB.DBWiFi;

public class ManagerWifix extends Observable {
    /**
     * Delays are milliseconds kept as strings because the preferences store them as strings; each
     * is passed to Integer.parseInt before scheduling.
     */
    private static final String DEFAULT_TIME_SLEEP = "30000";
    private static final String DEFAULT_TIME_SEARCH_USER_ACTIVE = "60000";
    private static final String DEFAULT_TIME_SEARCH_MOBILE_ACTIVE = "5000";
    /**
     * Sentinel for an unknown station; it is compared with CellLocation.toString() results and
     * with previousLocation, which is reset to it so that no usage time gets credited.
     */
    private static final String BS_STATE_UNKNOWN = "[-1,-1,-1]";

    /**
     * Source of notification ids; the first id handed out is 1, and each later one is one higher.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(0);

    /**
     * Read directly only for the "sendNotificationAddWifi" flag; several methods shadow it with a
     * fresh local lookup.
     */
    SharedPreferences preferenceManager;
    NotificationManager notificationManager;

    private static ManagerWifix managerWifix;
    private ConnectionWifi.StatusWifi currentStatusWifi;
    private ConnectionWifi.StatusWifi previousStatusWifi = null;
    private TelephonyManager telephonyManager;
    private Context context;
    private Timer mTimerSearch;
    private Timer mTimerSleep;
    private static MyTimerTaskSearchWifi myTimerTaskSearchWifi;
    /**
     * Station seen on the previous setLocation call; updateTimeBS credits usage time to it, so it
     * is updated only after that call.
     */
    private String previousLocation;
    private String currentBS;
    /**
     * True when this code itself switched Wi-Fi on, through setIsProgramEnableWifi or the sleep
     * task, so that the next scan uses the shorter "timeSearchTimerEnableWifi" delay;
     * setStatusWifiScanning clears it.
     */
    private boolean isWifixEnableWifi;
    /**
     * While true, the search task always arms the sleep timer, the sleep task does not turn Wi-Fi
     * on, and a COMPLETED status links no new station; setLocation clears it whenever the station
     * changes.
     */
    private boolean isSleepAndroid = false;
    private Tracker tracker;

    /**
     * Keeps the application context rather than the one passed in, and seeds currentBS from the
     * current cell location, falling back to the unknown sentinel when there is none.
     */
    private ManagerWifix(Context context) {
        preferenceManager = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context.getApplicationContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        previousLocation = BS_STATE_UNKNOWN;
        CellLocation location = telephonyManager.getCellLocation();
        if (location != null) {
            currentBS = location.toString();
        } else {
            currentBS = BS_STATE_UNKNOWN;
        }
    }
    /**
     * Lazily creates the single instance with no locking; only the first caller's context is used
     * and later ones are ignored.
     */
    public static ManagerWifix getManagerWifix(Context context){
        Log.i("MyLog", "getManagerWifix");
        if (managerWifix == null) {
            managerWifix = new ManagerWifix(context);
        }
        return managerWifix;
    }
    /**
     * Records the new status and reacts to it. previousStatusWifi is updated only after the
     * switch, so setStatusWifiComplited still sees the old value. Statuses other than the three
     * handled only update the fields and notify observers.
     */
    public void setStateWifi(ConnectionWifi.StatusWifi currentState) {
        Log.i("MyLog", "setStateWifi");
        String timeSearch;
        SharedPreferences preferenceManager = PreferenceManager.getDefaultSharedPreferences(context);

        this.currentStatusWifi = currentState;

        switch (currentState) {
            case SCANING:
                // Both timers are cancelled before a new search timer is chosen. If the previous
                // status was SCANING too, none of the branches below runs, so a repeated scan
                // event leaves no timer running.
                destroyTimerSleep();
                destroyTimerSearch();
                // The delay depends on who enabled Wi-Fi: for the user it is
                // "timeSearchUserEnableWifi" (default 60000 ms), and when this code enabled it the
                // delay is "timeSearchTimerEnableWifi" (default 5000 ms).
                if (!isWifixEnableWifi) {
                    if (previousStatusWifi == ConnectionWifi.StatusWifi.DISABLED) {
                        timeSearch = preferenceManager.getString("timeSearchUserEnableWifi", DEFAULT_TIME_SEARCH_USER_ACTIVE);
                        createTimerSearch(timeSearch);
                        setStatusWifiScanning();
                    } else if (previousStatusWifi == ConnectionWifi.StatusWifi.COMPLETED) {
                        timeSearch = preferenceManager.getString("timeSearchUserEnableWifi", DEFAULT_TIME_SEARCH_USER_ACTIVE);
                        createTimerSearch(timeSearch);
                        setStatusWifiScanning();
                    }else if (previousStatusWifi ==null){
                        timeSearch = preferenceManager.getString("timeSearchUserEnableWifi", DEFAULT_TIME_SEARCH_USER_ACTIVE);
                        createTimerSearch(timeSearch);
                        setStatusWifiScanning();
                    }
                } else {
                    if (previousStatusWifi == ConnectionWifi.StatusWifi.COMPLETED) {
                        timeSearch = preferenceManager.getString("timeSearchTimerEnableWifi", DEFAULT_TIME_SEARCH_MOBILE_ACTIVE);
                        createTimerSearch(timeSearch);
                        // setStatusWifiScanning runs after createTimerSearch and clears
                        // isWifixEnableWifi, so only the first scan after a program-driven enable
                        // gets the short delay.
                        setStatusWifiScanning();
                    } else if (previousStatusWifi == ConnectionWifi.StatusWifi.DISABLED) {
                        timeSearch = preferenceManager.getString("timeSearchTimerEnableWifi", DEFAULT_TIME_SEARCH_MOBILE_ACTIVE);
                        createTimerSearch(timeSearch);
                        setStatusWifiScanning();
                    }else if (previousStatusWifi ==null){
                        timeSearch = preferenceManager.getString("timeSearchTimerEnableWifi", DEFAULT_TIME_SEARCH_MOBILE_ACTIVE);
                        createTimerSearch(timeSearch);
                        setStatusWifiScanning();
                    }
                }
                break;
            case COMPLETED:
                destroyTimerSearch();
                destroyTimerSleep();
                setStatusWifiComplited();
                break;
            case DISABLED:
                // Only the search timer is cancelled here; a pending sleep timer survives Wi-Fi
                // going off, which lets it switch Wi-Fi back on later.
                destroyTimerSearch();
                setStatusWifiDisabled();
                break;
        }
        previousStatusWifi = currentStatusWifi;
        // setChanged must come first or notifyObservers does nothing.
        changed();
        notifyObservers();
    }
    /**
     * Public wrapper because Observable.setChanged is protected.
     */
    public void changed() {
        setChanged();
    }
    /**
     * Called after currentStatusWifi has been set but before previousStatusWifi has, so the
     * analytics event fires only on an actual transition into COMPLETED.
     */
    private void setStatusWifiComplited(){
        Log.i("MyLog", "setStatusWifiComplited");
        DBWiFi dbWiFi = DBWiFi.getDBWiFi(context);
        ConnectionWifi connectionWifi = new ConnectionWifi(context);
        DeviceWiFi currWifi = connectionWifi.getCurrentDeviceWifi();
        dbWiFi.addMessage(context.getString(R.string.wifi_complited), System.currentTimeMillis());

        if (previousStatusWifi != currentStatusWifi) {
            Tracker t = GoogleAnalytics.getInstance(context).newTracker("UA-XXXXXXXX-X");
            t.send(new HitBuilders.EventBuilder()
                    .setCategory("WifiActivity")
                    .setAction("Complited")
                    .build());
        }
        CellLocation cellLocation = telephonyManager.getCellLocation();
        if (cellLocation != null && currWifi != null) {
            // This local shadows the field and is read fresh from the telephony service, so the
            // link is recorded against the station reported right now.
            String currentBS = cellLocation.toString();
            if (currentBS != null && !currentBS.equals(BS_STATE_UNKNOWN)) {
                ArrayList<DeviceWiFi> listWiFi = dbWiFi
                        .getWifi(currWifi.getSsid(),
                                currWifi.getBssid());
                long id;
                // No stored record for this SSID/BSSID pair: one is added and its id is used.
                // Otherwise the first match's id is reused.
                if (listWiFi.size() < 1) {
                    int oldWifi = dbWiFi.getWifi(currWifi.getSsid(),
                            currWifi.getBssid()).size();
                    id = dbWiFi.addWiFi(currWifi);
                    Tracker t = GoogleAnalytics.getInstance(context).newTracker(
                            "UA-XXXXXXXX-X");
                    t.send(new HitBuilders.EventBuilder()
                            .setCategory("WifiActivity")
                            .setAction("add")
                            .build());
                    boolean isSendNotificationAddWifi = preferenceManager.getBoolean(
                            "sendNotificationAddWifi", true);
                    // The notification goes out only when the preference is on (default true) and
                    // the count taken before addWiFi was zero.
                    if (isSendNotificationAddWifi && oldWifi < 1) {
                        sendNotif(currWifi.getSsid());
                        t.send(new HitBuilders.EventBuilder()
                                .setCategory("WifiActivity")
                                .setAction("addWithNotification")
                                .build());
                    }
                    dbWiFi.addMessage(context.getString(R.string.new_wifi)
                            + currWifi.getSsid(), System.currentTimeMillis());
                } else {
                    id = listWiFi.get(0).getId();
                }
                ArrayList<BaseStation> listBS = dbWiFi.getBS(currentBS,
                        currWifi.getSsid(), currWifi.getBssid());
                if (listBS.size() == 0) {
                    // No station is linked while the device is flagged as sleeping, but the
                    // last-seen time of the network below is still updated.
                    if (!isSleepAndroid) {
                        dbWiFi.addBS(new BaseStation(0, currentBS, id, System
                                .currentTimeMillis(), BaseStation.STATUS_BS.NORMAL,
                                0, 0));
                        dbWiFi.addMessage(
                                context.getString(R.string.bs_add) + currentBS,
                                System.currentTimeMillis());
                    }
                }
                changed();
                notifyObservers();
            }
        }
        // This runs whenever a network is reported, even when the cell location is unknown.
        if (currWifi != null) {
            dbWiFi.setLastTimeWifi(currWifi.getSsid(), currWifi.getBssid(),
                    System.currentTimeMillis());
        }
    }
    private void setStatusWifiScanning(){
        Log.i("MyLog", "setStatusWifiScanning");
        DBWiFi dbWiFi = DBWiFi.getDBWiFi(context);
        dbWiFi.addMessage(context.getString(R.string.scaning_wifi_access_points), System.currentTimeMillis());
        isWifixEnableWifi = false;
    }
    public void setIsProgramEnableWifi(){
        isWifixEnableWifi = true;
    }
    private void setStatusWifiDisabled(){
        Log.i("MyLog", "setStatusWifiDisabled");
        DBWiFi dbWiFi = DBWiFi.getDBWiFi(context);
        dbWiFi.addMessage(context.getString(R.string.wifi_off), System.currentTimeMillis());
    }
    public ConnectionWifi.StatusWifi getPreviousStatusWifi() {
        Log.i("MyLog","getPreviousStatusWifi");
        return previousStatusWifi;
    }
    /**
     * Handles a cell change. A null location becomes the sentinel. Work is done only when the
     * station is known and differs from previousLocation, and the steps then depend on the freshly
     * read Wi-Fi status. Usage time is credited to the old station before previousLocation is
     * overwritten at the end.
     */
    public void setLocation(CellLocation location){
        Log.i("MyLog", "setLocation");

        DBWiFi dbWiFi = DBWiFi.getDBWiFi(context);
        ConnectionWifi connectionWifi = new ConnectionWifi(context);
        DeviceWiFi currWifi = connectionWifi.getCurrentDeviceWifi();
        if (location==null){
            currentBS = BS_STATE_UNKNOWN;
        }else {
            currentBS = location.toString();
        }
        if (!currentBS.equals(BS_STATE_UNKNOWN)) {
            if (!currentBS.equals(previousLocation)){
                // The status is read from the system here instead of using the last value passed
                // to setStateWifi.
                currentStatusWifi = connectionWifi.getStatusWifi();
                isSleepAndroid = false;
                Log.i("MyLog", "onCellLocationChanged " + currentBS);
                Log.i("MyLog", currentStatusWifi.toString());
                dbWiFi.addMessage(context.getString(R.string.bs_connecting_to) + currentBS, System.currentTimeMillis());
                switch (currentStatusWifi) {
                    case SCANING:
                        destroyTimerSearch();
                        destroyTimerSleep();
                        String timeSearch;
                        // The delay is chosen by the same rule as in setStateWifi, but
                        // isWifixEnableWifi is not cleared here.
                        if (!isWifixEnableWifi) {
                            SharedPreferences preferenceManager = PreferenceManager.getDefaultSharedPreferences(context);
                            timeSearch = preferenceManager.getString("timeSearchUserEnableWifi", DEFAULT_TIME_SEARCH_USER_ACTIVE);
                        } else {
                            SharedPreferences preferenceManager = PreferenceManager.getDefaultSharedPreferences(context);
                            timeSearch = preferenceManager.getString("timeSearchTimerEnableWifi", DEFAULT_TIME_SEARCH_MOBILE_ACTIVE);
                        }
                        createTimerSearch(timeSearch);
                        break;
                    case COMPLETED:
                        if(currWifi != null){
                            dbWiFi.setLastTimeBS(currentBS, currWifi.getSsid(), currWifi.getBssid(), System.currentTimeMillis());
                            destroyTimerSearch();
                            destroyTimerSleep();
                            // This runs only when the station is not yet linked to the connected
                            // network. addWiFi is called whichever way the lookup goes, and its id
                            // is used for the new link.
                            if (dbWiFi.getBS(currentBS, currWifi.getSsid(), currWifi.getBssid()).size() == 0) {
                                int oldWifi = dbWiFi.getWifi(currWifi.getSsid(), currWifi.getBssid()).size();
                                long id = dbWiFi.addWiFi(currWifi);
                                Tracker t = GoogleAnalytics.getInstance(context).newTracker("UA-XXXXXXXX-X");
                                t.send(new HitBuilders.EventBuilder()
                                        .setCategory("WifiActivity")
                                        .setAction("add")
                                        .build());
                                boolean isSendNotificationAddWifi = preferenceManager.getBoolean("sendNotificationAddWifi", true);
                                if (isSendNotificationAddWifi && oldWifi < 1) {
                                    sendNotif(currWifi.getSsid());
                                    t.send(new HitBuilders.EventBuilder()
                                            .setCategory("WifiActivity")
                                            .setAction("addWithNotification")
                                            .build());
                                }
                                dbWiFi.addBS(new BaseStation(0, currentBS, id, System.currentTimeMillis(), BaseStation.STATUS_BS.NORMAL, 0, 0));
                                dbWiFi.addMessage(context.getString(R.string.bs_add)+currentBS, System.currentTimeMillis());
                            }
                        }
                        break;
                    case DISABLED:
                        destroyTimerSearch();
                        // Wi-Fi is turned on when the new station has at least one NORMAL link to
                        // any network, for example a station that was learned earlier and not
                        // banned.
                        ArrayList<BaseStation> listBS = dbWiFi.getBS(currentBS, BaseStation.STATUS_BS.NORMAL);
                        if(listBS.size() > 0 ){
                            connectionWifi.setWifiEnabled(true);
                            dbWiFi.addMessage(context.getString(R.string.bs_found), System.currentTimeMillis());
                        }
                        break;
                }
            }
        }
        // For an unknown station, Wi-Fi is turned off unless the stored status is COMPLETED. That
        // stored status is not refreshed on this path, so it is whatever the last setStateWifi or
        // known-station setLocation left.
        if (currentBS.equals(BS_STATE_UNKNOWN)) {
            dbWiFi.addMessage(context.getString(R.string.bs_unknown), System.currentTimeMillis());
            if (currentStatusWifi != ConnectionWifi.StatusWifi.COMPLETED) {
                destroyTimerSearch();
                destroyTimerSleep();
                connectionWifi.setWifiEnabled(false);
            }
        }
        updateTimeBS();
        changed();
        notifyObservers();
        previousLocation = currentBS;
    }
    /**
     * Fills currentBS lazily from the telephony service if it is still null, using the sentinel
     * when there is no location.
     */
    public String getCurrentBS() {
        if (currentBS == null) {
            CellLocation cellLocation = telephonyManager.getCellLocation();
            if (cellLocation != null) {
                currentBS = cellLocation.toString();
            } else {
                currentBS = BS_STATE_UNKNOWN;
            }
        }
        return currentBS;
    }
    /**
     * The "scan complete" message is logged only when a search timer actually existed. The field
     * is set to null so later checks see no timer.
     */
    private  void destroyTimerSearch(){
        if(mTimerSearch!=null){
            DBWiFi dbWiFi = DBWiFi.getDBWiFi(context);
            dbWiFi.addMessage(context.getString(R.string.wifi_scaning_complited), System.currentTimeMillis());
            mTimerSearch.cancel();
            mTimerSearch.purge();
            mTimerSearch = null;
        }

    }
    private void destroyTimerSleep(){
        if(mTimerSleep!=null){
            mTimerSleep.cancel();
            mTimerSleep.purge();
            mTimerSleep = null;
        }
    }
    /**
     * A preference that is not a number makes Integer.parseInt throw NumberFormatException before
     * anything is scheduled. The field is overwritten without cancelling the old timer;
     * setStateWifi and setLocation cancel it first.
     */
    private void createTimerSearch(String time){
        DBWiFi dbWiFi = DBWiFi.getDBWiFi(context);
        dbWiFi.addMessage(context.getString(R.string.wifi_scaning), System.currentTimeMillis());
        int timeSearch = Integer.parseInt(time);
        mTimerSearch = new Timer();
        myTimerTaskSearchWifi = new MyTimerTaskSearchWifi();
        mTimerSearch.schedule(myTimerTaskSearchWifi, timeSearch);
    }
    /**
     * One-shot delay from "timeSleep", default 30000 ms.
     */
    private void createTimerSleep(){
        SharedPreferences preferenceManager = PreferenceManager.getDefaultSharedPreferences(context);
        int timeSleep = Integer.parseInt(preferenceManager.getString("timeSleep", DEFAULT_TIME_SLEEP));
        mTimerSleep = new Timer();
        MyTimerTaskSleepingWifi myTimerTaskSleepingWifi = new MyTimerTaskSleepingWifi();
        mTimerSleep.schedule(myTimerTaskSleepingWifi, timeSleep);
    }
    /**
     * Runs on the sleep Timer's own thread. If Wi-Fi is not connected, the current station has a
     * NORMAL link and the device is not sleeping, it marks the enable as program-driven, switches
     * Wi-Fi on and starts a short search. Otherwise the sleep timer is dropped and the cycle ends.
     */
    private class MyTimerTaskSleepingWifi extends TimerTask{
        @Override
        public void run() {
            Log.i("MyLog", "timerSleep run");
            ConnectionWifi connectionWifi = new ConnectionWifi(context);
            ArrayList<BaseStation> listBS = DBWiFi.getDBWiFi(context).getBS(currentBS, BaseStation.STATUS_BS.NORMAL);
            if (connectionWifi.getStatusWifi() != ConnectionWifi.StatusWifi.COMPLETED && listBS.size() > 0 && !isSleepAndroid){
                isWifixEnableWifi = true;
                connectionWifi.setWifiEnabled(true);
                String timeSearch;
                SharedPreferences preferenceManager = PreferenceManager.getDefaultSharedPreferences(context);
                timeSearch = preferenceManager.getString("timeSearchTimerEnableWifi", DEFAULT_TIME_SEARCH_MOBILE_ACTIVE);
                createTimerSearch(timeSearch);
            } else {
                destroyTimerSleep();
            }
        }
    }
    /**
     * Runs on the search Timer's thread and always switches Wi-Fi off at the end. Since && binds
     * tighter than ||, the sleep timer is armed when the phone is unconnected at a station with a
     * NORMAL link, or whenever the device is sleeping. Example: unconnected, with two NORMAL
     * links, Wi-Fi goes off and turns back on after the default 30000 ms.
     */
    private class MyTimerTaskSearchWifi extends TimerTask{
        @Override
        public void run() {
            Log.i("MyLog", "timerSearch run");
            ConnectionWifi connectionWifi = new ConnectionWifi(context);
            ArrayList<BaseStation> listBS = DBWiFi.getDBWiFi(context).getBS(currentBS, BaseStation.STATUS_BS.NORMAL);
            if (connectionWifi.getStatusWifi() != ConnectionWifi.StatusWifi.COMPLETED && listBS.size() > 0 || isSleepAndroid) {
                createTimerSleep();
            } else {
                destroyTimerSearch();
            }
            connectionWifi.setWifiEnabled(false);
        }
    }
    /**
     * Credits the time used at the last station, stops both timers and resets previousLocation, so
     * a later updateTimeBS credits nothing.
     */
    public void onDestroy(){
        updateTimeBS();
        destroyTimerSearch();
        destroyTimerSleep();
        previousLocation = BS_STATE_UNKNOWN;
    }
    /**
     * Adds the time since the station's last-use stamp to its stored usage for the current
     * network, then rebalances bans. Example: stored 120000, last use 1000, now 61000 gives
     * 180000. A lookup result of -1 means no stored pair, and nothing is added.
     */
    public void updateTimeBS(){
        if(!previousLocation.equals(BS_STATE_UNKNOWN) && previousLocation != null){
            ConnectionWifi connectionWifi = new ConnectionWifi(context);
            DeviceWiFi currentWifi = connectionWifi.getCurrentDeviceWifi();
            DBWiFi dbWifi = DBWiFi.getDBWiFi(context);
            if(currentWifi != null){
                String currentSsid = currentWifi.getSsid();
                String currentBssid = currentWifi.getBssid();

                long value = dbWifi.getTimeUseBS(previousLocation, currentSsid, currentBssid);
                if(value != -1){
                    long lastTime = dbWifi.getLastTimeUseBS(previousLocation);
                    long curT = System.currentTimeMillis();
                    dbWifi.setTimeUseBS(previousLocation, currentSsid,
                            currentBssid, value + (curT - lastTime));
                }
            }
        }
        setBanMinActivedBs();
    }
    /**
     * Applies only once the network has more than 3600000 ms (one hour) of summed usage. Each
     * station not set manually is banned if it has less than 1% of that time and unbanned
     * otherwise. Example: with 7200000 ms in total, 50000 ms (about 0.7%) bans a station, while
     * 72000 ms (exactly 1%) keeps or restores NORMAL.
     */
    public void setBanMinActivedBs(){
        ConnectionWifi connectionWifi = new ConnectionWifi(context);
        DeviceWiFi currentWifi = connectionWifi.getCurrentDeviceWifi();
        DBWiFi dbWiFi = DBWiFi.getDBWiFi(context);
        if (currentWifi != null){
            ArrayList<DeviceWiFi> listWiFi = dbWiFi.getWifi(currentWifi.getSsid(), currentWifi.getBssid());
            long activeWifi = 0;
            if (listWiFi.size()>0){
                activeWifi = dbWiFi.getSumTimeUsing(listWiFi.get(0).getId());
            }
            if(activeWifi>3600000){
                ArrayList<BaseStation> listBs = dbWiFi.getBS(listWiFi.get(0).getId());
                for(int i=0; i<listBs.size(); i++){
                    long value = listBs.get(i).getTimeUse();
                    // The share is computed as a fraction, not a percentage, which is why it is
                    // compared with 0.01.
                    double percent = ((float)value)/activeWifi;
                    if (listBs.get(i).getIsManualyStatus()!=1){
                        if (percent<0.01){
                            if (listBs.get(i).getStatus()== BaseStation.STATUS_BS.NORMAL) {
                                dbWiFi.setStatusBS(listBs.get(i).getNumber(), BaseStation.STATUS_BS.BANNED);
                            }
                        } else {
                            if (listBs.get(i).getStatus()== BaseStation.STATUS_BS.BANNED) {
                                dbWiFi.setStatusBS(listBs.get(i).getNumber(), BaseStation.STATUS_BS.NORMAL);
                            }
                        }
                    }
                }
            }
        }
    }
    public void stopTimers(){
        destroyTimerSearch();
        destroyTimerSleep();
    }
    /**
     * Same as the first and last steps of onDestroy, but the timers keep running.
     */
    public void stopUpdateTimeBS(){
        updateTimeBS();
        previousLocation = BS_STATE_UNKNOWN;
    }
    public void setIsSleepAndroid(boolean isSleep){
        isSleepAndroid = isSleep;
    }
    /**
     * Each call gets a new id from getID, so notifications for different networks stack instead of
     * replacing each other. Tapping one opens WifiActivity with "isFromNotification" set to true,
     * and FLAG_AUTO_CANCEL removes it on tap.
     */
    void sendNotif(String ssid) {
        Notification notif = new Notification(R.drawable.ic_launcher,
                context.getString(R.string.new_hotspot), System.currentTimeMillis());
        Intent intent = new Intent(context, WifiActivity.class);
        intent.putExtra("isFromNotification", true);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
        notif.setLatestEventInfo(context, context.getString(R.string.new_hotspot), ssid, pIntent);
        notif.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(getID(), notif);
    }
    public static int getID() {
        return idCounter.incrementAndGet();
    }
}

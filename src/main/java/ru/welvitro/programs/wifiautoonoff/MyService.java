/*
 * Feeds system events to the Wi-Fi logic while it runs. onCreate registers two broadcast receivers
 * and a cell-location listener, and onDestroy undoes each registration and then calls
 * ManagerWifix's onDestroy. The static instance field records whether the service is alive. It is
 * set before the first notifyManager call and cleared before the last one, so observers of
 * ManagerWifix see the new running state when they refresh.
 */
package ru.welvitro.programs.wifiautoonoff;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import ru.welvitro.programs.wifiautoonoff.model.ManagerWifix;
import ru.welvitro.programs.wifiautoonoff.receivers.ScreenSleepReceiver;
import ru.welvitro.programs.wifiautoonoff.receivers.WifiStateReceiver;

/**
 * While it runs, Wi-Fi state changes go to WifiStateReceiver, screen on/off to
 * ScreenSleepReceiver and cell changes to ManagerWifix.setLocation.
 */
public class MyService extends Service {
    private static MyService instance;

    private final WifiStateReceiver wifiStateReceiver = new WifiStateReceiver();
    private final ScreenSleepReceiver screenSleepReceiver = new ScreenSleepReceiver();
    private TelephonyManager telephonyManager;
    /**
     * Every cell change goes to the shared ManagerWifix, which is looked up on each call rather
     * than held in a field.
     */
    private final PhoneStateListener cellListener = new PhoneStateListener() {
        @Override
        public void onCellLocationChanged(CellLocation location) {
            ManagerWifix.getManagerWifix(MyService.this).setLocation(location);
        }
    };

    public static boolean isInstanceCreated() {
        return instance != null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        IntentFilter wifiFilter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Adapter on/off changes and network connection changes both go to the same receiver.
        wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(wifiStateReceiver, wifiFilter);
        // Screen on/off reach only receivers registered at run time.
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenSleepReceiver, screenFilter);
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        telephonyManager.listen(cellListener, PhoneStateListener.LISTEN_CELL_LOCATION);
        notifyManager();
    }

    @Override
    public void onDestroy() {
        // Teardown undoes the listener and both receivers registered in onCreate before
        // ManagerWifix is told to shut down.
        telephonyManager.listen(cellListener, PhoneStateListener.LISTEN_NONE);
        unregisterReceiver(screenSleepReceiver);
        unregisterReceiver(wifiStateReceiver);
        ManagerWifix.getManagerWifix(this).onDestroy();
        // Cleared before the final notification, so isInstanceCreated already returns false when
        // the main screen refreshes to its not-enabled state.
        instance = null;
        notifyManager();
        super.onDestroy();
    }

    /** The main screen shows the service state from this update. */
    private void notifyManager() {
        ManagerWifix manager = ManagerWifix.getManagerWifix(this);
        manager.changed();
        manager.notifyObservers();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null lets clients start and stop the service but never bind to it.
        return null;
    }
}

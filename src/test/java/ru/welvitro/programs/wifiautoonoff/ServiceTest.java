/*
 * Drives MyService under Robolectric through boot, cell-change, Wi-Fi, screen and stop events, and
 * checks the resulting Wi-Fi state, stored networks and base stations, log messages and
 * notifications. Each test first seeds the database and the shadow Wi-Fi and telephony state
 * through the base-class helpers, then creates the service. Broadcasts are followed by idle()
 * before asserting, so that pending receivers have run. Cell changes set on the shadow telephony
 * manager are asserted right away, without idle().
 */
package ru.welvitro.programs.wifiautoonoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.telephony.gsm.GsmCellLocation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import ru.welvitro.programs.wifiautoonoff.activitys.WifiActivity;
import ru.welvitro.programs.wifiautoonoff.model.BaseStation;
import ru.welvitro.programs.wifiautoonoff.model.ConnectionWifi.ConnectionWifi;
import ru.welvitro.programs.wifiautoonoff.model.ConnectionWifi.DeviceWiFi;
import ru.welvitro.programs.wifiautoonoff.model.ManagerWifix;

public class ServiceTest extends AppTestBase {

    /**
     * Only onCreate runs, never onStartCommand, so the tests depend on what creation alone sets
     * up.
     */
    private ServiceController<MyService> startService() {
        return Robolectric.buildService(MyService.class).create();
    }

    @Test
    public void bootStartsTheServiceUnlessAutoStartIsOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // commit() writes synchronously, so the boot receiver already sees autoStart as false on
        // the next broadcast.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("autoStart", false).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void knownCellTurnsWifiOnAndUnknownCellTurnsItOff() {
        int home = storeWifi("Home", "aa:bb:cc:dd:ee:ff", 1000, DeviceWiFi.STATUS_WIFI.NORMAL);
        GsmCellLocation known = cell(1, 2);
        storeBs(home, known.toString(), BaseStation.STATUS_BS.NORMAL, 0);
        // Wi-Fi starts off so that the later assertion shows the service switched it on.
        wifiManager.setWifiEnabled(false);
        startService();

        shadowOf(telephonyManager).setCellLocation(known);
        assertTrue(wifiManager.isWifiEnabled());
        List<String> log = messages();
        assertTrue(log.contains(app.getString(R.string.bs_connecting_to) + known));
        assertTrue(log.contains(app.getString(R.string.bs_found)));

        // A fresh GsmCellLocation prints as "[-1,-1,-1]", which matches no stored station, so
        // Wi-Fi goes off and the unknown-cell message is logged.
        shadowOf(telephonyManager).setCellLocation(new GsmCellLocation());
        assertFalse(wifiManager.isWifiEnabled());
        assertTrue(messages().contains(app.getString(R.string.bs_unknown)));
    }

    @Test
    public void connectingStoresTheNetworkWithItsCellOnce() {
        wifiManager.setWifiEnabled(false);
        GsmCellLocation here = cell(7, 8);
        shadowOf(telephonyManager).setCellLocation(here);
        startService();

        connect("Home", "aa:bb:cc:dd:ee:ff");
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        idle();
        List<DeviceWiFi> stored = db.getAllWifi();
        assertEquals(1, stored.size());
        assertEquals(connectedSsid(), stored.get(0).getSsid());
        assertEquals(1, db.getBS(here.toString(), connectedSsid(), "aa:bb:cc:dd:ee:ff").size());
        List<String> log = messages();
        assertTrue(log.contains(app.getString(R.string.new_wifi) + connectedSsid()));
        assertTrue(log.contains(app.getString(R.string.bs_add) + here));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(WifiActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(opens.getBooleanExtra("isFromNotification", false));

        // A second connect to the same SSID and BSSID after a Wi-Fi off/on cycle must not add
        // another network, station or notification.
        wifiManager.setWifiEnabled(false);
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        connect("Home", "aa:bb:cc:dd:ee:ff");
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        idle();
        assertEquals(1, db.getAllWifi().size());
        assertEquals(1, db.getAllBS().size());
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        // the connection is gone by the time the manager reads it
        wifiManager.setWifiEnabled(false);
        // Reporting COMPLETED while Wi-Fi is off must not add a station, because no connection
        // info is left to read.
        ManagerWifix.getManagerWifix(app).setStateWifi(ConnectionWifi.StatusWifi.COMPLETED);
        assertEquals(1, db.getAllBS().size());
    }

    @Test
    public void screenOffWhileNotConnectedTurnsWifiOffAndScreenOnEndsTheSleep() {
        wifiManager.setWifiEnabled(true);
        startService();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertFalse(wifiManager.isWifiEnabled());
        assertTrue(messages().contains(app.getString(R.string.event_start_sleeping_mode)));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        assertTrue(messages().contains(app.getString(R.string.event_end_sleeping_mode)));
    }

    @Test
    public void cellsUnderOnePercentOfAnHourAreBannedUnlessSetByHand() {
        connect("Home", "aa:bb:cc:dd:ee:ff");
        int home = storeWifi(connectedSsid(), "aa:bb:cc:dd:ee:ff", 1000, DeviceWiFi.STATUS_WIFI.NORMAL);
        // Times are in milliseconds, and one percent of an hour is 36000. The station with 3600000
        // stays NORMAL and the one with 30000 becomes BANNED.
        storeBs(home, "[1,1,-1]", BaseStation.STATUS_BS.NORMAL, 3600000);
        storeBs(home, "[2,2,-1]", BaseStation.STATUS_BS.NORMAL, 30000);
        // 40000 is above 36000, so this BANNED station is lifted back to NORMAL.
        storeBs(home, "[3,3,-1]", BaseStation.STATUS_BS.BANNED, 40000);
        int manual = storeBs(home, "[4,4,-1]", BaseStation.STATUS_BS.NORMAL, 10000);
        // Marking the station as set by hand exempts it: its 10000 would otherwise ban it.
        db.setIsManualyStatus(manual, 1);
        startService();

        // cell(1, 1) prints as "[1,1,-1]", the key used for the first station. The cell change is
        // what makes the service rerun the ban check.
        shadowOf(telephonyManager).setCellLocation(cell(1, 1));
        assertEquals(BaseStation.STATUS_BS.NORMAL, db.getBS("[1,1,-1]").get(0).getStatus());
        assertEquals(BaseStation.STATUS_BS.BANNED, db.getBS("[2,2,-1]").get(0).getStatus());
        assertEquals(BaseStation.STATUS_BS.NORMAL, db.getBS("[3,3,-1]").get(0).getStatus());
        assertEquals(BaseStation.STATUS_BS.NORMAL, db.getBS("[4,4,-1]").get(0).getStatus());
        // A cell with no stored station reports -1 as its last use.
        assertEquals(-1, db.getLastTimeUseBS("[9,9,-1]"));
    }

    @Test
    public void stoppingTheServiceEndsItsWork() {
        wifiManager.setWifiEnabled(false);
        int home = storeWifi("Home", "aa:bb:cc:dd:ee:ff", 1000, DeviceWiFi.STATUS_WIFI.NORMAL);
        storeBs(home, cell(1, 2).toString(), BaseStation.STATUS_BS.NORMAL, 0);
        ServiceController<MyService> service = startService();
        assertTrue(MyService.isInstanceCreated());
        // After destroy, the static instance flag is cleared, and the checks below show that
        // listeners and receivers no longer act.
        service.destroy();
        assertFalse(MyService.isInstanceCreated());

        // A known cell no longer switches Wi-Fi on once the service is gone.
        shadowOf(telephonyManager).setCellLocation(cell(1, 2));
        assertFalse(wifiManager.isWifiEnabled());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertFalse(messages().contains(app.getString(R.string.event_start_sleeping_mode)));
    }
}

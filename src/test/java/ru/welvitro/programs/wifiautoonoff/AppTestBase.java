/*
 * Abstract base for the Robolectric tests. Before each test it clears the app's static singletons
 * by reflection, then fetches the application, the shadowed Wi-Fi and telephony services and the
 * database; after each test it stops ManagerWifix's timers. Helpers let tests fake a Wi-Fi
 * connection, build GSM cells, insert networks and stations, read log texts, run queued
 * main-thread work and pick items in list dialogs.
 */
package ru.welvitro.programs.wifiautoonoff;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ru.welvitro.programs.wifiautoonoff.model.BaseStation;
import ru.welvitro.programs.wifiautoonoff.model.ConnectionWifi.DeviceWiFi;
import ru.welvitro.programs.wifiautoonoff.model.DB.DBWiFi;
import ru.welvitro.programs.wifiautoonoff.model.ItemMessage;
import ru.welvitro.programs.wifiautoonoff.model.ManagerWifix;

/** Host's part for the tests: a fresh app per test, Wi-Fi, cells and stored data. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;
    protected WifiManager wifiManager;
    protected TelephonyManager telephonyManager;
    protected DBWiFi db;

    @Before
    public void setUpApp() throws Exception {
        // the app's singletons outlive a test's application; each test starts without them
        clearStatic(ManagerWifix.class, "managerWifix");
        clearStatic(DBWiFi.class, "dbWiFi");
        // With this cleared, isInstanceCreated is false until a test builds MyService itself.
        clearStatic(MyService.class, "instance");
        app = RuntimeEnvironment.getApplication();
        wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Fetched only after the clearing above, so the database used by the test belongs to this
        // test's application.
        db = DBWiFi.getDBWiFi(app);
    }

    @After
    public void stopTimers() {
        // Stops the timers of this test's ManagerWifix, so work they scheduled cannot run on into
        // the next test.
        ManagerWifix.getManagerWifix(app).stopTimers();
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        // Relies on the exact private field name; renaming the field in the app makes every test
        // fail here with NoSuchFieldException.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Wi-Fi on and connected to the network. */
    protected void connect(String ssid, String bssid) {
        // The shadowed WifiManager keeps the enabled flag and returns this WifiInfo from
        // getConnectionInfo; supplicant state COMPLETED marks the link as fully associated.
        wifiManager.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifiManager).setConnectionInfo(info);
    }

    /** The SSID as the phone reports it, as the app stores it. */
    protected String connectedSsid() {
        // baseStationsShowHeaderRowsAndTheirMenu stores its network under this value, so the
        // screen can match the stored row to the current connection.
        return wifiManager.getConnectionInfo().getSSID();
    }

    protected static GsmCellLocation cell(int lac, int cid) {
        GsmCellLocation location = new GsmCellLocation();
        // Only the LAC and cell id are set; every other field keeps GsmCellLocation's default.
        location.setLacAndCid(lac, cid);
        return location;
    }

    protected int storeWifi(String ssid, String bssid, long lastTime, DeviceWiFi.STATUS_WIFI status) {
        // Passes 0 as the id of the new row; addWiFi returns a long row id, which is cast to int
        // because the tests compare it with int ids.
        return (int) db.addWiFi(new DeviceWiFi(0, ssid, bssid, lastTime, status));
    }

    /** A station of the network with its use time in ms; returns its row id. */
    protected int storeBs(int idWifi, String number, BaseStation.STATUS_BS status, long timeUse) {
        // Inserts the station first, then sets its use time through setTimeUseBS, which finds the
        // station by number plus the network's SSID and BSSID, so a network must already be stored
        // under idWifi.
        int id = (int) db.addBS(new BaseStation(0, number, idWifi, 1000, status, 0, 0));
        DeviceWiFi wifi = db.getWifi(idWifi);
        db.setTimeUseBS(number, wifi.getSsid(), wifi.getBssid(), timeUse);
        return id;
    }

    protected List<String> messages() {
        List<String> texts = new ArrayList<>();
        // Asks for up to 1000 messages and keeps only their texts, in the order the database
        // returns them.
        for (ItemMessage message : db.getMessages(1000)) {
            texts.add(message.getMessage());
        }
        return texts;
    }

    /** Runs what the main thread has queued, a frame's layout included. */
    protected static void idle() {
        // Advances the paused main looper by 100 ms and runs everything due by then, such as
        // posted dialog clicks and observer refreshes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Picks the item with this title in the menu dialog that the screen showed last. */
    protected void choose(int titleId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Takes the last shown dialog as the menu and matches items by their text against the
        // string resource; if no item matches, the test fails with the missing title.
        AlertDialog menu = (AlertDialog) shown.get(shown.size() - 1);
        ListAdapter items = menu.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItem(i).toString().equals(app.getString(titleId))) {
                shadowOf(menu).clickOnItem(i);
                // Running the queue after the click lets the chosen action and any list refresh
                // finish before the test asserts.
                idle();
                return;
            }
        }
        fail("no menu item " + app.getString(titleId));
    }

    protected static String text(View view, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView, and
        // NullPointerException if no view with that id is under the given root.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}

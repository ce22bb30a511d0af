/*
 * Exercises the secondary screens through Robolectric. It covers the Wi-Fi list's rows, row reuse,
 * item click and long-press menu, and the base-station screen's header, percentages and menu. It
 * also checks the event log's limit and live refresh, the settings defaults and their effect on
 * MyService, the About title, and the home, back, help and feedback items every screen shares.
 * Data goes straight into the database through the base class helpers, and notifyManager makes
 * open screens reload it.
 */
package ru.welvitro.programs.wifiautoonoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;

import ru.welvitro.programs.wifiautoonoff.activitys.AboutActivity;
import ru.welvitro.programs.wifiautoonoff.activitys.BaseStationsActivity;
import ru.welvitro.programs.wifiautoonoff.activitys.EventsActivity;
import ru.welvitro.programs.wifiautoonoff.activitys.SettingsActivityNew;
import ru.welvitro.programs.wifiautoonoff.activitys.WifiActivity;
import ru.welvitro.programs.wifiautoonoff.model.BaseStation;
import ru.welvitro.programs.wifiautoonoff.model.ConnectionWifi.ConnectionWifi;
import ru.welvitro.programs.wifiautoonoff.model.ConnectionWifi.DeviceWiFi;
import ru.welvitro.programs.wifiautoonoff.model.ManagerWifix;

public class ScreensTest extends AppTestBase {

    /**
     * A fixed epoch time in milliseconds, so stored network and message times are known in
     * advance.
     */
    private static final long TIME = 1700000000000L;

    private static String time(long millis) {
        // Uses the same pattern and default time zone as the screens, so expected strings match
        // the rows on any machine.
        return new SimpleDateFormat("dd.MM HH:mm:ss").format(millis);
    }

    private static String row(ListView list, int position, int id) {
        // Reads the ListView's laid-out children, so position counts visible rows from the top; it
        // only works after a layout pass, which setup or idle provides.
        return text(list.getChildAt(position), id);
    }

    private void notifyManager() {
        // Repeats MyService's notification and then runs the queue, so open screens have reloaded
        // before the test asserts.
        ManagerWifix manager = ManagerWifix.getManagerWifix(app);
        manager.changed();
        manager.notifyObservers();
        idle();
    }

    @Test
    public void wifiListShowsNetworksAndOpensTheirStations() {
        WifiActivity activity = Robolectric.buildActivity(WifiActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listWifi);
        // With no networks stored, the list shows a single placeholder row holding the emptyList
        // text.
        assertEquals(app.getString(R.string.emptyList), ((TextView) list.getChildAt(0)).getText().toString());

        // Home is a normal network with one station; Work is banned and gets three stations,
        // numbered in the same bracketed form.
        int home = storeWifi("Home", "aa:aa:aa:aa:aa:aa", TIME, DeviceWiFi.STATUS_WIFI.NORMAL);
        storeBs(home, "[1,1,-1]", BaseStation.STATUS_BS.NORMAL, 0);
        int work = storeWifi("Work", "bb:bb:bb:bb:bb:bb", TIME, DeviceWiFi.STATUS_WIFI.BANNED);
        for (int i = 2; i <= 4; i++) {
            storeBs(work, "[" + i + "," + i + ",-1]", BaseStation.STATUS_BS.NORMAL, 0);
        }
        // The activity was set up before these inserts, so the list shows them only after this
        // notification.
        notifyManager();
        assertEquals("Home", row(list, 0, R.id.ssidWifi));
        assertEquals(time(TIME), row(list, 0, R.id.timeWifi));
        // The station count is followed by a suffix that differs between the two networks:
        // bs_count_state2 for Home and bs_count_state3 for Work.
        assertEquals("1" + app.getString(R.string.bs_count_state2), row(list, 0, R.id.countBS));
        assertEquals("3" + app.getString(R.string.bs_count_state3), row(list, 1, R.id.countBS));
        TextView banned = (TextView) list.getChildAt(1).findViewById(R.id.ssidWifi);
        // A banned network's name is drawn in the colour #FF8A80.
        assertEquals(Color.parseColor("#FF8A80"), banned.getCurrentTextColor());
        // a row view that showed Home, bound to Work right after Work's own row
        View homeRow = list.getChildAt(0);
        // Binding Work once into a fresh view, then into Home's row view, checks that a reused row
        // takes Work's count instead of keeping Home's.
        list.getAdapter().getView(1, null, list);
        list.getAdapter().getView(1, homeRow, list);
        assertEquals("3" + app.getString(R.string.bs_count_state3), text(homeRow, R.id.countBS));

        // Clicking Work opens BaseStationsActivity with Work's row id in idWifi and its name in
        // ssidWifi.
        shadowOf(list).performItemClick(1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseStationsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(work, opened.getIntExtra("idWifi", -1));
        assertEquals("Work", opened.getCharSequenceExtra("ssidWifi").toString());
    }

    @Test
    public void wifiListMenuBansUnbansAndDeletes() {
        int home = storeWifi("Home", "aa:aa:aa:aa:aa:aa", TIME, DeviceWiFi.STATUS_WIFI.NORMAL);
        // Home must stay at row 0 through the ban and unban steps; once Home is deleted, Office is
        // at row 0.
        int office = storeWifi("Office", "bb:bb:bb:bb:bb:bb", TIME - 1000, DeviceWiFi.STATUS_WIFI.NORMAL);
        // The office's station gets the row id that equals the home network's id.
        assertEquals(home, storeBs(office, "[10,100,-1]", BaseStation.STATUS_BS.NORMAL, 0));
        // Home's station is added after Office's, so deleting Home must remove the station linked
        // to Home and keep Office's station, whose row id only equals Home's id.
        storeBs(home, "[1,1,-1]", BaseStation.STATUS_BS.NORMAL, 0);
        WifiActivity activity = Robolectric.buildActivity(WifiActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listWifi);

        // A long press opens the menu dialog, and choose runs the entry with the given title.
        list.getChildAt(0).performLongClick();
        choose(R.string.ban);
        assertEquals(DeviceWiFi.STATUS_WIFI.BANNED, db.getWifi(home).getStatus());
        assertEquals(Color.parseColor("#FF8A80"), ((TextView) list.getChildAt(0).findViewById(R.id.ssidWifi)).getCurrentTextColor());

        list.getChildAt(0).performLongClick();
        choose(R.string.unban);
        assertEquals(DeviceWiFi.STATUS_WIFI.NORMAL, db.getWifi(home).getStatus());

        list.getChildAt(0).performLongClick();
        choose(R.string.delete);
        // After Home is deleted, one network remains, Office still has its station, and that
        // station is the only one left.
        assertEquals(1, db.getAllWifi().size());
        assertEquals(1, db.getBS(office).size());
        assertEquals(1, db.getAllBS().size());

        list.getChildAt(0).performLongClick();
        choose(R.string.delete);
        // Deleting Office empties both tables, and the list returns to its placeholder row.
        assertTrue(db.getAllWifi().isEmpty());
        assertTrue(db.getAllBS().isEmpty());
        assertEquals(app.getString(R.string.emptyList), ((TextView) list.getChildAt(0)).getText().toString());
        // the placeholder row has neither a menu nor a click
        list.getChildAt(0).performLongClick();
        shadowOf(list).performItemClick(0);
        // Null means clicking the placeholder started no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void baseStationsShowHeaderRowsAndTheirMenu() {
        connect("Home", "aa:aa:aa:aa:aa:aa");
        // The network is stored under the SSID the shadow reports, so the screen matches it to the
        // current connection and shows the connected status.
        int home = storeWifi(connectedSsid(), "aa:aa:aa:aa:aa:aa", TIME, DeviceWiFi.STATUS_WIFI.NORMAL);
        // Use times of 2,700,000 ms and 900,000 ms add up to 3,600,000 ms, which the header shows
        // as 1 hour; the rows show 2,700,000 / 3,600,000 = 75% and 900,000 / 3,600,000 = 25%.
        int often = storeBs(home, "[1,1,-1]", BaseStation.STATUS_BS.NORMAL, 2700000);
        storeBs(home, "[2,2,-1]", BaseStation.STATUS_BS.BANNED, 900000);
        // The screen gets its network through the idWifi and ssidWifi extras, the same ones
        // WifiActivity puts on its click intent.
        Intent intent = new Intent(app, BaseStationsActivity.class).putExtra("idWifi", home).putExtra("ssidWifi", "Home");
        BaseStationsActivity activity = Robolectric.buildActivity(BaseStationsActivity.class, intent).setup().get();
        View header = activity.getWindow().getDecorView();
        assertEquals("Home", text(header, R.id.titleBsActivity));
        assertEquals(app.getString(R.string.connected), text(header, R.id.statusSelectedWifiText));
        assertEquals("aa:aa:aa:aa:aa:aa", text(header, R.id.bssidSelectedWifiText));
        // Two stations are stored, so the count is 2; the BSSID and time come from the stored
        // network row.
        assertEquals("2", text(header, R.id.countBsSeletedWifiText));
        assertEquals(time(TIME), text(header, R.id.timeSeletedWifiText));
        assertEquals("1" + app.getString(R.string.hour), text(header, R.id.timeTotalTimeText));

        ListView list = (ListView) activity.findViewById(R.id.listBS);
        assertEquals("[1,1,-1]", row(list, 0, R.id.numBS));
        assertEquals("75%", row(list, 0, R.id.timeUse));
        // A normal station shows an empty status; a banned one shows the bs_ignor text.
        assertEquals("", row(list, 0, R.id.statusBS));
        assertEquals("25%", row(list, 1, R.id.timeUse));
        assertEquals(app.getString(R.string.bs_ignor), row(list, 1, R.id.statusBS));

        // On this screen a plain click, not a long press, opens the menu.
        shadowOf(list).performItemClick(0);
        choose(R.string.ban);
        assertEquals(BaseStation.STATUS_BS.BANNED, db.getBS("[1,1,-1]").get(0).getStatus());
        // A ban from the menu sets the manual flag to 1 and adds a leading asterisk to the number;
        // auto_mode_bs_status then sets the flag back to 0.
        assertEquals(1, db.getBS("[1,1,-1]").get(0).getIsManualyStatus());
        assertEquals("*[1,1,-1]", row(list, 0, R.id.numBS));
        shadowOf(list).performItemClick(0);
        choose(R.string.auto_mode_bs_status);
        assertEquals(0, db.getBS("[1,1,-1]").get(0).getIsManualyStatus());
        shadowOf(list).performItemClick(1);
        choose(R.string.unban);
        assertEquals(BaseStation.STATUS_BS.NORMAL, db.getBS("[2,2,-1]").get(0).getStatus());
        shadowOf(list).performItemClick(1);
        choose(R.string.delete);
        // Deleting the second row leaves only the first station, identified by its id.
        assertEquals(1, db.getBS(home).size());
        assertEquals(often, db.getBS(home).get(0).getId());

        // Added while the screen is open, the third station appears only after the notification,
        // taking the count from 1 to 2.
        storeBs(home, "[3,3,-1]", BaseStation.STATUS_BS.NORMAL, 0);
        notifyManager();
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void eventLogShowsTheNewestHundredAndRefreshes() {
        // Stores 105 messages one second apart; the screen keeps the 100 newest, so m104 at TIME +
        // 104,000 ms comes first and m0 to m4 are left out.
        for (int i = 0; i < 105; i++) {
            db.addMessage("m" + i, TIME + i * 1000);
        }
        EventsActivity activity = Robolectric.buildActivity(EventsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listEvents);
        assertEquals(100, list.getAdapter().getCount());
        assertEquals("m104", row(list, 0, R.id.messageEvent));
        assertEquals(time(TIME + 104000), row(list, 0, R.id.timeEvent));

        // Setting the state to disabled logs a wifi_off message, and the open log shows it on top
        // without a notifyManager call, still capped at 100 rows.
        ManagerWifix.getManagerWifix(app).setStateWifi(ConnectionWifi.StatusWifi.DISABLED);
        idle();
        assertEquals(100, list.getAdapter().getCount());
        assertEquals(app.getString(R.string.wifi_off), row(list, 0, R.id.messageEvent));
    }

    @Test
    public void settingsShowTheDefaultsAndAChangedSearchTimeIsUsed() throws Exception {
        SettingsActivityNew activity = Robolectric.buildActivity(SettingsActivityNew.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.settings_frame);
        // The defaults come from the preferences XML: both checkboxes on, and the three times as
        // millisecond strings 30000, 5000 and 60000.
        assertTrue(((CheckBoxPreference) fragment.findPreference("autoStart")).isChecked());
        assertTrue(((CheckBoxPreference) fragment.findPreference("sendNotificationAddWifi")).isChecked());
        assertEquals("30000", ((ListPreference) fragment.findPreference("timeSleep")).getValue());
        assertEquals("5000", ((ListPreference) fragment.findPreference("timeSearchTimerEnableWifi")).getValue());
        ListPreference userSearch = (ListPreference) fragment.findPreference("timeSearchUserEnableWifi");
        assertEquals("60000", userSearch.getValue());

        // the user's Wi-Fi finds no network: the search ends after the chosen 5 s, not 60 s
        userSearch.setValue("5000");
        Robolectric.buildService(MyService.class).create();
        wifiManager.setWifiEnabled(true);
        // The broadcast is sent by hand, so the receiver MyService registered learns that Wi-Fi
        // came on.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        idle();
        // The wait is in real time with Thread.sleep. 15 s is three times the chosen 5 s but a
        // quarter of the default 60 s, so the test fails if Wi-Fi is still on at the end.
        long end = System.currentTimeMillis() + 15000;
        while (wifiManager.isWifiEnabled() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertFalse(wifiManager.isWifiEnabled());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        // The title joins the app name with the version text v.1.0.
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(app.getString(R.string.app_name) + " v.1.0",
                text(activity.getWindow().getDecorView(), R.id.titleAboutActivity));
    }

    @Test
    public void everyScreenGoesHomeAndBackAndOpensHelpAndFeedback() {
        // BaseStationsActivity needs a stored network; the same idWifi extra goes on every
        // screen's intent.
        int home = storeWifi("Home", "aa:aa:aa:aa:aa:aa", TIME, DeviceWiFi.STATUS_WIFI.NORMAL);
        Class<?>[] screens = {WifiActivity.class, BaseStationsActivity.class, EventsActivity.class,
                SettingsActivityNew.class, AboutActivity.class};
        for (Class<?> screen : screens) {
            Intent intent = new Intent(app, screen).putExtra("idWifi", home);
            Activity activity = (Activity) Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
            // The loop skips the feedback and help checks for AboutActivity and only checks home
            // and back there.
            if (screen != AboutActivity.class) {
                int dialogs = ShadowDialog.getShownDialogs().size();
                shadowOf(activity).clickMenuItem(R.id.writeDeveloper);
                // The screen's class name is the failure message, so a failing screen is named;
                // the feedback item must add exactly one dialog.
                assertEquals(screen.getName(), dialogs + 1, ShadowDialog.getShownDialogs().size());
                shadowOf(activity).clickMenuItem(R.id.help);
                assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            }
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertTrue(screen.getName(), activity.isFinishing());
            // resetIsFinishing clears the flag left by the home item, so the back key is checked
            // on its own.
            shadowOf(activity).resetIsFinishing();
            activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(screen.getName(), activity.isFinishing());
        }
    }
}

/*
 * Lists the base stations stored for one Wi-Fi network, chosen by the idWifi and ssidWifi intent
 * extras, and shows a summary of that network: total usage time, whether the device is connected
 * to it now, its BSSID, its station count and its last-seen time. Tapping a row opens its context
 * menu, where a station can be banned, unbanned, returned to automatic mode or deleted. Each of
 * these actions writes to DBWiFi, changes the in-memory listBS and refreshes the adapter. While
 * resumed, the activity observes ManagerWifix, and each notification reloads listBS from the
 * database.
 */
package ru.welvitro.programs.wifiautoonoff.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import ru.welvitro.programs.wifiautoonoff.MyApplication;
import ru.welvitro.programs.wifiautoonoff.MyFeedbackDialog;
import ru.welvitro.programs.wifiautoonoff.R;
import ru.welvitro.programs.wifiautoonoff.adapters.AdapterBsList;
import ru.welvitro.programs.wifiautoonoff.model.BaseStation;
import ru.welvitro.programs.wifiautoonoff.model.ConnectionWifi.ConnectionWifi;
import ru.welvitro.programs.wifiautoonoff.model.ConnectionWifi.DeviceWiFi;
import ru.welvitro.programs.wifiautoonoff.model.DB.DBWiFi;
import ru.welvitro.programs.wifiautoonoff.model.ManagerWifix;

public class BaseStationsActivity extends ActionBarActivity implements Observer {

    /**
     * This is the same list object handed to the adapter in onCreate. Later changes mutate it in
     * place, and context menu positions index into it.
     */
    private ArrayList<BaseStation> listBS;
    /**
     * Row id of the network in DBWiFi, or -1 when the launching intent lacks the extra.
     */
    private int idWifi;
    private AdapterBsList adapterBsList;
    private Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bs);
        MyApplication application = (MyApplication) getApplication();
        tracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER);
        Intent intent = getIntent();
        idWifi = intent.getIntExtra("idWifi", -1);
        String ssidWifi = intent.getStringExtra("ssidWifi");
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbarBSList);
        myToolbar.setTitle("");
        setSupportActionBar(myToolbar);
        TextView titleBsActivity = (TextView)findViewById(R.id.titleBsActivity);
        titleBsActivity.setText(ssidWifi);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // Called on ManagerWifix ahead of the station and summed-time reads below.
        ManagerWifix.getManagerWifix(this).updateTimeBS();
        DBWiFi dbWiFi = DBWiFi.getDBWiFi(this);
        listBS = dbWiFi.getBS(idWifi);
        // getTime treats its argument as seconds, and this sum is divided by 1000 before being
        // passed to it.
        long sumTime = dbWiFi.getSumTimeUsing(idWifi);
        adapterBsList = new AdapterBsList(this, listBS, sumTime);
        ListView listViewBs = (ListView)findViewById(R.id.listBS);
        listViewBs.setAdapter(adapterBsList);
        // Registers the activity as the context menu creator for the list. Together with
        // long-clickable rows and the item click listener, both a long press and a plain tap open
        // the same menu.
        listViewBs.setOnCreateContextMenuListener(this);
        listViewBs.setOnItemClickListener(new OnItemBsClickListener());
        listViewBs.setLongClickable(true);
        DeviceWiFi dbDeviceWifi = DBWiFi.getDBWiFi(this).getWifi(idWifi);
        DeviceWiFi currentDeviceWifi;
        currentDeviceWifi = new ConnectionWifi(this).getCurrentDeviceWifi();
        String status = null;
        // The status is connected only when a current network exists and both its SSID and BSSID
        // equal the stored record. Any mismatch, or no current network, leads to the not-connected
        // text.
        if (currentDeviceWifi != null) {
            if (currentDeviceWifi.getSsid().equals(dbDeviceWifi.getSsid()) && currentDeviceWifi.getBssid().equals(dbDeviceWifi.getBssid())) {
                status = getString(R.string.connected);
            }
        }
        if (status == null)
            status = getString(R.string.not_connected);
        // Formats day.month and 24-hour time with no year, using the default locale and time zone
        // of SimpleDateFormat.
        String format = "dd.MM HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String strLastTime = sdf.format(dbDeviceWifi.getLastTime());
        // The count comes from a fresh database query, not from listBS.
        String countBS = String.valueOf(DBWiFi.getDBWiFi(this).getBS(idWifi).size());
        ((TextView)findViewById(R.id.timeTotalTimeText)).setText(getTime(sumTime / 1000));
        ((TextView)findViewById(R.id.statusSelectedWifiText)).setText(status);
        ((TextView)findViewById(R.id.bssidSelectedWifiText)).setText(dbDeviceWifi.getBssid());

        ((TextView)findViewById(R.id.countBsSeletedWifiText)).setText(countBS);
        ((TextView)findViewById(R.id.timeSeletedWifiText)).setText(strLastTime);


    }

    /**
     * Splits a count of seconds into hours, minutes and seconds, and appends each nonzero part
     * with its string resource directly after the number. For example, 3725 gives 1 hour, 2
     * minutes and 5 seconds, while 3600 gives the hour part alone.
     */
    private String getTime(long time){
        long seconds = time % 60;
        long minutes = time / 60 % 60;
        long hour = time / 3600;
        StringBuffer strTime = new StringBuffer();
        if(hour != 0)
            strTime.append(hour + getString(R.string.hour));
        if(minutes != 0)
            strTime.append(minutes + getString(R.string.minutes));
        if(seconds != 0)
            strTime.append(seconds + getString(R.string.seconds));
        // Reached only when hours, minutes and seconds are all zero, for example an input of 0.
        if(strTime.length() == 0)
            strTime.append("0 " + getString(R.string.seconds));
        return String.valueOf(strTime);
    }

    /**
     * Builds the menu for the tapped row: an automatic-mode entry only for manually set stations,
     * then unban or ban depending on status, then delete. The item handlers capture position and
     * run later, so they act on whatever row sits at that index in listBS when clicked.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        final AdapterView.AdapterContextMenuInfo aMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        final int position = aMenuInfo.position;
        // The status is read once, when the menu is built, and decides whether ban or unban is
        // offered.
        BaseStation.STATUS_BS status = listBS.get(position).getStatus();
        final DBWiFi dbWiFi = DBWiFi.getDBWiFi(this);
        if(listBS.get(position).getIsManualyStatus() == 1){
            menu.add(getString(R.string.auto_mode_bs_status)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    tracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("BsManage")
                                    .setAction("autoMode")
                                    .build()
                    );
                    // Clears the manual flag both in the database and on the cached object, so the
                    // row redraws without a reload.
                    dbWiFi.setIsManualyStatus(listBS.get(position).getId(), 0);
                    listBS.get(position).setIsManualyStatus(0);
                    adapterBsList.notifyDataSetChanged();
                    return true;
                }
            });
        }
        if (status == BaseStation.STATUS_BS.BANNED) {
            menu.add(getString(R.string.unban)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    tracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("BsManage")
                                    .setAction("unban")
                                    .build()
                    );
                    listBS.get(position).setStatus(BaseStation.STATUS_BS.NORMAL);
                    // The status is stored by the station's number while the manual flag is stored
                    // by its id. Both writes are needed for the change to be kept in the database.
                    dbWiFi.setStatusBS(listBS.get(position).getNumber(), BaseStation.STATUS_BS.NORMAL);
                    // Marks the status as chosen by hand; the automatic-mode entry appears for
                    // this row only while the flag is 1.
                    dbWiFi.setIsManualyStatus(listBS.get(position).getId(), 1);
                    listBS.get(position).setIsManualyStatus(1);
                    adapterBsList.notifyDataSetChanged();
                    return true;
                }
            });
        } else {
            menu.add(getString(R.string.ban)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    tracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("BsManage")
                                    .setAction("ban")
                                    .build()
                    );
                    // Banning mirrors unbanning: the status becomes BANNED by number, the manual
                    // flag becomes 1 by id, then the cached object and the adapter are updated.
                    listBS.get(position).setStatus(BaseStation.STATUS_BS.BANNED);
                    dbWiFi.setStatusBS(listBS.get(position).getNumber(), BaseStation.STATUS_BS.BANNED);
                    dbWiFi.setIsManualyStatus(listBS.get(position).getId(), 1);
                    listBS.get(position).setIsManualyStatus(1);
                    adapterBsList.notifyDataSetChanged();
                    return true;
                }
            });
        }

        menu.add(getString(R.string.delete)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                tracker.send(new HitBuilders.EventBuilder()
                                .setCategory("BsManage")
                                .setAction("delete")
                                .build()
                );
                // Deletes by id from the database and by index from listBS, so the row disappears
                // without a reload.
                dbWiFi.deleteBS(listBS.get(position).getId());
                listBS.remove(position);
                adapterBsList.notifyDataSetChanged();
                return true;
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onPause() {
        // Stops observing ManagerWifix, so no reloads run after the activity pauses. This pairs
        // with addObserver in onResume.
        ManagerWifix.getManagerWifix(this).deleteObserver(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        tracker.setScreenName("BsActivity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        // The observer is added on every resume and removed on every pause, so observation covers
        // only the time in the foreground.
        ManagerWifix.getManagerWifix(this).addObserver(this);
        super.onResume();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isRecognized = false;
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Hardware")
                            .setAction("pressButtonMenu")
                            .setLabel("BsActivity")
                            .build()
            );
            Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbarBSList);
            // The key counts as handled only if the overflow menu opened.
            isRecognized = myToolbar.showOverflowMenu();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Hardware")
                            .setAction("pressKeyBack")
                            .setLabel("BsActivity")
                            .build()
            );
            onBackPressed();
            isRecognized = true;
        }else{
            isRecognized = super.onKeyUp(keyCode, event);
        }
        return isRecognized;
    }

    /** Listener на нажатие на элементы списка. */
    private class OnItemBsClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The click parent is the ListView itself, so the cast holds, and a plain tap shows
            // the same context menu as a long press.
            ListView listView = (ListView)parent;
            listView.showContextMenuForChild(view);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean select = true;
        // The settings id does nothing and reports the item as handled.
        if (id == R.id.action_settings) {
        }else if (id == android.R.id.home){
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("ActionBar")
                    .setAction("home")
                    .setLabel("BsActivity")
                    .build()
            );
            finish();
        }else if(id == R.id.writeDeveloper){
            tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("ActionBar")
                            .setAction("writeDeveloper")
                            .setLabel("mainActivity")
                            .build()
            );
            MyFeedbackDialog myFeedbackDialog = new MyFeedbackDialog(this);
            myFeedbackDialog.showDialogWriteDeveloper();
            // After the feedback dialog is shown, the return value still comes from the base
            // class, as in the help branch.
            select = super.onOptionsItemSelected(item);
        }else if(id == R.id.help){
            tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("ActionBar")
                            .setAction("help")
                            .setLabel("mainActivity")
                            .build()
            );
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
            select = super.onOptionsItemSelected(item);
        } else {
            select = super.onOptionsItemSelected(item);
        }

        return select;
    }

    @Override
    public void update(Observable observable, Object data) {
        DBWiFi dbWiFi = DBWiFi.getDBWiFi(this);
        listBS.clear();
        listBS.addAll(dbWiFi.getBS(idWifi));
        adapterBsList.notifyDataSetChanged();
    }
}

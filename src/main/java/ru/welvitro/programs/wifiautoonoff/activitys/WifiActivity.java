/*
 * Lists the Wi-Fi networks stored in DBWiFi and lets the user ban, unban or delete them, or open
 * the base stations of one. Each onResume reloads the full list from the database, binds the
 * ListView to either an AdapterWifiList or a one-row placeholder, and registers the activity as a
 * ManagerWifix observer; onPause unregisters it. Context-menu actions change listWifi and the
 * database together and refresh the adapter. update reloads everything by running onResume again.
 */
package ru.welvitro.programs.wifiautoonoff.activitys;

import android.content.Context;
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
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import ru.welvitro.programs.wifiautoonoff.MyApplication;
import ru.welvitro.programs.wifiautoonoff.MyFeedbackDialog;
import ru.welvitro.programs.wifiautoonoff.R;
import ru.welvitro.programs.wifiautoonoff.adapters.AdapterWifiList;
import ru.welvitro.programs.wifiautoonoff.model.ConnectionWifi.DeviceWiFi;
import ru.welvitro.programs.wifiautoonoff.model.DB.DBWiFi;
import ru.welvitro.programs.wifiautoonoff.model.ManagerWifix;

public class WifiActivity extends ActionBarActivity implements Observer {
    /**
     * Loaded from the database by onResume; context-menu positions index straight into it, so it
     * must stay in the same order as the adapter's rows.
     */
    private ArrayList<DeviceWiFi> listWifi;
    private MenuItem item;
    private AdapterWifiList adapterWifi;
    /**
     * Kept for the anonymous click listener, inside which this refers to the listener and not the
     * activity.
     */
    private Context context;
    private Tracker tracker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi);
        MyApplication application = (MyApplication) getApplication();
        tracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER);

        context=this;
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarWifiList);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    @Override
    protected void onPause() {
        // Stops update, which reloads the list and rebinds views, from running while the screen is
        // not in the foreground.
        ManagerWifix manager= ManagerWifix.getManagerWifix(this);
        manager.deleteObserver(this);
        super.onPause();
    }

    @Override
    protected void onResume() {

        tracker.setScreenName("WifiActivity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        // The event is sent only when the launching intent carries this extra set to true.
        boolean isFromNotification=getIntent().getBooleanExtra("isFromNotification",false);
        if  (isFromNotification)
            tracker.send(new HitBuilders.EventBuilder().setCategory("Notification").setAction("startWiFis").build());
        DBWiFi dbWiFi= DBWiFi.getDBWiFi(this);
        ListView lv=(ListView) findViewById(R.id.listWifi);
        // Re-read on every resume, so the list reflects the database each time the screen comes
        // back.
        listWifi=dbWiFi .getAllWifi();

        // Click and context-menu handlers are attached only when networks exist; the empty
        // placeholder row gets neither, so handlers left from a deleted last network are removed.
        if (listWifi.size()>0) {
            adapterWifi=new AdapterWifiList(this,listWifi);
            lv.setAdapter(adapterWifi);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // The row view's tag is read as the network id, and its ssidWifi text view as
                    // the name; both go to BaseStationsActivity as extras.
                    int idWiFi=(Integer)view.getTag();
                    Intent intent = new Intent(context, BaseStationsActivity.class);
                    intent.putExtra("idWifi",idWiFi);
                    TextView textView= (TextView) view.findViewById(R.id.ssidWifi);
                    intent.putExtra("ssidWifi",textView.getText());
                    startActivity(intent);
                }
            });

            // Passing the activity makes its own onCreateContextMenu build the menu for long
            // presses on rows.
            lv.setOnCreateContextMenuListener(this);
        } else {
            String[] empty={getString(R.string.emptyList)};
            ArrayAdapter<String> adapter =new ArrayAdapter<String>(this, R.layout.item_empty_list, empty);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(null);
            lv.setOnCreateContextMenuListener(null);
        }
        ManagerWifix manager= ManagerWifix.getManagerWifix(this);
        // Registered on every resume and removed in onPause, so notifications arrive only while
        // the screen is visible.
        manager.addObserver(this);

        super.onResume();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // position is captured as final because the menu listeners below run later, when an item
        // is chosen; it indexes listWifi, which matches the adapter's rows.
        AdapterView.AdapterContextMenuInfo aMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        final int position=aMenuInfo.position;
        MenuItem item;
        DeviceWiFi.STATUS_WIFI statusWifi=listWifi.get(position).getStatus();
        final DBWiFi dbWiFi= DBWiFi.getDBWiFi(this);
        // Only one of ban and unban is offered, chosen from the network's current status; every
        // status other than BANNED offers ban.
        if (statusWifi== DeviceWiFi.STATUS_WIFI.BANNED){
            item=menu.add(getString(R.string.unban));
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    tracker.send(new HitBuilders.EventBuilder().setCategory("WifiManage").setAction("unban").build());
                    // The in-memory item is changed and the adapter refreshed so the row updates
                    // at once, then the new status is stored so the next reload from the database
                    // agrees.
                    listWifi.get(position).setStatus(DeviceWiFi.STATUS_WIFI.NORMAL);
                    adapterWifi.notifyDataSetChanged();
                    dbWiFi.setStatusWifi(listWifi.get(position).getId(), DeviceWiFi.STATUS_WIFI.NORMAL);
                    return true;
                }
            });
        }
        else {
            item=menu.add(getString(R.string.ban));
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    tracker.send(new HitBuilders.EventBuilder().setCategory("WifiManage").setAction("ban").build());
                    listWifi.get(position).setStatus(DeviceWiFi.STATUS_WIFI.BANNED);
                    adapterWifi.notifyDataSetChanged();
                    dbWiFi.setStatusWifi(listWifi.get(position).getId(), DeviceWiFi.STATUS_WIFI.BANNED);
                    return true;
                }
            });
        }
        item=menu.add(getString(R.string.delete));
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                tracker.send(new HitBuilders.EventBuilder().setCategory("WifiManage").setAction("delete").build());
                // The database row is deleted while listWifi still holds the item, since its id is
                // read from there before removal. onResume then reloads from the database:
                // deleting the only network leaves getAllWifi with zero items, so the empty
                // placeholder is bound instead.
                dbWiFi.deleteWifi(listWifi.get(position).getId());
                listWifi.remove(position);
                adapterWifi.notifyDataSetChanged();
                onResume();
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        else if (id== android.R.id.home) {
            tracker.send( new HitBuilders.EventBuilder().setCategory( "ActionBar" ).setAction( "home").setLabel("WifiActivity").build());
            finish();
            return true;
        }
        else if (id == R.id.writeDeveloper ){
            tracker.send(new HitBuilders.EventBuilder().setCategory( "ActionBar").setAction("writeDeveloper" ).setLabel("mainActivity").build());
            MyFeedbackDialog myFeedbackDialog=new MyFeedbackDialog(this);
            myFeedbackDialog.showDialogWriteDeveloper();
        }
        else if (id == R.id.help ){
            tracker.send(new HitBuilders.EventBuilder().setCategory( "ActionBar").setAction("help" ).setLabel("mainActivity").build());
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The toolbar stands in for the action bar, so the hardware menu key opens its overflow
        // and reports whether that succeeded.
        if (keyCode == KeyEvent.KEYCODE_MENU) { //обрабатываем нажатие кнопки
            tracker.send(new HitBuilders.EventBuilder().setCategory("Hardware").setAction("pressButtonMenu").setLabel("WifiActivity").build());
            Toolbar toolbar=(Toolbar)findViewById(R.id.toolbarWifiList);
            return toolbar.showOverflowMenu();
        }
        else if(keyCode == KeyEvent.KEYCODE_BACK) { //обрабатываем нажатие кнопки
            // Back is acted on at key up and true is returned so the superclass does not handle
            // the key again.
            tracker.send(new HitBuilders.EventBuilder().setCategory("Hardware").setAction("pressKeyBack").setLabel("WifiActivity").build());
            this.onBackPressed();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void update(Observable o, Object data) {
        // Any ManagerWifix notification is answered by rerunning onResume, which reloads listWifi
        // from the database, rebinds the ListView and registers this observer again.
        onResume();
        // no adapter exists while the stored list has always been empty
        if (adapterWifi != null)
            adapterWifi.notifyDataSetChanged();
    }
}

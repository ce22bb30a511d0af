/*
 * Shows up to 100 log messages from DBWiFi in a list and reloads them whenever ManagerWifix
 * notifies its observers. The observer is added in onCreate and removed in onDestroy, so reloads
 * also happen while the screen is paused or stopped. Toolbar menu items are reported to the
 * analytics tracker. The hardware menu and back keys are handled in onKeyUp without tracking.
 */
package ru.welvitro.programs.wifiautoonoff.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import ru.welvitro.programs.wifiautoonoff.MyApplication;
import ru.welvitro.programs.wifiautoonoff.MyFeedbackDialog;
import ru.welvitro.programs.wifiautoonoff.R;
import ru.welvitro.programs.wifiautoonoff.adapters.AdapterLogMessage;
import ru.welvitro.programs.wifiautoonoff.model.DB.DBWiFi;
import ru.welvitro.programs.wifiautoonoff.model.ItemMessage;
import ru.welvitro.programs.wifiautoonoff.model.ManagerWifix;

public class EventsActivity extends ActionBarActivity implements Observer {

    /**
     * The same list object is handed to the adapter, and update refills it in place so the adapter
     * shows the new contents after notifyDataSetChanged.
     */
    private ArrayList<ItemMessage> itemMessages;
    private AdapterLogMessage adapterLogMessage;
    private Tracker tracker;

    @Override
    protected void onResume() {
        MyApplication application = (MyApplication) getApplication();
        // Here a local tracker is looked up from the application; the field assigned in onCreate
        // is the one the menu handlers use.
        Tracker tracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER);
        tracker.setScreenName("EventsActivity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);

        MyApplication application = (MyApplication) getApplication();
        tracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbarEventsList);
        myToolbar.setTitle("");
        setSupportActionBar(myToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // The limit of 100 caps how many messages are loaded, and update uses the same limit.
        itemMessages = DBWiFi.getDBWiFi(this).getMessages(100);
        adapterLogMessage = new AdapterLogMessage(this, itemMessages);
        ListView listView = (ListView)findViewById(R.id.listEvents);
        listView.setAdapter(adapterLogMessage);
        ManagerWifix managerWifix = ManagerWifix.getManagerWifix(this);
        // Registered once per creation rather than per resume; the matching removal is in
        // onDestroy.
        managerWifix.addObserver(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isRecognized = false;
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbarEventsList);
            // The key counts as handled only if the overflow menu opened.
            isRecognized = myToolbar.showOverflowMenu();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // After onBackPressed, the back key is always reported as handled.
            onBackPressed();
            isRecognized = true;
        }else{
            isRecognized = super.onKeyUp(keyCode, event);
        }
        return isRecognized;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ManagerWifix managerWifix = ManagerWifix.getManagerWifix(this);
        // Unregisters after the base onDestroy; otherwise ManagerWifix would keep a reference to
        // this activity and keep calling update on it.
        managerWifix.deleteObserver(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean select = true;
        // The settings id does nothing and returns true.
        if (id == R.id.action_settings) {
        }else if (id == android.R.id.home){
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("ActionBar")
                    .setAction("home")
                    .setLabel("EventsActivity")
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
            // After the feedback dialog opens, the result still comes from the base class, as in
            // the help branch.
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
        itemMessages.clear();
        itemMessages.addAll(dbWiFi.getMessages(100));
        adapterLogMessage.notifyDataSetChanged();
    }
}

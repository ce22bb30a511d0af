/*
 * Main screen that starts and stops MyService and shows what it is doing. While in the foreground
 * the activity observes the ManagerWifix singleton. onResume registers it and triggers an
 * immediate notification. Each update call then rebuilds the info list, the logo image and the
 * start/stop button from MyService.isInstanceCreated, the Wi-Fi connection status and the
 * base-station database. onCreate must run first: it fetches the analytics tracker that every
 * other method uses, sets up push messaging, schedules the delayed feedback prompt and installs
 * the toolbar. The click handlers that take a View send an analytics event and then toggle the
 * service or open another screen.
 */
package ru.welvitro.programs.wifiautoonoff.activitys;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import ru.welvitro.programs.wifiautoonoff.FeedbackReporter;
import ru.welvitro.programs.wifiautoonoff.HandlerPushMessage;
import ru.welvitro.programs.wifiautoonoff.MyApplication;
import ru.welvitro.programs.wifiautoonoff.MyFeedbackDialog;
import ru.welvitro.programs.wifiautoonoff.MyService;
import ru.welvitro.programs.wifiautoonoff.R;
import ru.welvitro.programs.wifiautoonoff.adapters.AdapterMainInfo;
import ru.welvitro.programs.wifiautoonoff.model.BaseStation;
import ru.welvitro.programs.wifiautoonoff.model.ConnectionWifi.ConnectionWifi;
import ru.welvitro.programs.wifiautoonoff.model.DB.DBWiFi;
import ru.welvitro.programs.wifiautoonoff.model.ItemInfo;
import ru.welvitro.programs.wifiautoonoff.model.ManagerWifix;

public class MainActivity extends ActionBarActivity implements Observer {
    private AdapterMainInfo adapterMainInfo;
    /**
     * Set in onCreate and used unguarded by onResume, the menu, key and click handlers, so all of
     * them rely on onCreate having run first.
     */
    Tracker tracker;
    /**
     * Created anew on each onResume; only the writeDeveloper menu item uses it.
     */
    MyFeedbackDialog myFeedbackDialog;
    @Override
    protected void onPause() {
        // Unregistering here keeps update, which rewrites this activity's views, from being called
        // while the screen is not in the foreground; onResume registers it again.
        ManagerWifix manager = ManagerWifix.getManagerWifix(this);
        manager.deleteObserver(this);
        OneSignal.onPaused();
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.setScreenName("mainActivity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Registering before notifying puts this activity among those reached by notifyObservers,
        // so the screen is filled as soon as it resumes instead of waiting for the manager's next
        // event; changed() is called before notifyObservers.
        ManagerWifix manager = ManagerWifix.getManagerWifix(this);
        manager.addObserver(this);
        manager.changed();
        manager.notifyObservers();
        OneSignal.onResumed();
        myFeedbackDialog=new MyFeedbackDialog(this);

    }
    /**
     * Milliseconds, compared with differences of System.currentTimeMillis: 345600000 ms is 96
     * hours, four days.
     */
    private final static long DAYS_BEFORE_FEEDBACK=345600000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MyApplication application = (MyApplication) getApplication();
        tracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER);
        createPushMessanger();
        Log.i("MyLog","sad"+ Environment.getDataDirectory().toString());
        FeedbackReporter report=new FeedbackReporter(this);
        // The prompt is delayed rather than shown on first run. Example: the first launch reads
        // -1, stores the current time and shows nothing; a launch three days later finds 259200000
        // ms elapsed, under the limit, so nothing; a launch five days later exceeds it and shows
        // the dialog. Once isDialogFeedbackShowed reports true the whole check is skipped.
        if (!report.isDialogFeedbackShowed()){
            long timeForFeedback= report.getTimeForFeedback();
            if (timeForFeedback!=-1){
                long date=System.currentTimeMillis();
                if (date-timeForFeedback> DAYS_BEFORE_FEEDBACK){
                    report.showFeedbackDialog();
                }
            }
            else{
                report.setTimeForFeedback(System.currentTimeMillis());
            }
        }
        // The title is blanked and the toolbar installed as the support action bar so the options
        // menu inflated below appears in it.
        final Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
    }

    private void createPushMessanger(){
        OneSignal.init(this, "YOUR_GOOGLE_PROJECT_NUMBER", "YOUR_ONESIGNAL_APP_ID", new HandlerPushMessage(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed with no action, while writeDeveloper and help run their
        // action and then still fall through to the superclass call.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        else if (id == R.id.writeDeveloper ){
            tracker.send(new HitBuilders.EventBuilder().setCategory( "ActionBar").setAction("writeDeveloper" ).setLabel("mainActivity").build());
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
        // The toolbar stands in for the action bar, so the hardware menu key opens the toolbar's
        // overflow and reports whether that succeeded.
        if (keyCode == KeyEvent.KEYCODE_MENU) { //обрабатываем нажатие кнопки
            tracker.send(new HitBuilders.EventBuilder().setCategory( "Hardware").setAction("pressButtonMenu" ).setLabel("mainActivity").build());
            Toolbar toolbar=(Toolbar)findViewById(R.id.my_awesome_toolbar);
            return toolbar.showOverflowMenu();
        }
        else if(keyCode == android.view.KeyEvent.KEYCODE_BACK) { //обрабатываем нажатие кнопки
            tracker.send(new HitBuilders.EventBuilder().setCategory("Hardware").setAction("pressKeyBack").setLabel("mainActivity").build());
            this.onBackPressed();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Toggles MyService from MyService.isInstanceCreated: no instance means start, otherwise stop.
     * onClickLogo repeats this with its own analytics action names.
     */
    public void onClickStartStopService(View view) {
        setStartButtonTitle(MyService.isInstanceCreated());
        if (MyService.isInstanceCreated()==false){
            tracker.send(new HitBuilders.EventBuilder().setCategory("mainMenu").setAction("pressStartButton").build());
            Intent service=new Intent(this, MyService.class);
            startService(service);
        }
        else {
            tracker.send(new HitBuilders.EventBuilder().setCategory("mainMenu").setAction("pressStopButton").build());
            Intent service=new Intent(this,MyService.class);
            stopService(service);

        }
    }

    @TargetApi(16)
    private void setStartButtonTitle(boolean instanceCreated){
        int v = android.os.Build.VERSION.SDK_INT;
        Button startButton=(Button)findViewById(R.id.startStopButton);
        if (instanceCreated==false){
            startButton.setText(getString(R.string.StartButtonName));
            if(v<16)
                startButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_button_green));
            else
                startButton.setBackground(getResources().getDrawable(R.drawable.menu_button_green));
        }
        else {
            startButton.setText(getString(R.string.StopButtonName));
            if(v<16)
                startButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_button_red));
            else
                startButton.setBackground(getResources().getDrawable(R.drawable.menu_button_red));
        }
    }
    public void onClickStartSecondActivity(View view) {
        tracker.send(new HitBuilders.EventBuilder().setCategory("mainMenu").setAction("pressWifiActivity").build());
        Intent intent = new Intent(this, WifiActivity.class);
        startActivity(intent);
    }
    public void onClickLogo(View view){
        setStartButtonTitle(MyService.isInstanceCreated());
        if (MyService.isInstanceCreated()==false){
            tracker.send(new HitBuilders.EventBuilder().setCategory("mainMenu").setAction("pressLogoStart").build());
            Intent service=new Intent(this, MyService.class);
            startService(service);
        }
        else {
            tracker.send(new HitBuilders.EventBuilder().setCategory("mainMenu").setAction("pressLogoStop").build());
            Intent service=new Intent(this,MyService.class);
            stopService(service);

        }
    }
    public void onClickSettings(View view){
        tracker.send(new HitBuilders.EventBuilder().setCategory("mainMenu").setAction("pressSettings").build());
        // SettingsActivityNew calls getFragmentManager, which exists only from API 11 (HONEYCOMB),
        // so older devices are sent to SettingsActivityOld.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            Intent intent=new Intent(this,SettingsActivityNew.class);
            startActivity(intent);
        }
        else{
            Intent intent=new Intent(this,SettingsActivityOld.class);
            startActivity(intent);
        }

    }
    public void onClickEvents(View v){
        tracker.send(new HitBuilders.EventBuilder().setCategory("mainMenu").setAction("pressEvents").build());
        Intent intent=new Intent(this,EventsActivity.class);
        startActivity(intent);
    }
    @Override
    public void update(Observable o, Object data) {
      setStartButtonTitle(MyService.isInstanceCreated());
        Log.i("MyLog", "updateMainActivity");
        ArrayList<ItemInfo> listInfos=new ArrayList<>();
        if (MyService.isInstanceCreated()){
            ConnectionWifi conn=new ConnectionWifi(this);
            String statusName=null;
            ConnectionWifi.StatusWifi statusWifi=conn.getStatusWifi();
            switch (statusWifi){
                case COMPLETED:
                    String name=conn.getCurrentDeviceWifi().getSsid();
                    // The SSID is appended directly after the localized prefix with no separator
                    // added here.
                    statusName=getString(R.string.wifi_connected_to)+name;
                    break;
                case SCANING:
                    statusName=getString(R.string.wifi_scanning);
                    break;
                case DISABLED:
                    statusName=getString(R.string.wifi_off);
                    break;
            }
            listInfos.add(new ItemInfo(ItemInfo.TYPE_INFO.WIFI_STATUS,statusName));
            // The current base-station MAC from ManagerWifix is looked up first among NORMAL
            // stations, then among BANNED ones. A NORMAL match wins even if a BANNED entry also
            // exists, and no match in either gives the unknown label.
            if (statusWifi!= ConnectionWifi.StatusWifi.COMPLETED){
                DBWiFi dbWiFi=DBWiFi.getDBWiFi(this);
                String bsMac= ManagerWifix.getManagerWifix(this).getCurrentBS();
                ArrayList<BaseStation> baseStations=  dbWiFi.getBS(bsMac, BaseStation.STATUS_BS.NORMAL);
                String bsNameStatus;
                if (baseStations.size()>0)
                    bsNameStatus= getString(R.string.bs_found);
                else {
                    baseStations=  dbWiFi.getBS(bsMac, BaseStation.STATUS_BS.BANNED);
                    if (baseStations.size()>0)
                        bsNameStatus= getString(R.string.banned_bs);
                    else
                        bsNameStatus=getString(R.string.unknown_bs);
                }
                listInfos.add(new ItemInfo(ItemInfo.TYPE_INFO.BS_STATUS,bsNameStatus));
            }
            listInfos.add(new ItemInfo(ItemInfo.TYPE_INFO.INFO,getString(R.string.app_run)));
            ImageView imageView=(ImageView)findViewById(R.id.LogoMain);
            imageView.setImageResource(R.drawable.logo_connected);

        }
        else {
            listInfos.add(new ItemInfo(ItemInfo.TYPE_INFO.INFO,getString(R.string.app_not_enabled)));
            ImageView imageView=(ImageView)findViewById(R.id.LogoMain);
            imageView.setImageResource(R.drawable.logo_off);

        }
        // A new adapter is set each time, so the ListView shows exactly the list just built.
        adapterMainInfo=new AdapterMainInfo(this,listInfos);
        ListView lv=(ListView)findViewById(R.id.InfoList);
        lv.setAdapter(adapterMainInfo);
    }
    @TargetApi(11)
    private void setAlphaImage(ImageView imageView,int alpha){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            imageView.setAlpha(alpha/100f);
        }
        else{
            imageView.setAlpha(alpha);

        }
    }

}

/*
 * Settings screen that hosts MyPreferenceFragment in the settings_frame container beneath a
 * toolbar serving as the action bar with an up arrow. onCreate fetches the analytics tracker that
 * the menu handlers use, and onResume sends a screen view. The options menu and hardware keys
 * behave as on the main screen, except that the up arrow finishes this activity.
 */
package ru.welvitro.programs.wifiautoonoff.activitys;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import ru.welvitro.programs.wifiautoonoff.MyApplication;
import ru.welvitro.programs.wifiautoonoff.MyFeedbackDialog;
import ru.welvitro.programs.wifiautoonoff.R;

public class SettingsActivityNew extends ActionBarActivity {

    Tracker tracker;
    @Override
    protected void onResume() {
        MyApplication application = (MyApplication) getApplication();
        // A screen view is sent each time the screen returns to the foreground, through the
        // application tracker fetched here.
        Tracker tracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER);
        tracker.setScreenName("SettingsActivityNew");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        super.onResume();
    }

    @TargetApi(11)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        MyApplication application = (MyApplication) getApplication();
        tracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarSettingsList);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Home-as-up shows the arrow whose clicks arrive as android.R.id.home in
        // onOptionsItemSelected.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // replace swaps out whatever fragment the frame holds, so running onCreate again after the
        // activity is recreated does not stack a second copy.
        getFragmentManager().beginTransaction()
                .replace(R.id.settings_frame, new MyPreferenceFragment())
                .commit();
    }

    class asd extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return null;
        }
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The toolbar stands in for the action bar, so the hardware menu key opens its overflow.
        if (keyCode == KeyEvent.KEYCODE_MENU) { //обрабатываем нажатие кнопки
            Toolbar toolbar=(Toolbar)findViewById(R.id.toolbarSettingsList);
            return toolbar.showOverflowMenu();
        }
        else if(keyCode == KeyEvent.KEYCODE_BACK) { //обрабатываем нажатие кнопки
            this.onBackPressed();
            return true;
        }

        return super.onKeyUp(keyCode, event);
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
            tracker.send( new HitBuilders.EventBuilder().setCategory( "ActionBar" ).setAction( "home").setLabel("SettingsActivity").build());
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

}

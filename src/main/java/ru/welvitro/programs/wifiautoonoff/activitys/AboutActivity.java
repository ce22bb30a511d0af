/*
 * Shows an about screen whose title reads the app name plus " v." and the installed version name,
 * with a toolbar set as the action bar and an up button that closes the screen. onCreate fetches
 * the shared analytics tracker before anything else uses it. onResume, onKeyUp and
 * onOptionsItemSelected then report screen views and button presses through it. Hardware menu and
 * back keys are handled in onKeyUp, and every other key goes to the base class.
 */
package ru.welvitro.programs.wifiautoonoff.activitys;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import ru.welvitro.programs.wifiautoonoff.MyApplication;
import ru.welvitro.programs.wifiautoonoff.R;

public class AboutActivity extends ActionBarActivity {

    /**
     * Assigned in onCreate, which the activity lifecycle runs before onResume and the input
     * callbacks, so those use it without a null check.
     */
    private Tracker tracker;

    @Override
    protected void onResume() {
        tracker.setScreenName("AboutActivity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        super.onResume();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isRecognized = false;
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Hardware")
                            .setAction("pressButtonMenu")
                            .setLabel("AboutActivity")
                            .build()
            );
            Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbarHelp);
            // The return value comes from showOverflowMenu, so the key counts as handled only if
            // the overflow menu actually opened.
            isRecognized = myToolbar.showOverflowMenu();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Hardware")
                            .setAction("pressKeyBack")
                            .setLabel("AboutActivity")
                            .build()
            );
            onBackPressed();
            isRecognized = true;
        }else{
            isRecognized = super.onKeyUp(keyCode, event);
        }
        return isRecognized;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        MyApplication application = (MyApplication) getApplication();
        tracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbarHelp);
        // The toolbar title is left empty because the visible title comes from the
        // titleAboutActivity text view filled in printAppNameAndVersion.
        myToolbar.setTitle("");
        setSupportActionBar(myToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        printAppNameAndVersion();
    }

    private void printAppNameAndVersion() {
        PackageInfo pInfo;
        try {
            // Flags of 0 request no extra package data, since only versionName is read; a version
            // name of 1.2 would give the app name followed by " v.1.2".
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            TextView titleAboutActivity = (TextView)findViewById(R.id.titleAboutActivity);
            titleAboutActivity.setText(getString(R.string.app_name) + " v." + version);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the title view keeps the text set by the layout.
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean select = true;
        // The settings id is consumed with no action, and the method still returns true.
        if (id == R.id.action_settings) {
        }else if (id == android.R.id.home){
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("ActionBar")
                    .setAction("home")
                    .setLabel("AboutActivity")
                    .build()
            );
            finish();
        } else {
            select = super.onOptionsItemSelected(item);
        }

        return select;
    }
}

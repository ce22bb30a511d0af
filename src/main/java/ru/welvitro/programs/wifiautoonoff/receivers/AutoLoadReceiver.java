/*
 * Starts MyService whenever this receiver is triggered, unless the default shared preferences hold
 * autoStart set to false.
 */
package ru.welvitro.programs.wifiautoonoff.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ru.welvitro.programs.wifiautoonoff.MyService;

public class AutoLoadReceiver extends BroadcastReceiver {
    /**
     * Запускает MyService при включении устройства
     */

    public void onReceive(Context context, Intent intent) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing autoStart key counts as true, so the service starts on a fresh install before
        // the user ever changes the setting.
        boolean autoStart = preferences.getBoolean("autoStart", true);
        if(autoStart) {
            context.startService(new Intent(context, MyService.class));
        }
    }
}

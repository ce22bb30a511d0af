/*
 * Compares the current Wi-Fi status with the last status held by the shared ManagerWifix, and
 * passes the new status on only when the two differ.
 */
package ru.welvitro.programs.wifiautoonoff.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import ru.welvitro.programs.wifiautoonoff.model.ConnectionWifi.ConnectionWifi;
import ru.welvitro.programs.wifiautoonoff.model.ManagerWifix;

public class WifiStateReceiver extends BroadcastReceiver {


    public void onReceive(Context context, Intent intent) {

        ConnectionWifi connectionWifi = new ConnectionWifi(context);
        ConnectionWifi.StatusWifi currentStatusWifi = connectionWifi.getStatusWifi();
        ManagerWifix managerWifix = ManagerWifix.getManagerWifix(context);
        ConnectionWifi.StatusWifi previousStatusWifi = managerWifix.getPreviousStatusWifi();

        // Repeated broadcasts that carry an unchanged status are ignored, so neither the log line
        // nor setStateWifi runs for them.
        if(currentStatusWifi != previousStatusWifi){

            Log.i("MyLog", "on Receive action: " + intent.getAction()+
                                                ", status: "+ currentStatusWifi.toString());

            // Only the status read from ConnectionWifi is passed on; the intent's action is used
            // only in the log line.
            managerWifix.setStateWifi(currentStatusWifi);
        }
    }
}

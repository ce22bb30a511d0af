/*
 * Reacts to screen-off and screen-on broadcasts by switching the shared ManagerWifix in and out of
 * sleep mode and logging each switch as a message in DBWiFi. On screen off it stops the
 * base-station time updates and timers, and turns Wi-Fi off unless the connection is completed. On
 * screen on it waits one second and then hands the current cell location to ManagerWifix.
 */
package ru.welvitro.programs.wifiautoonoff.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import ru.welvitro.programs.wifiautoonoff.R;
import ru.welvitro.programs.wifiautoonoff.model.ConnectionWifi.ConnectionWifi;
import ru.welvitro.programs.wifiautoonoff.model.DB.DBWiFi;
import ru.welvitro.programs.wifiautoonoff.model.ManagerWifix;

public class ScreenSleepReceiver extends BroadcastReceiver {

    Context context;
    Handler handler;


    public void onReceive(Context context, Intent intent) {

        this.context = context;
        DBWiFi dbWiFi = DBWiFi.getDBWiFi(context);
        final ManagerWifix managerWifix = ManagerWifix.getManagerWifix(context);


        if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
            managerWifix.stopUpdateTimeBS();
            managerWifix.stopTimers();
            managerWifix.setIsSleepAndroid(true);
            ConnectionWifi connectionWifi = new ConnectionWifi(context);
            // Wi-Fi stays on only while the status is COMPLETED, so an established connection
            // survives sleep; every other status gets Wi-Fi switched off.
            if(connectionWifi.getStatusWifi() != ConnectionWifi.StatusWifi.COMPLETED) {
                connectionWifi.setWifiEnabled(false);
            }
            String event = context.getString(R.string.event_start_sleeping_mode);
            dbWiFi.addMessage(event,System.currentTimeMillis());


        }
        else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
            String event = context.getString(R.string.event_end_sleeping_mode);
            dbWiFi.addMessage(event,System.currentTimeMillis());
            managerWifix.setIsSleepAndroid(false);
            // The Handler is created on the thread running onReceive, so handleMessage runs on
            // that thread after the delay, not on the worker thread below.
            handler = new Handler(){
                @Override
                public void handleMessage(Message msg){
                    TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    CellLocation cellLocation = manager.getCellLocation();
                    managerWifix.setIsProgramEnableWifi();
                    managerWifix.setLocation(cellLocation);


                }
            };

            // обработка местоположения через секунду после включения экрана
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Only the one-second delay matters here; the worker thread just posts the
                    // message and ends.
                    handler.sendEmptyMessageDelayed(1 ,1000);
                }
            });

            t.start();



        }
    }
}

/*
 * Reads the device's Wi-Fi state through the system WifiManager, reduces it to one of three
 * statuses, and builds a DeviceWiFi describing the current access point when the connection is
 * complete. getCurrentDeviceWifi relies on getStatusWifi, so a snapshot is produced only for a
 * finished association with a known SSID and BSSID. setWifiEnabled switches the radio through the
 * same WifiManager, which the constructor fetches once.
 */
package ru.welvitro.programs.wifiautoonoff.model.ConnectionWifi;

import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

/**
 * class for get information about connection
 */

public class ConnectionWifi {

    public enum StatusWifi {DISABLED, SCANING, COMPLETED}

    private WifiManager wifiManager;

    private Context context;

    public ConnectionWifi(Context context) {
        Log.i("MyLog", "ConstructorConnectionWifi" );

        this.context = context;
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     *
     * @return current status of wifi and connection
     */
    public StatusWifi getStatusWifi(){        Log.i("MyLog", "getStatusWifi" );

        StatusWifi statusWifi;
        // The supplicant state is read before the enabled check, so getConnectionInfo is queried
        // even when Wi-Fi is off.
        SupplicantState supplicantState = wifiManager.getConnectionInfo().getSupplicantState();

        if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
            statusWifi = StatusWifi.DISABLED;
        } else {
            // COMPLETED needs a finished association and both identifiers non-null; any other
            // enabled state, including an association still in progress, maps to SCANING.
            if (supplicantState == SupplicantState.COMPLETED) {
                String bssid = wifiManager.getConnectionInfo().getBSSID();
                String ssid = wifiManager.getConnectionInfo().getSSID();
                if (bssid != null && ssid != null){
                    statusWifi = StatusWifi.COMPLETED;
                }else {
                    statusWifi = StatusWifi.SCANING;
                }
            } else {
                statusWifi = StatusWifi.SCANING;
            }
        }

        Log.i("MyLog", statusWifi.toString() );

        return statusWifi;
    }

    /**
     *
     * get current device wifi
     */
    public DeviceWiFi getCurrentDeviceWifi(){
        Log.i("MyLog", "getCurrentDeviceWifi" );

        String bssid = null;
        String ssid = null;
        DeviceWiFi currentDeviceWifi = null;
        // Returns null unless the status is COMPLETED and both identifiers are again read as
        // non-null here.
        if (getStatusWifi() == StatusWifi.COMPLETED) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            bssid = wifiInfo.getBSSID();
            ssid = wifiInfo.getSSID();
            // The id is 0 and the time is now; addWiFi does not use the id when it inserts, so
            // this object can be stored as it is.
            if (bssid != null && ssid != null) currentDeviceWifi = new DeviceWiFi(0, ssid, bssid, System.currentTimeMillis(), DeviceWiFi.STATUS_WIFI.NORMAL );
            Log.i("MyLog", "CurrentDeviceWifi: ssid |"+ssid+"| bssid " + bssid);
        }

        return currentDeviceWifi;
    }

    /**
     * change status wifi to enabled or disabled
     * @param needEnableWifi
     */
    public void setWifiEnabled(boolean needEnableWifi){
        Log.i("MyLog", "setWifiEnabled" );

        wifiManager.setWifiEnabled(needEnableWifi);
    }

}

/*
 * Value object for one Wi-Fi access point, identified by SSID and BSSID, holding its row id,
 * last-use time and NORMAL or BANNED status; only the status can change after construction.
 */
package ru.welvitro.programs.wifiautoonoff.model.ConnectionWifi;

public class DeviceWiFi {
    public enum STATUS_WIFI {
        /**
         * Each value equals the constant's ordinal, and DBWiFi relies on this when it maps a
         * stored integer back through values().
         */
        NORMAL(0), BANNED(1);
        private final int value;

        STATUS_WIFI(int value) {    this.value = value; }
        public int getValue() { return value; }
    }

    private int id;
    private String ssid;
    private String bssid;
    private long lastTime;
    private STATUS_WIFI status;


    public DeviceWiFi(int id, String ssid, String bssid, long lastTime, STATUS_WIFI status) {
        this.id = id;
        this.ssid = ssid;
        this.bssid = bssid;
        this.lastTime = lastTime;
        this.status = status;
    }

    public int getId() { return id; }

    public String getSsid() { return ssid; }

    public String getBssid() { return bssid; }

    public long getLastTime() { return lastTime; }

    public STATUS_WIFI getStatus() { return status; }

    public void setStatus(STATUS_WIFI status) { this.status = status; }
}

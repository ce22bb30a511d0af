package ru.welvitro.programs.wifiautoonoff.model.DB;

import java.util.ArrayList;

import ru.welvitro.programs.wifiautoonoff.model.BaseStation;
import ru.welvitro.programs.wifiautoonoff.model.ConnectionWifi.DeviceWiFi;

/**
 * Package-private, so only classes in the model.DB package can implement or refer to this
 * interface.
 */
interface DBWiFiInterface {
    /**
     * Интерфейс класса DBWiFi
     */
    //для точек доступа
    public abstract long addWiFi(DeviceWiFi device);
    public abstract void setStatusWifi(int id, DeviceWiFi.STATUS_WIFI status);
    /**
     * Overload that addresses the access point by SSID and BSSID instead of by id.
     */
    public abstract void setStatusWifi(String ssid, String bssid, DeviceWiFi.STATUS_WIFI status);
    public abstract ArrayList<DeviceWiFi> getAllWifi();
    public abstract ArrayList<DeviceWiFi> getWifi(String ssid,String bssid);
    public abstract void deleteWifi(int id);
    public abstract void setLastTimeWifi(String ssid, String bssid, long time);

    //базовые станции
    public abstract long addBS(BaseStation baseStation);
    public abstract void deleteBS(int id);
    public abstract ArrayList<BaseStation> getAllBS();
    /**
     * The getBS overloads differ only in parameter types: a single int selects the lookup by
     * network id, a single String the lookup by station number.
     */
    public abstract ArrayList<BaseStation> getBS(String number, BaseStation.STATUS_BS status);
    public abstract ArrayList<BaseStation> getBS(String number);
    public abstract ArrayList<BaseStation> getBS(String number, String wifiSSID, String wifiBSSID);
    public abstract ArrayList<BaseStation> getBS(int idWifi);
    public abstract long getTimeUseBS(String numBS, String ssidWifi, String bssidWifi);
    public abstract void setTimeUseBS(String numBS,String ssidWifi, String bssidWifi, long time);
    public abstract void setStatusBS(String num, BaseStation.STATUS_BS status);
    public abstract long getSumTimeUsing(int idWifi);
    public abstract void setLastTimeBS(String numberBS, String ssidWifi, String bssidWifi, long time);
    public abstract long getLastTimeUseBS(String num);
}

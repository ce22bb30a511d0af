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
     * Overload that addresses the access point by name and SSID instead of by id.
     */
    public abstract void setStatusWifi(String wifiName, String ssid, DeviceWiFi.STATUS_WIFI status);
    public abstract ArrayList<DeviceWiFi> getAllWifi();
    public abstract ArrayList<DeviceWiFi> getWifi(String ssid,String mac);
    public abstract void deleteWifi(int id);
    public abstract void setLastTimeWifi(String ssid, String mac, long time);

    //базовые станции
    public abstract long addBS(BaseStation device);
    public abstract void deleteBS(int id);
    public abstract ArrayList<BaseStation> getAllBS();
    /**
     * The getBS overloads differ only in parameter types: a single int selects the id lookup, a
     * single String the cellReg lookup.
     */
    public abstract ArrayList<BaseStation> getBS(String netName, BaseStation.STATUS_BS status);
    public abstract ArrayList<BaseStation> getBS(String cellReg);
    public abstract ArrayList<BaseStation> getBS(String netName, String cID, String LAC);
    public abstract ArrayList<BaseStation> getBS(int id);
    public abstract long getTimeUseBS(String netName, String cID, String LAC);
    public abstract void setTimeUseBS(String netName,String cID, String LAC, long time);
    public abstract void setStatusBS(String netName, BaseStation.STATUS_BS status);
    public abstract long getSumTimeUsing(int time);
    public abstract void setLastTimeBS(String NetName, String cID, String LAC, long time);
    public abstract long getLastTimeUseBS(String NetName);
}

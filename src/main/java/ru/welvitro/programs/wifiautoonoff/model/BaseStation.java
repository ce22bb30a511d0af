/*
 * Holds one base station record, linked to a Wi-Fi entry by idWifi, with its last time,
 * accumulated use time, status and an int flag named isManualyStatus. Only status, timeUse and
 * isManualyStatus can change after construction; the id, number, idWifi and lastTime stay fixed.
 */
package ru.welvitro.programs.wifiautoonoff.model;

public class BaseStation {
    private int id;
    private String number;
    private long idWifi;
    private long lastTime;
    private STATUS_BS status;
    private long timeUse;
    /**
     * The station list adapter treats only the value 1 as set and shows a "*" before the number.
     */
    private int isManualyStatus;

    public BaseStation(int id, String number, long idWifi, long lastTime, STATUS_BS status, long timeUse, int isManualyStatus) {
        this.id = id;
        this.number = number;
        this.idWifi = idWifi;
        this.lastTime = lastTime;
        this.status = status;
        this.timeUse = timeUse;
        this.isManualyStatus = isManualyStatus;
    }

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public long getIdWifi() {
        return idWifi;
    }

    public long getLastTime() {
        return lastTime;
    }

    public STATUS_BS getStatus() {
        return status;
    }

    public void setStatus(STATUS_BS status) {
        this.status = status;
    }

    public long getTimeUse() {
        return timeUse;
    }

    public int getIsManualyStatus() {
        return isManualyStatus;
    }

    public void setIsManualyStatus(int isManualy) {
        this.isManualyStatus = isManualy;
    }


    public void setTimeUse(long timeUse) {
        this.timeUse = timeUse;
    }

    /**
     * Each status carries a fixed int code, NORMAL 0 and BANNED 1, returned by getValue. The code
     * does not depend on the order in which the constants are declared.
     */
    public enum STATUS_BS {
        NORMAL(0),
        BANNED(1);

        private final int value;

        STATUS_BS(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }


    }
}

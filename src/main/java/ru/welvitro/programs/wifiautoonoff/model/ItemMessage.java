/*
 * Has no setters: a message keeps the epoch time and text it was built with, which
 * AdapterLogMessage shows in the time and message columns of the event log.
 */
package ru.welvitro.programs.wifiautoonoff.model;

/**
 * One event log message; time is epoch milliseconds.
 */
public class ItemMessage {

    private long time;
    private String message;

    public ItemMessage(long time, String message) {
        this.time = time;
        this.message = message;
    }

    public long getTime() {
        return time;
    }

    public String getMessage() {
        return message;
    }
}

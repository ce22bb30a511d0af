/*
 * Pairs a message with a TYPE_INFO kind. The kind chooses the icon the main info list shows beside
 * the message, and neither value can change.
 */
package ru.welvitro.programs.wifiautoonoff.model;

public class ItemInfo {

    private TYPE_INFO typeInfo;
    private String message;

    public ItemInfo(TYPE_INFO typeInfo, String message){
        this.typeInfo = typeInfo;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public TYPE_INFO getTypeInfo() {
        return typeInfo;
    }

    public enum TYPE_INFO {
        WIFI_STATUS,
        BS_STATUS,
        INFO
    }
}

/*
 * Receives OneSignal's notification-opened callback and shows the pushed text unchanged in an
 * alert dialog on the activity given at construction, with a single OK button; the isActive flag
 * is ignored.
 */
package ru.welvitro.programs.wifiautoonoff;

import android.app.Activity;
import android.app.AlertDialog;

import com.onesignal.OneSignal;

/**
 * Shows the message of an opened push in a dialog on the given activity.
 */
public class HandlerPushMessage implements OneSignal.NotificationOpenedHandler {
    private Activity activity;

    public HandlerPushMessage(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void notificationOpened(String message, boolean isActive) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.push_title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}

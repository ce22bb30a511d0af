/*
 * Stand-in for the OneSignal push client, which is not served in a version with these calls and
 * needs Google's push service. It keeps the handler and whether the app is in front;
 * openNotification is the push server's part: it hands an opened push to the kept handler.
 */
package com.onesignal;

import android.app.Activity;

public final class OneSignal {

    public interface NotificationOpenedHandler {
        void notificationOpened(String message, boolean isActive);
    }

    private static NotificationOpenedHandler openedHandler;
    private static boolean isActive;

    private OneSignal() {
    }

    public static void init(Activity activity, String googleProjectNumber, String oneSignalAppId,
                            NotificationOpenedHandler handler) {
        // Only keeps the handler. The activity and both ids are ignored, unlike OneSignal, which
        // registers the device with them.
        openedHandler = handler;
    }

    public static void onPaused() {
        isActive = false;
    }

    public static void onResumed() {
        isActive = true;
    }

    /** An opened push reaches the handler that init kept, with whether the app is in front. */
    public static void openNotification(String message) {
        if (openedHandler != null) {
            openedHandler.notificationOpened(message, isActive);
        }
    }
}

/*
 * Stores, in the private "feedback" preferences, the time the rate prompt becomes due and whether
 * it was already shown, and builds that prompt. Callers read getTimeForFeedback and
 * isDialogFeedbackShowed to decide when to call showFeedbackDialog. In MainScreenTest, the first
 * start of the main screen saves the current time; a stored time five days back brings the prompt
 * on the next start, and no start after that shows it again.
 */
package ru.welvitro.programs.wifiautoonoff;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Keeps the time of the first start and whether the prompt to rate the app was shown.
 */
public class FeedbackReporter {
    private static final String PREFERENCES = "feedback";
    private static final String TIME_FOR_FEEDBACK = "timeForFeedback";
    private static final String DIALOG_FEEDBACK_SHOWED = "dialogFeedbackShowed";

    private Activity activity;
    private SharedPreferences preferences;

    public FeedbackReporter(Activity activity) {
        this.activity = activity;
        // Every reporter opens the same named file, so reporters built on different activities
        // read and write the same values.
        preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean isDialogFeedbackShowed() {
        return preferences.getBoolean(DIALOG_FEEDBACK_SHOWED, false);
    }

    /** -1 while no time is stored. */
    public long getTimeForFeedback() {
        return preferences.getLong(TIME_FOR_FEEDBACK, -1);
    }

    public void setTimeForFeedback(long time) {
        preferences.edit().putLong(TIME_FOR_FEEDBACK, time).apply();
    }

    /** Shows the prompt once: it is marked shown as it opens. */
    public void showFeedbackDialog() {
        // The flag is written before the dialog is built, so Rate, Later or dismissing the dialog
        // all leave the prompt marked as shown; apply saves asynchronously.
        preferences.edit().putBoolean(DIALOG_FEEDBACK_SHOWED, true).apply();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.feedback_title)
                .setMessage(R.string.feedback_message)
                .setPositiveButton(R.string.feedback_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the store entry for this app through the market URI scheme, built
                        // from the running package name.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton(R.string.feedback_later, null)
                .show();
    }
}

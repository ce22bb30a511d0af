/*
 * Shows a dialog holding one text field. On Send, it fills a SENDTO intent addressed to the
 * developer_email resource, with the app name as subject and the typed text as body, and starts a
 * mail app with it; Cancel only closes the dialog.
 */
package ru.welvitro.programs.wifiautoonoff;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

/**
 * "Write to the developer" dialog: the typed text goes to the user's mail app.
 */
public class MyFeedbackDialog {
    private Activity activity;

    public MyFeedbackDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialogWriteDeveloper() {
        // Final so the Send listener can read whatever is typed when the button is pressed; an
        // empty field sends an empty body.
        final EditText message = new EditText(activity);
        message.setHint(R.string.write_developer_hint);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.write_developer)
                .setView(message)
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO,
                                Uri.parse("mailto:" + activity.getString(R.string.developer_email)));
                        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
                        intent.putExtra(Intent.EXTRA_TEXT, message.getText().toString());
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}

/*
 * Drives MainActivity in Robolectric and checks its first state, starting and stopping MyService,
 * the buttons, menu items and keys that open other screens, the mail intent for writing to the
 * developer, the one-time rate prompt and the push dialog. Each test builds a fresh activity
 * through start(), and the base class resets the app's singletons between tests.
 */
package ru.welvitro.programs.wifiautoonoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.Toolbar;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.onesignal.OneSignal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import ru.welvitro.programs.wifiautoonoff.activitys.AboutActivity;
import ru.welvitro.programs.wifiautoonoff.activitys.EventsActivity;
import ru.welvitro.programs.wifiautoonoff.activitys.MainActivity;
import ru.welvitro.programs.wifiautoonoff.activitys.SettingsActivityNew;
import ru.welvitro.programs.wifiautoonoff.activitys.WifiActivity;

public class MainScreenTest extends AppTestBase {

    private MainActivity start() {
        // setup() takes the activity through to resumed and visible, so the layout, the menu and
        // any dialog shown at start exist when it returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String info(MainActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.InfoList);
        // Binds the row with no recycled view, so the text reflects the adapter's current data
        // even when the ListView has not laid out again.
        return text(list.getAdapter().getView(position, null, list), R.id.textInfo);
    }

    @Test
    public void startsWithToolbarNotEnabledAndStartWord() {
        MainActivity activity = start();
        // Setting the title on the support action bar and reading it back from the toolbar shows
        // that the activity installed that toolbar as its action bar.
        activity.getSupportActionBar().setTitle("bar");
        assertEquals("bar", ((Toolbar) activity.findViewById(R.id.my_awesome_toolbar)).getTitle());
        assertEquals(app.getString(R.string.app_not_enabled), info(activity, 0));
        assertEquals(app.getString(R.string.StartButtonName), text(activity.getWindow().getDecorView(), R.id.startStopButton));
    }

    @Test
    public void startButtonStartsAndStopsTheService() {
        MainActivity activity = start();
        activity.findViewById(R.id.startStopButton).performClick();
        // Clicking only asks Android to start the service; the shadow records the intent, and the
        // service has to be created by hand from it.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyService.class.getName(), started.getComponent().getClassName());

        // create() runs onCreate, which notifies ManagerWifix's observers; idle lets the main
        // screen refresh before its rows are counted.
        ServiceController<MyService> service = Robolectric.buildService(MyService.class, started).create();
        ListView list = (ListView) activity.findViewById(R.id.InfoList);
        idle();
        // With the service running there are three rows: Wi-Fi off, since nothing enabled it, base
        // station unknown, and the app running.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(app.getString(R.string.wifi_off), info(activity, 0));
        assertEquals(app.getString(R.string.unknown_bs), info(activity, 1));
        assertEquals(app.getString(R.string.app_run), info(activity, 2));
        assertEquals(app.getString(R.string.StopButtonName), text(activity.getWindow().getDecorView(), R.id.startStopButton));

        activity.findViewById(R.id.startStopButton).performClick();
        // Stopping is likewise only recorded, so destroy() is called by hand; its onDestroy clears
        // the instance and notifies, which brings back the not-enabled row and the start label.
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        idle();
        assertEquals(app.getString(R.string.app_not_enabled), info(activity, 0));
        assertEquals(app.getString(R.string.StartButtonName), text(activity.getWindow().getDecorView(), R.id.startStopButton));
    }

    @Test
    public void buttonsMenuAndKeysOpenTheirScreens() {
        MainActivity activity = start();
        // The two arrays pair each button with the screen it must open, by index.
        int[] buttons = {R.id.wifiListButton, R.id.settingsButton, R.id.eventsButton};
        Class<?>[] screens = {WifiActivity.class, SettingsActivityNew.class, EventsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        shadowOf(activity).clickMenuItem(R.id.help);
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The menu key is handled and returns true; the back key afterwards finishes the activity.
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void writeDeveloperSendsTheTypedTextToMail() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.writeDeveloper);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Спасибо");
        // The dialog's view is the EditText that MyFeedbackDialog created, so the text set on it
        // becomes the mail body.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + app.getString(R.string.developer_email), mail.getDataString());
        assertEquals("Спасибо", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ratePromptComesOnceFourDaysAfterTheFirstStart() {
        MainActivity first = start();
        FeedbackReporter reporter = new FeedbackReporter(first);
        // The first start stores the current time as the feedback time, accepted here within one
        // minute, and shows no dialog.
        assertTrue(Math.abs(System.currentTimeMillis() - reporter.getTimeForFeedback()) < 60000);
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        // Five days back is 5 * 24 * 3600 * 1000 = 432,000,000 ms, computed in long because of 5L;
        // the next start then finds the time overdue and shows the prompt.
        reporter.setTimeForFeedback(System.currentTimeMillis() - 5L * 24 * 3600 * 1000);
        MainActivity later = start();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.feedback_message), shadowOf(prompt).getMessage());
        // Rate starts the store entry for this package; idle runs the click before the started
        // activity is read.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(later).getNextStartedActivity().getDataString());

        // The third start leaves the dialog count at 1, because the flag saved when the prompt
        // opened blocks a second prompt although the time is still overdue.
        start();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void openedPushShowsItsMessage() {
        start();
        // The opened notification reaches the handler registered when MainActivity started, and
        // the dialog shows its text unchanged.
        OneSignal.openNotification("Новая версия");
        assertEquals("Новая версия", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}

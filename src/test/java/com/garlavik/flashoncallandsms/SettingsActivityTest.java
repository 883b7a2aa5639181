/*
 * Robolectric tests that launch SettingsActivity, click its list entries, drive the interval and
 * blink-count dialogs through their seek bars, and count rate prompts across repeated launches.
 * Flash effects are checked with the CountingCamera counters and the FlashAlertsTest broadcast
 * helpers. setUp clears AppRate's static instance by reflection so each test's launch count starts
 * over. Each launch builds a new activity against the same AppRate instance, so the rate tests
 * count launches by calling launch repeatedly.
 */
package com.garlavik.flashoncallandsms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CountingCamera.class)
public class SettingsActivityTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        CountingCamera.reset();
        // AppRate keeps the first caller's preferences in a static; each test has a new application.
        Field instance = AppRate.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // A static field takes null as its receiver.
        instance.set(null, null);
    }

    private static SettingsActivity launch() {
        // setup() drives the activity through create, start and resume, so onCreate has counted
        // the launch and asked for permissions.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks up the list position of the preference with this key and clicks that row as a user
     * would, which toggles a checkbox or opens a dialog preference; an unknown key fails the test.
     */
    private static void click(SettingsActivity activity, String key) {
        ListAdapter adapter = activity.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
                activity.getListView().performItemClick(null, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no setting " + key);
    }

    /**
     * Depth-first search of a view tree that returns the first SeekBar, or null when there is
     * none.
     */
    private static SeekBar seekBarOf(View view) {
        if (view instanceof SeekBar) {
            return (SeekBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SeekBar found = seekBarOf(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static AlertDialog openDialog(SettingsActivity activity, String key) {
        click(activity, key);
        // The dialog comes from the preference itself, not from the activity.
        AlertDialog dialog = (AlertDialog) ((DialogPreference) activity.findPreference(key)).getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs whatever the button click posted to the main looper.
        idle();
    }

    private void ring() {
        // Stored again before each ring, since the dialog tests may have written other values and
        // this class's setUp stores no interval.
        prefs.edit().putInt(Constants.FLASH_INTERVAL_KEY, 0).commit();
        FlashAlertsTest.broadcast(app, FlashAlertsTest.phoneState(TelephonyManager.EXTRA_STATE_RINGING));
    }

    @Test
    public void screenListsSettingsAndUntickingCallsStopsTheCallFlash() throws Exception {
        SettingsActivity activity = launch();

        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.RECEIVE_SMS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        ListAdapter adapter = activity.getListView().getAdapter();
        String[] keys = new String[adapter.getCount()];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = ((Preference) adapter.getItem(i)).getKey();
        }
        assertArrayEquals(new String[]{Constants.ALERTS_KEY, Constants.CALL_ALERTS_KEY,
                Constants.SMS_ALERTS_KEY, Constants.FLASH_INTERVAL_KEY, Constants.BLINK_COUNT}, keys);

        click(activity, Constants.CALL_ALERTS_KEY);
        // The default of true means a false result can only come from the click.
        assertFalse(prefs.getBoolean(Constants.CALL_ALERTS_KEY, true));
        ring();
        FlashAlertsTest.awaitCallFlashes(app);
        assertEquals(0, CountingCamera.opens.get());
    }

    @Test
    public void intervalDialogPreviewsUntilClosedAndStoresTheBar() throws Exception {
        AlertDialog dialog = openDialog(launch(), Constants.FLASH_INTERVAL_KEY);
        SeekBar bar = seekBarOf(dialog.getWindow().getDecorView());
        assertEquals(300, bar.getProgress());
        assertEquals(1800, bar.getMax());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FlashLightService.class.getName(), started.getComponent().getClassName());

        // Moving the bar stores the interval at once, before the dialog's OK.
        bar.setProgress(0);
        assertEquals(0, prefs.getInt(Constants.FLASH_INTERVAL_KEY, -1));

        // onHandleIntent blinks until the dialog closes, so it runs on its own thread while this
        // one presses the button.
        final FlashLightService service = Robolectric.buildService(FlashLightService.class, started)
                .create().get();
        final Intent intent = started;
        Thread preview = new Thread(new Runnable() {
            public void run() {
                service.onHandleIntent(intent);
            }
        });
        preview.start();
        long deadline = System.currentTimeMillis() + 5000;
        // Waits up to 5 s for a second camera open, showing the preview repeats.
        while (CountingCamera.opens.get() < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // The preview must still be running, then end within 2 s of OK.
        assertTrue(preview.isAlive());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        preview.join(2000);

        assertFalse(preview.isAlive());
        assertTrue(CountingCamera.opens.get() >= 2);
        // Every open in the preview ended with a torch-on release.
        assertEquals(CountingCamera.opens.get(), CountingCamera.torchReleases.get());
    }

    @Test
    public void blinkCountDialogStoresTheCountThatTheCallHandlerUses() throws Exception {
        AlertDialog dialog = openDialog(launch(), Constants.BLINK_COUNT);
        SeekBar bar = seekBarOf(dialog.getWindow().getDecorView());
        assertEquals(2, bar.getProgress());
        assertEquals(4, bar.getMax());

        // Progress 0 is stored as the blink count, which gives one call flash.
        bar.setProgress(0);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        ring();
        FlashAlertsTest.awaitCallFlashes(app);

        assertEquals(1, CountingCamera.opens.get());
    }

    private static AlertDialog launchTimes(int times) {
        for (int i = 0; i < times; i++) {
            launch();
        }
        // Returns the last alert dialog shown in this test, so the same object as before means no
        // new prompt, and null means none at all.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void ratePromptOnTenthLaunchAndAgainAfterTheWrapWhenDismissed() {
        assertNull(launchTimes(9));
        AlertDialog prompt = launchTimes(1);
        assertTrue(prompt.isShowing());

        // Dismissing presses neither button, so the count is not reset and prompting stays on.
        prompt.dismiss();
        idle();
        // AppRate stores 5 on the next launch, then counts up to 10 again.
        assertSame(prompt, launchTimes(5));
        // The sixth launch after the dismissal shows a new prompt.
        assertNotSame(prompt, launchTimes(1));
    }

    @Test
    public void rateOpensTheMarketAndEndsThePrompts() {
        press(launchTimes(10), DialogInterface.BUTTON_POSITIVE);

        assertFalse(AppRate.getInstance(app).getAppRate());
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.garlavik.flashoncallandsms", market.getDataString());
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Ten more launches bring no new dialog once Rate was pressed.
        assertSame(prompt, launchTimes(10));
    }

    @Test
    public void laterResetsTheCountSoTheNextLaunchHasNoPrompt() {
        AlertDialog prompt = launchTimes(10);
        press(prompt, DialogInterface.BUTTON_NEGATIVE);

        assertEquals(0, AppRate.getInstance(app).getLaunchCount());
        // A launch right after Later shows no prompt.
        assertSame(prompt, launchTimes(1));
    }
}

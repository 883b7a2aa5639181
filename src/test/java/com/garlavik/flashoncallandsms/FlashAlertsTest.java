/*
 * Robolectric tests that send phone-state and SMS_RECEIVED broadcasts to the app and count flashes
 * with the CountingCamera shadow, where one flash is a camera open followed by a release with
 * torch mode on. setUp turns on the flash feature, stores an interval of 0 and clears the static
 * counters. The call handler blinks on a worker thread after going async, so call tests wait
 * through awaitCallFlashes before checking counts, while SMS flashes end inside broadcast.
 * SettingsActivityTest reuses broadcast, phoneState and awaitCallFlashes.
 */
package com.garlavik.flashoncallandsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBroadcastReceiver;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CountingCamera.class)
public class FlashAlertsTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putInt(Constants.FLASH_INTERVAL_KEY, 0).commit();
        // The counters are static and outlive each test, so they start at zero here.
        CountingCamera.reset();
    }

    static void broadcast(Application app, Intent intent) {
        app.sendBroadcast(intent);
        // sendBroadcast only queues delivery; idling the main looper runs the receivers before
        // this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent phoneState(String state) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state);
    }

    /** Waits until the call handler has ended the blinking that it handed to its worker thread. */
    static void awaitCallFlashes(Application app) throws Exception {
        // phoneState(null) only supplies the action, to find every receiver registered for
        // phone-state changes.
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(phoneState(null))) {
            ShadowBroadcastReceiver handler = shadowOf(receiver);
            // Only a receiver that went async has a pending result; its future completes when that
            // result is finished, and the 30 s wait throws TimeoutException otherwise.
            if (handler.wentAsync()) {
                shadowOf(handler.getOriginalPendingResult()).getFuture().get(30, TimeUnit.SECONDS);
            }
        }
    }

    private void assertFlashes(int expected) {
        assertEquals(expected, CountingCamera.opens.get());
        // Equal counts mean each opened camera was also released with the torch on.
        assertEquals(expected, CountingCamera.torchReleases.get());
    }

    @Test
    public void ringingCallFlashesStoredBlinkCountPlusOneTimesAtStoredInterval() throws Exception {
        // A stored count of 1 gives 2 flashes.
        prefs.edit().putInt(Constants.BLINK_COUNT, 1).commit();

        long start = System.nanoTime();
        broadcast(app, phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        long returned = (System.nanoTime() - start) / 1_000_000;
        awaitCallFlashes(app);
        long millis = (System.nanoTime() - start) / 1_000_000;

        assertFlashes(2);
        // The receiver returns before the blinks end, and does not block the main thread for them.
        assertTrue("returned after " + returned + " ms", returned < 600);
        // 2 blinks of 200 ms on and 200 ms off; the default interval would take 2000 ms.
        assertTrue("took " + millis + " ms", millis >= 800 && millis < 2000);
    }

    @Test
    public void callGivesNoFlashWhenNotRingingOrSwitchedOff() throws Exception {
        // Four cases: idle state, no state extra, call alerts off, then master alerts off; none
        // may flash.
        broadcast(app, phoneState(TelephonyManager.EXTRA_STATE_IDLE));
        broadcast(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        prefs.edit().putBoolean(Constants.CALL_ALERTS_KEY, false).commit();
        broadcast(app, phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        prefs.edit().putBoolean(Constants.CALL_ALERTS_KEY, true)
                .putBoolean(Constants.ALERTS_KEY, false).commit();
        broadcast(app, phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        awaitCallFlashes(app);

        assertFlashes(0);
    }

    @Test
    public void smsFlashesOnceUnlessSwitchedOff() {
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        broadcast(app, sms);
        // No wait is needed here, as the SMS flash has ended when broadcast returns.
        assertFlashes(1);

        prefs.edit().putBoolean(Constants.SMS_ALERTS_KEY, false).commit();
        broadcast(app, sms);
        prefs.edit().putBoolean(Constants.SMS_ALERTS_KEY, true)
                .putBoolean(Constants.ALERTS_KEY, false).commit();
        broadcast(app, sms);
        assertFlashes(1);
    }

    @Test
    public void phoneWithoutFlashOpensNoCamera() throws Exception {
        // Overrides the feature setUp turned on, for this test only.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);

        broadcast(app, phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        broadcast(app, new Intent("android.provider.Telephony.SMS_RECEIVED"));
        awaitCallFlashes(app);

        assertEquals(0, CountingCamera.opens.get());
    }
}

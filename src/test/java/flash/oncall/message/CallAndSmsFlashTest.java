/*
 * Drives the call and SMS receivers the way the system would and checks when they start a
 * TorchController blink. Tests either send a real broadcast, so the receiver that StartScreen
 * registers or the manifest declares handles it, or call onReceive directly through started, which
 * saves the settings first and afterwards cancels and clears the static blink timer and restores
 * flashReady so each case starts clean. Torch activity is observed through the counter that
 * Device.setUp returns.
 */
package flash.oncall.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import flash.oncall.message.AdConfig.TorchController;
import flash.oncall.message.preference.PreferenceStore;
import flash.oncall.message.reciever.MessageReceiver;
import flash.oncall.message.reciever.RecieveCall;

import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CallAndSmsFlashTest {
    /** A GSM SMS-DELIVER from +15551234567: "Call me 42". */
    private static final String PDU = "00040B915155214365F70000622161103500000AC3309B0D6A97413419";
    /** Battery floor of each spinner position. */
    private static final int[] FLOORS = {0, 15, 20, 30};
    private AtomicInteger torchOn;
    private Application app;
    private SettingsStore settings;

    @Before
    public void setUp() {
        torchOn = Device.setUp();
        app = RuntimeEnvironment.getApplication();
        settings = SettingsStore.getInstance();
    }

    private static Intent phoneState(String state) {
        return new Intent("android.intent.action.PHONE_STATE").putExtra(TelephonyManager.EXTRA_STATE, state);
    }

    private static Intent sms(Object pdu) {
        return new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu}).putExtra("format", "3gpp");
    }

    /**
     * Parses two hex digits per byte; the integer halving drops an odd trailing digit, e.g. a
     * five-digit string gives two bytes.
     */
    private static byte[] bytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** Saves the settings, hands the intent to the receiver and tells whether a blink timer started. */
    private boolean started(android.content.BroadcastReceiver receiver, Intent intent) {
        settings.save(app);
        receiver.onReceive(app, intent);
        // A timer left running would keep blinking into the next case and spoil its null check, so
        // it is cancelled and cleared here.
        boolean started = TorchController.blinkTimer != null;
        if (started) {
            TorchController.blinkTimer.cancel();
            TorchController.blinkTimer = null;
        }
        // Restored after every case so a value left by the last receiver cannot decide the next
        // one; the idle test shows this flag gates later rings.
        TorchController.flashReady = true;
        return started;
    }

    @Test
    public void ringingBlinksTheTorchThroughTheReceiverThatStartScreenRegisters() throws Exception {
        // Building StartScreen registers the RecieveCall receiver that the broadcast below
        // reaches; idling the looper delivers it.
        Robolectric.buildActivity(StartScreen.class).setup();

        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idle();
        // Three or more torch-ons show a repeating blink rather than a single flash.
        assertTrue(Device.await(torchOn, 3) >= 3);
        Timer timer = TorchController.blinkTimer;

        // A second ring while the first blink runs must not replace the timer, so the same
        // instance is still in place.
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(timer, TorchController.blinkTimer);
    }

    @Test
    public void ringingFlashesOnlyWhenEnabledWithAFlashAndTheBatteryAtOrAboveTheFloor() {
        Intent ringing = phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        // At the floor a ring always flashes; one below it flashes only at position 0, where a
        // level of -1 still flashes. E.g. position 2: level 20 flashes, 19 does not.
        for (int position = 0; position < FLOORS.length; position++) {
            settings.spinnerPosition = position;
            settings.batteryLevel = FLOORS[position];
            assertTrue("position " + position, started(new RecieveCall(), ringing));
            settings.batteryLevel = FLOORS[position] - 1;
            assertEquals("position " + position, position == 0, started(new RecieveCall(), ringing));
        }
        // Position 0 never blocks on the battery, so only the call switch decides this case.
        settings.spinnerPosition = 0;
        settings.callChecked = false;
        assertFalse(started(new RecieveCall(), ringing));

        settings.callChecked = true;
        // With the switch on again, a device reporting no camera flash still gets no blink.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        assertFalse(started(new RecieveCall(), ringing));
    }

    @Test
    public void idleAndOffhookWithoutATimerLetTheNextRingFlash() {
        for (String state : new String[]{TelephonyManager.EXTRA_STATE_IDLE, TelephonyManager.EXTRA_STATE_OFFHOOK}) {
            // Forced false first, so the assert can pass only if the receiver itself set it back.
            TorchController.flashReady = false;
            new RecieveCall().onReceive(app, phoneState(state));
            assertTrue(state, TorchController.flashReady);
        }
    }

    /** An SMS flashes three times, 30 ms apart; the battery is above the default floor. */
    private void threeSmsFlashes30MsApart() {
        PreferenceStore.getInstance().textTime = 3;
        PreferenceStore.getInstance().incomingMsgSeek = 30;
        settings.batteryLevel = 21;
        settings.save(app);
    }

    @Test
    public void smsFlashesTextTimeTimesThroughTheManifestReceiverThenStops() throws Exception {
        threeSmsFlashes30MsApart();

        // Sent as a broadcast, so the receiver declared in the manifest handles it rather than one
        // built here.
        app.sendBroadcast(sms(bytes(PDU)));
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly three torch-ons, matching textTime; at 30 ms spacing the 200 ms pause would
        // leave room for more if the blink kept going.
        assertEquals(3, Device.await(torchOn, 3));
        Thread.sleep(200);
        assertEquals(3, torchOn.get());
        // After its last flash the SMS blink leaves TorchController.camera null.
        assertNull(TorchController.camera);
    }

    @Test
    public void anSmsBlinkStopsItselfAndNotACallThatRangMeanwhile() throws Exception {
        threeSmsFlashes30MsApart();

        // SMS first, then a ring while it is still blinking; the ring's timer is kept so it can be
        // stopped by hand afterwards.
        new MessageReceiver().onReceive(app, sms(bytes(PDU)));
        new RecieveCall().onReceive(app, phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        Timer call = TorchController.blinkTimer;
        Device.await(torchOn, 3);
        Thread.sleep(300);
        // After the SMS's three flashes and 300 ms more the torch still comes on, so the SMS blink
        // ending did not stop the call's.
        assertTrue(Device.flashesAfterAWhile(torchOn) > 0);

        call.cancel();
        // The first wait absorbs a flash that may already be under way when the timer is
        // cancelled; only the second must add none.
        Device.flashesAfterAWhile(torchOn);
        assertEquals(0, Device.flashesAfterAWhile(torchOn));
    }

    @Test
    public void smsFlashesOnlyWhenEnabledWithTheBatteryStrictlyAboveTheFloor() {
        Intent sms = sms(bytes(PDU));
        // SMS needs the level strictly above the floor, e.g. position 1: 16 flashes, 15 does not.
        // Position 0 is covered below, where a level of 0 still flashes.
        for (int position = 1; position < FLOORS.length; position++) {
            settings.spinnerPosition = position;
            settings.batteryLevel = FLOORS[position] + 1;
            assertTrue("position " + position, started(new MessageReceiver(), sms));
            settings.batteryLevel = FLOORS[position];
            assertFalse("position " + position, started(new MessageReceiver(), sms));
        }
        settings.spinnerPosition = 0;
        settings.batteryLevel = 0;
        assertTrue(started(new MessageReceiver(), sms));
        settings.smsChecked = false;
        assertFalse(started(new MessageReceiver(), sms));
    }

    @Test
    public void unreadablePduIsLoggedAndIgnored() {
        settings.spinnerPosition = 0;

        // A one-byte PDU cannot be parsed; the receiver logs under the tag checked below and
        // starts no blink.
        assertFalse(started(new MessageReceiver(), sms(bytes("07"))));

        assertNotNull(ShadowLog.getLogsForTag("Exception caught").stream().findFirst().orElse(null));
        assertNull(TorchController.blinkTimer);
    }
}

/*
 * Shared setup and waiting helpers for the Robolectric tests. setUp resets the app's static
 * singletons and TorchController state, gives the device a camera with a flash and returns a
 * counter bumped on each torch-on; the await helpers then pump the main looper until that counter
 * or another condition is reached, and flashesAfterAWhile measures whether blinking has stopped.
 * Every test class calls setUp in its @Before, before building any screen.
 */
package flash.oncall.message;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;

import flash.oncall.message.AdConfig.TorchController;
import flash.oncall.message.preference.PreferenceStore;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/**
 * The host's part: a device with a camera flash and one camera ("0") that has a flash. Robolectric
 * gives each test a new device, but the app's static state lives on, so setUp puts it back too.
 */
public final class Device {

    /** Sets the device up and returns a counter of the times the torch is switched on. */
    public static AtomicInteger setUp() {
        // A fresh SettingsStore drops any fields an earlier test changed in memory.
        SettingsStore.instance = new SettingsStore();
        // Fixed speeds and count give tests that set none a known pattern; tests needing faster
        // flashing override them after setUp.
        PreferenceStore.getInstance().incomingCallSeek = 100;
        PreferenceStore.getInstance().incomingMsgSeek = 100;
        PreferenceStore.getInstance().textTime = 4;
        TorchController.flashReady = true;
        // A timer left by the previous test would keep switching the torch and inflate this test's
        // counter.
        if (TorchController.blinkTimer != null) {
            TorchController.blinkTimer.cancel();
            TorchController.blinkTimer = null;
        }
        TorchController.blinkCount = 0;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        // Both the package feature and this camera characteristic are set, so code checking either
        // one sees a flash.
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameraManager = app.getSystemService(CameraManager.class);
        shadowOf(cameraManager).addCamera("0", characteristics);
        final AtomicInteger torchOn = new AtomicInteger();
        cameraManager.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                // Only on-transitions count, so each flash adds exactly one.
                if (enabled) {
                    torchOn.incrementAndGet();
                }
            }
        }, null);
        return torchOn;
    }

    /** Runs the main looper until the condition holds, or two seconds pass. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // A two-second cap; on timeout the method simply returns, so callers assert on the result
        // themselves.
        long end = System.currentTimeMillis() + 2000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            // Idling the main looper runs work posted there, such as broadcast delivery and UI
            // updates.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The number of flashes after waiting 300 ms more; a stopped blink adds none. */
    public static int flashesAfterAWhile(AtomicInteger torchOn) throws InterruptedException {
        int before = torchOn.get();
        Thread.sleep(300);
        return torchOn.get() - before;
    }

    /** Runs the main looper until the counter reaches at least count, or two seconds pass. */
    public static int await(AtomicInteger counter, int count) throws InterruptedException {
        await(() -> counter.get() >= count);
        // The count is returned even when the wait timed out, e.g. 2 if only two flashes came, so
        // the caller's assert reports the real number.
        return counter.get();
    }
}

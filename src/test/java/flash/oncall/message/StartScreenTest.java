/*
 * Covers the main screen: what launch does (settings loaded, battery level saved, runtime
 * permissions requested, call receiver registered), how it behaves without a flash, where each
 * button leads and the exit dialog on back. Each test starts from Device.setUp and reads side
 * effects through Robolectric shadows: started intents, toasts, dialogs and registered receivers.
 */
package flash.oncall.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import flash.oncall.message.reciever.RecieveCall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    /**
     * Order matters: assertArrayEquals compares the requested array element by element.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CONTACTS};
    private Application app;

    @Before
    public void setUp() {
        Device.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    private StartScreen launch() {
        return Robolectric.buildActivity(StartScreen.class).setup().get();
    }

    private Intent click(StartScreen screen, int buttonId) {
        screen.findViewById(buttonId).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private boolean callReceiverRegistered() {
        // True when some registered receiver is a RecieveCall whose filter has the PHONE_STATE
        // action.
        return shadowOf(app).getRegisteredReceivers().stream().anyMatch(wrapper ->
                wrapper.broadcastReceiver instanceof RecieveCall
                        && wrapper.intentFilter.hasAction("android.intent.action.PHONE_STATE"));
    }

    @Test
    public void launchShowsTheMainScreenAndSetsUp() {
        // Seeds a saved call flag and a sticky battery level of 57, so launch can be seen loading
        // the one and saving the other.
        app.getSharedPreferences("mypref", 0).edit().putBoolean("isCallChecked", false).commit();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));

        StartScreen screen = launch();

        assertEquals("Settings", ((Button) screen.findViewById(R.id.settingButton)).getText().toString());
        assertEquals("Share", ((Button) screen.findViewById(R.id.shareButton)).getText().toString());
        assertEquals(0, ((FrameLayout) screen.findViewById(R.id.fl_adplaceholder)).getChildCount());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(SettingsStore.getInstance().callChecked);
        assertEquals(57, app.getSharedPreferences("mypref", 0).getInt("battey_level", -1));
        PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Request code 1 is the one passed to onRequestPermissionsResult below.
        assertEquals(1, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // A cancelled request comes back with no results.
        screen.onRequestPermissionsResult(1, new String[0], new int[0]);
        // The receiver must be registered even after such an empty result.
        assertTrue(callReceiverRegistered());
    }

    @Test
    public void withoutFlashItToastsAndStillSetsUp() {
        // Without the flash feature the screen toasts but must still register the receiver and
        // keep its buttons working.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);

        StartScreen screen = launch();

        assertEquals("Your device does not support flash", ShadowToast.getTextOfLatestToast());
        assertTrue(callReceiverRegistered());
        assertEquals(SettingActivity.class.getName(),
                click(screen, R.id.settingButton).getComponent().getClassName());
    }

    @Test
    public void grantedPermissionsAreNotAskedFor() {
        // With all four granted up front, no request is made at all.
        shadowOf(app).grantPermissions(PERMISSIONS);

        assertNull(shadowOf(launch()).getLastRequestedPermission());
    }

    @Test
    public void mainButtonsOpenTheirPages() {
        StartScreen screen = launch();

        assertEquals(SettingActivity.class.getName(),
                click(screen, R.id.settingButton).getComponent().getClassName());
        assertEquals(AboutAplication.class.getName(),
                click(screen, R.id.infoButton).getComponent().getClassName());
        // Rate opens the store page by the app's package id; More opens a developer page on the
        // web.
        assertEquals("market://details?id=flash.oncall.message",
                click(screen, R.id.rateButton).getDataString());
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper",
                click(screen, R.id.moreButton).getDataString());
        // Share wraps a text intent in a chooser; the shared text is a store path carrying the
        // package id.
        Intent chooser = click(screen, R.id.shareButton);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Via:", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("play.google.com/store/apps/details?id=flash.oncall.message",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateWithoutAStoreToasts() {
        StartScreen screen = launch();
        // checkActivities makes a start with no matching activity throw, as on a device without
        // the store; the screen catches it and toasts.
        shadowOf(app).checkActivities(true);

        screen.findViewById(R.id.rateButton).performClick();

        assertEquals("Need to install Google Play..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoOpensTheAboutScreenWithItsText() {
        Intent info = click(launch(), R.id.infoButton);

        // The about screen is built from the very intent the Info button started.
        AboutAplication about = Robolectric.buildActivity(AboutAplication.class, info).setup().get();

        assertEquals(app.getString(R.string.about_text),
                ((TextView) about.findViewById(R.id.aboutText)).getText().toString());
    }

    @Test
    public void backAsksBeforeExiting() {
        StartScreen screen = launch();

        screen.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // An ACTION_UP outside the dialog's bounds must not dismiss it, so the choice cannot be
        // skipped by tapping away.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, -100, -100, 0));
        assertTrue(dialog.isShowing());
        // No closes the dialog without finishing and opens the rating page instead.
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(screen.isFinishing());
        assertEquals("market://details?id=flash.oncall.message",
                shadowOf(screen).getNextStartedActivity().getDataString());

        screen.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        // The dialog's save button is the one that exits.
        dialog.findViewById(R.id.save).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(screen.isFinishing());
    }
}

/*
 * Checks the settings screen against the mypref preferences: the call and SMS check boxes with
 * their Enabled or Disabled labels, the battery floor spinner, the battery and temperature readout
 * fed by ACTION_BATTERY_CHANGED, and the button to FlashPattern. Values are seeded in mypref
 * before launch and read back after each user action.
 */
package flash.oncall.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Device.setUp();
        app = RuntimeEnvironment.getApplication();
        // mypref holds these settings; FlashPattern reads a separate myPrefs file.
        prefs = app.getSharedPreferences("mypref", 0);
    }

    private SettingActivity launch() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private String text(SettingActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void checkBoxesShowTheSavedStateAndSaveEachToggle() {
        // Only the call flag is stored; the SMS flag has no key, so the screen's default shows it
        // checked.
        prefs.edit().putBoolean("isCallChecked", false).commit();
        SettingActivity screen = launch();
        CheckBox call = screen.findViewById(R.id.call);
        CheckBox sms = screen.findViewById(R.id.sms);

        assertFalse(call.isChecked());
        assertEquals("Disabled", text(screen, R.id.call1));
        assertTrue(sms.isChecked());
        assertEquals("Enabled", text(screen, R.id.sms1));

        // Each click flips the label at once and writes the new state to mypref.
        call.performClick();
        assertEquals("Enabled", text(screen, R.id.call1));
        assertTrue(prefs.getBoolean("isCallChecked", false));
        sms.performClick();
        assertEquals("Disabled", text(screen, R.id.sms1));
        assertFalse(prefs.getBoolean("isSmsChecked", true));
    }

    @Test
    public void spinnerShowsTheFourFloorsAtTheSavedPositionAndSavesEachSelection() {
        // Position 3 is the last of the four floors.
        prefs.edit().putInt("spinpos", 3).commit();
        Spinner spinner = launch().findViewById(R.id.spin);

        assertEquals(4, spinner.getCount());
        assertEquals(3, spinner.getSelectedItemPosition());
        assertEquals("Only when battery is above 15%", spinner.getItemAtPosition(1));

        spinner.setSelection(1);
        // The selection callback is posted, so the looper must run before the save shows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, prefs.getInt("spinpos", -1));
    }

    @Test
    public void batteryTextTurnsRedAndBlinksBelow20AndTemperatureShowsDegrees() {
        // Sticky, so the screen receives it as soon as it registers; temperature comes in tenths
        // of a degree, so 312 shows as 31.2.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 20).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312));
        SettingActivity screen = launch();
        TextView battery = screen.findViewById(R.id.battery);

        assertEquals("20%", battery.getText().toString());
        // 20 is not below 20, so the text keeps its normal color and does not blink.
        assertNotEquals(Color.RED, battery.getCurrentTextColor());
        assertNull(battery.getAnimation());
        assertEquals("31.2 *C", text(screen, R.id.remperature));

        // A plain broadcast after launch reaches the live receiver; 19 turns the text red, starts
        // blinkAnimation and saves the level.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 19));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("19%", battery.getText().toString());
        assertEquals(Color.RED, battery.getCurrentTextColor());
        assertEquals(screen.blinkAnimation, battery.getAnimation());
        assertEquals(19, prefs.getInt("battey_level", -1));
    }

    @Test
    public void flashPatternButtonOpensFlashPattern() {
        SettingActivity screen = launch();

        screen.findViewById(R.id.flashpatternButton).performClick();

        assertEquals(FlashPattern.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Exercises the flash pattern screen: its two radio-selected parts, the three seek bars saved to
 * the myPrefs preferences, and the test buttons that blink the torch. Each test writes preferences
 * before launch, since the screen reads them while setting up, then counts torch-ons through
 * Device's counter. tearDown cancels the screen's call and message timers so blinking never
 * carries into the next test.
 */
package flash.oncall.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FlashPatternTest {
    private AtomicInteger torchOn;
    private SharedPreferences prefs;
    private ActivityController<FlashPattern> controller;
    private FlashPattern screen;

    @Before
    public void setUp() {
        torchOn = Device.setUp();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", 0);
    }

    @After
    public void tearDown() {
        // screen stays null when a test fails before launch, hence the check.
        if (screen != null) {
            screen.callTimer.cancel();
            screen.msgTimer.cancel();
        }
    }

    private void launch() {
        controller = Robolectric.buildActivity(FlashPattern.class).setup();
        screen = controller.get();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void radioButtonsShowOnePartAndHideTheOther() {
        launch();
        // The call radio button is R.id.clear and the message one R.id.blur; each click shows its
        // own part and hides the other.
        View callPart = screen.findViewById(R.id.incomingLayoot);
        View messagePart = screen.findViewById(R.id.incomingMsg);
        RadioButton call = screen.findViewById(R.id.clear);
        RadioButton message = screen.findViewById(R.id.blur);

        message.performClick();
        assertEquals(View.GONE, callPart.getVisibility());
        assertEquals(View.VISIBLE, messagePart.getVisibility());
        assertTrue(message.isChecked());
        assertFalse(call.isChecked());

        call.performClick();
        assertEquals(View.VISIBLE, callPart.getVisibility());
        assertEquals(View.GONE, messagePart.getVisibility());
        assertTrue(call.isChecked());
        assertFalse(message.isChecked());
    }

    @Test
    public void seekBarsShowTheSavedValuesAndSaveWhenTheTouchEnds() {
        // Written with commit so the values are stored before launch reads them.
        prefs.edit().putInt("incoming_callseek", 300).putInt("incoming_msgseek", 200)
                .putInt("text_time", 3).commit();
        launch();
        // Columns: seek bar, its label, saved progress, progress set by the drag.
        int[][] bars = {{R.id.seekBarIncomingCall, R.id.callIncomngText, 300, 500},
                {R.id.msgOnOffSeek, R.id.msgonofText, 200, 400}, {R.id.flshTimeSeek, R.id.flashtimeText, 3, 7}};
        // Labels append ms to the two speeds and Times to the count.
        assertEquals("300ms", text(R.id.callIncomngText));
        assertEquals("200ms", text(R.id.msgonofText));
        assertEquals("3Times", text(R.id.flashtimeText));

        for (int[] bar : bars) {
            SeekBar seekBar = screen.findViewById(bar[0]);
            assertEquals(bar[2], seekBar.getProgress());
            // The start callback is called only to follow a real touch; the save is expected from
            // the stop callback, after setProgress.
            shadowOf(seekBar).getOnSeekBarChangeListener().onStartTrackingTouch(seekBar);
            seekBar.setProgress(bar[3]);
            shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        }
        assertEquals(500, prefs.getInt("incoming_callseek", -1));
        assertEquals(400, prefs.getInt("incoming_msgseek", -1));
        assertEquals(7, prefs.getInt("text_time", -1));
    }

    @Test
    public void aSeekBarDraggedToZeroStillGivesATestThatFlashes() throws InterruptedException {
        launch();
        // Below API 26 the layout's android:min is ignored, so a drag can reach 0.
        int[][] parts = {{R.id.seekBarIncomingCall, R.id.calltestButton}, {R.id.msgOnOffSeek, R.id.msgTestButton}};
        for (int[] part : parts) {
            SeekBar seekBar = screen.findViewById(part[0]);
            SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
            listener.onStartTrackingTouch(seekBar);
            // Calling onProgressChanged with 0 directly gets past the bar's own limits,
            // reproducing such a drag.
            listener.onProgressChanged(seekBar, 0, true);
            listener.onStopTrackingTouch(seekBar);
            screen.findViewById(part[1]).performClick();
        }
        // Four torch-ons across both buttons show that a 0 ms setting still produced a running
        // blink.
        assertTrue(Device.await(torchOn, 4) >= 4);
    }

    @Test
    public void opensOnADeviceWithoutACamera() {
        // Removing the only camera leaves no id to open; the screen must still set up and show its
        // idle button text.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class)).removeCamera("0");

        launch();

        assertEquals("TEST ON", text(R.id.calltestButton));
    }

    @Test
    public void callTestBlinksTheTorchUntilTappedAgain() throws InterruptedException {
        // A 40 ms speed lets several flashes happen within Device.await's two seconds.
        prefs.edit().putInt("incoming_callseek", 40).commit();
        launch();
        Button test = screen.findViewById(R.id.calltestButton);

        test.performClick();
        assertEquals("TEST OFF", test.getText().toString());
        assertTrue(Device.await(torchOn, 3) >= 3);

        test.performClick();
        assertEquals("TEST ON", test.getText().toString());
        // The first wait absorbs a flash in flight; the second must add none.
        Device.flashesAfterAWhile(torchOn);
        assertEquals(0, Device.flashesAfterAWhile(torchOn));
    }

    @Test
    public void messageTestFlashesTextTimeTimesThenTurnsBackByItself() throws InterruptedException {
        prefs.edit().putInt("incoming_msgseek", 30).putInt("text_time", 3).commit();
        launch();
        // The message part is shown first so its test button is visible.
        screen.findViewById(R.id.blur).performClick();
        Button test = screen.findViewById(R.id.msgTestButton);

        test.performClick();
        assertEquals("TEST OFF", test.getText().toString());
        // The button turning back to TEST ON by itself marks the end of the blink.
        Device.await(() -> text(R.id.msgTestButton).equals("TEST ON"));

        assertEquals("TEST ON", test.getText().toString());
        // Exactly text_time flashes, and none after the button turned back.
        assertEquals(3, torchOn.get());
        assertEquals(0, Device.flashesAfterAWhile(torchOn));
    }

    @Test
    public void pausingStopsARunningTestAndResetsBothButtons() throws InterruptedException {
        // text_time 10 makes the message blink outlast the pause.
        prefs.edit().putInt("incoming_callseek", 40).putInt("incoming_msgseek", 40)
                .putInt("text_time", 10).commit();
        launch();
        screen.findViewById(R.id.calltestButton).performClick();
        screen.findViewById(R.id.msgTestButton).performClick();
        Device.await(torchOn, 2);

        // Pausing alone must stop both blinks and reset both labels.
        controller.pause();

        assertEquals("TEST ON", text(R.id.calltestButton));
        assertEquals("TEST ON", text(R.id.msgTestButton));
        Device.flashesAfterAWhile(torchOn);
        assertEquals(0, Device.flashesAfterAWhile(torchOn));

        // After resume the call test starts again, so pausing did not leave the button stuck.
        controller.resume();
        screen.findViewById(R.id.calltestButton).performClick();
        assertEquals("TEST OFF", text(R.id.calltestButton));
    }
}

package flash.oncall.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Before
    public void setUp() {
        Device.setUp();
    }

    @Test
    public void launchShowsTheMainScreen() {
        StartScreen screen = Robolectric.buildActivity(StartScreen.class).setup().get();

        assertEquals("Settings", ((Button) screen.findViewById(R.id.settingButton)).getText().toString());
        assertEquals("Share", ((Button) screen.findViewById(R.id.shareButton)).getText().toString());
        assertNotNull(screen.findViewById(R.id.fl_adplaceholder));
    }
}

/*
 * Shows a static about page: the activity only inflates the aboutaplication layout, whose
 * aboutText view StartScreenTest checks against the about_text string.
 */
package flash.oncall.message;

import android.os.Bundle;

import androidx.appcompat.app.d;

// About screen, opened from the main screen's Info button
public class AboutAplication extends d {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutaplication);
    }
}

package androidx.appcompat.app;

import android.app.ActionBar;
import android.app.Activity;

/**
 * Stand-in for the AndroidX activity base (AndroidX is not served here): the framework Activity,
 * with k() handing on to its own action bar.
 */
public class d extends Activity {

    /**
     * Never null, even when getActionBar() gives null.
     */
    public Bar k() {
        return new Bar(getActionBar());
    }

    /** The framework action bar under the name the screens call. */
    public static class Bar {
        private final ActionBar actionBar;

        Bar(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        /** Shows or hides the Up arrow. */
        public void d(boolean showHomeAsUp) {
            actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
    }
}

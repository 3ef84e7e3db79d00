/*
 * Checks the ad code under Robolectric with a hand-built native ad: each test builds a StartScreen
 * as the context, then calls TorchController's static helpers directly. populate inflates the
 * ad_unified layout and lets populateNativeAd fill it from an Ad whose getters return plain
 * fields, so each assertion reads back what the view shows, which asset views were hidden and how,
 * and whether the ad was registered. Device.setUp runs first, so static settings and torch state
 * start fresh for every test.
 */
package flash.oncall.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.m;
import com.google.android.gms.internal.ads.he2;
import com.google.android.gms.internal.ads.uf2;

import flash.oncall.message.AdConfig.TorchController;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdCodeTest {

    /** A native ad as the SDK would hand one in; null fields are assets that it lacks. */
    private static class Ad extends UnifiedNativeAd {
        /**
         * Each getter below returns one of these fields unchanged, so a test sets exactly the
         * assets it wants shown and leaves the rest null.
         */
        String advertiser, body, callToAction, headline, price, store;
        Image icon;
        Double stars;
        /**
         * Unlike the other assets it is created with every ad and is never null; the populate test
         * attaches a callback to it before populating.
         */
        final m video = new m();
        /**
         * Flipped only by k(), and the test treats it as its only sign that populateNativeAd went
         * on to register the ad with the view.
         */
        boolean registered;

        public String a() { return advertiser; }
        public String b() { return body; }
        public String c() { return callToAction; }
        public String d() { return headline; }
        public Image e() { return icon; }
        public String g() { return price; }
        public Double h() { return stars; }
        public String i() { return store; }
        public m j() { return video; }
        public b.a.b.a.b.a_2 k() {
            registered = true;
            return null;
        }
    }

    private StartScreen screen;

    /**
     * Device.setUp must come before the activity is built, because it clears static settings and
     * torch state left by earlier tests.
     */
    @Before
    public void setUp() {
        Device.setUp();
        screen = Robolectric.buildActivity(StartScreen.class).setup().get();
    }

    /**
     * Inflating with a null parent leaves the ad view detached from any container; isMediaview is
     * passed through unchanged and decides whether the media view stays visible, as the two halves
     * of the populate test show.
     */
    private UnifiedNativeAdView populate(Ad ad, boolean isMediaview) {
        UnifiedNativeAdView view =
                (UnifiedNativeAdView) screen.getLayoutInflater().inflate(R.layout.ad_unified, null);
        TorchController.populateNativeAd(ad, view, isMediaview);
        return view;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Only checks that each screen created its interstitial during setup; the final click shows
     * that FlashPattern's message radio button still works once the ad is in place.
     */
    @Test
    public void screensSetUpTheirInterstitial() {
        assertNotNull(screen.interstitialAd);
        assertNotNull(Robolectric.buildActivity(SettingActivity.class).setup().get().interstitialAd);
        FlashPattern pattern = Robolectric.buildActivity(FlashPattern.class).setup().get();
        assertNotNull(pattern.interstitialAd);
        pattern.findViewById(R.id.blur).performClick();
        assertTrue(pattern.findViewById(R.id.incomingMsg).isShown());
    }

    /**
     * Passing a container lets the test see that requestAd adds nothing to it right away; a toast
     * appears only when both of the first two flags are false.
     */
    @Test
    public void requestAdLeavesItsContainerAsItWasAndNeedsAFormat() {
        FrameLayout container = new FrameLayout(screen);

        TorchController.requestAd(true, false, screen, container, true);
        assertEquals(0, container.getChildCount());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Same call with the first flag cleared as well: the toast states the rule that at least
        // one format must be checked.
        TorchController.requestAd(false, false, screen, container, true);
        assertEquals("At least one ad format must be checked to request an ad.",
                ShadowToast.getTextOfLatestToast());
    }

    /**
     * The two ads complement each other: the first has only headline, call to action, store and
     * stars, the second only body, price, advertiser and icon, so every asset is seen both present
     * and absent.
     */
    @Test
    public void populateNativeAdFillsTheViewsHidesMissingAssetsAndRegistersTheAd() {
        Ad ad = new Ad();
        ad.headline = "Headline";
        ad.callToAction = "Install";
        ad.store = "Store";
        ad.stars = 4.5;
        List<uf2> videoCallbacks = new ArrayList<>();
        // The lambda is cast to he2 and handed to the ad's video object; the count checked below
        // expects populateNativeAd to lead to exactly one uf2 reaching it.
        ad.video.a((he2) videoCallbacks::add);

        UnifiedNativeAdView view = populate(ad, false);

        assertEquals("Headline", text(view.getHeadlineView()));
        assertEquals("Install", text(view.getCallToActionView()));
        assertEquals("Store", text(view.getStoreView()));
        // The Double 4.5 shows up as a float rating, compared within 0.01.
        assertEquals(4.5f, ((RatingBar) view.getStarRatingView()).getRating(), 0.01f);
        // Missing text and rating assets are hidden with INVISIBLE, keeping their space, while a
        // missing icon and, with isMediaview false, the media view use GONE.
        assertEquals(View.INVISIBLE, view.getBodyView().getVisibility());
        assertEquals(View.INVISIBLE, view.getPriceView().getVisibility());
        assertEquals(View.INVISIBLE, view.getAdvertiserView().getVisibility());
        assertEquals(View.GONE, view.getIconView().getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ad_media).getVisibility());
        assertTrue(ad.registered);
        assertEquals(1, videoCallbacks.size());

        // Any Drawable works here; the check is that the icon view ends up holding this same
        // instance.
        final Drawable icon = new ColorDrawable(0xFF336699);
        ad = new Ad();
        ad.body = "Body";
        ad.price = "Free";
        ad.advertiser = "Maker";
        ad.icon = new UnifiedNativeAd.Image() {
            public Drawable a() { return icon; }
        };
        view = populate(ad, true);

        assertEquals("Body", text(view.getBodyView()));
        assertEquals("Free", text(view.getPriceView()));
        assertEquals("Maker", text(view.getAdvertiserView()));
        assertEquals(icon, ((ImageView) view.getIconView()).getDrawable());
        assertEquals(View.VISIBLE, view.getIconView().getVisibility());
        // The assets the first ad had are now missing and are hidden the same way the first ad's
        // missing ones were.
        assertEquals(View.INVISIBLE, view.getCallToActionView().getVisibility());
        assertEquals(View.INVISIBLE, view.getStoreView().getVisibility());
        assertEquals(View.INVISIBLE, view.getStarRatingView().getVisibility());
        // With isMediaview true the media view is shown, unlike in the first half.
        assertEquals(View.VISIBLE, view.findViewById(R.id.ad_media).getVisibility());
    }
}

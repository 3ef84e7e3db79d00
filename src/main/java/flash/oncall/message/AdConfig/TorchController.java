/*
 * Blinks the camera flash as a torch and fills native ad views. Blinking runs on java.util.Timer
 * threads, and each tick calls turnOnTorch then turnOffTorch. Those use CameraManager.setTorchMode
 * from API 23 on, and the legacy Camera with a preview texture below it. Camera state lives in
 * static fields shared by the timer threads and the receivers, so initCameraId must run before any
 * tick on API 23+, and openCamera before any tick below it. startBlinkingLimited stops itself
 * after a set count, while call blinking runs until another caller cancels blinkTimer. requestAd
 * loads a native ad asynchronously and, once it loads, puts a view filled by populateNativeAd into
 * the given container.
 */
package flash.oncall.message.AdConfig;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.m;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import flash.oncall.message.R;
import flash.oncall.message.preference.PreferenceStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TorchController {
    public static Camera camera;
    public static String adUnitIdPrimary = "YOUR_PRIMARY_AD_UNIT_ID";
    public static String adUnitIdSecondary = "YOUR_SECONDARY_AD_UNIT_ID";
    private static String[] optionList1 = {"Flash all Calls", "Flash from Flash Contact List", "Flash Unknown Numbers"};
    private static String[] optionList2 = {"Flash Contact Filter", "Flash Filter List", "Messages", "Contacts", "Call Logs"};
    static List<String> list1 = new ArrayList<>();
    static List<String> list2 = new ArrayList<>();
    /**
     * Cleared by RecieveCall once a ringing call passes the battery check, and set again on IDLE
     * or OFFHOOK; while false, ringing broadcasts start no blinking.
     */
    public static boolean flashReady = true;
    public static Camera.Parameters cameraParameters;
    public static SurfaceTexture previewTexture;
    /**
     * Shared tick counter for startBlinkingLimited, reset only when it reaches textTime.
     */
    public static int blinkCount = 0;
    /**
     * Set only on API 23+, by initCameraId; stays null if that lookup fails.
     */
    public static String cameraId;
    /**
     * Replaced by restartBlinking and startBlinkingLimited, and cancelled by RecieveCall on IDLE
     * or OFFHOOK.
     */
    public static Timer blinkTimer;
    public static CameraManager cameraManager;
    public static String callerNumber;

    /**
     * Adds an on/off task to the existing blinkTimer, first after 100 ms and then every
     * incomingCallSeek ms; blinkTimer must be non-null and not cancelled, and the period above 0,
     * or scheduling throws. RecieveCall calls this right after restartBlinking, which already put
     * the same task on that timer, so each period then holds two on/off pairs.
     */
    public static void startBlinking() {
        blinkTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                // On and off run back to back in one tick, so the period sets the gap between
                // flashes, not their length.
                turnOnTorch();

                turnOffTorch();
            }

        }, 100, PreferenceStore.getInstance().incomingCallSeek);

    }


    /**
     * Blinks every incomingMsgSeek ms until blinkCount reaches textTime; with textTime 4 and a
     * period of 100, ticks run at 100, 200, 300 and 400 ms, and the fourth cancels the timer. The
     * test is equality, so a textTime of 0 or less never stops it.
     */
    public static void startBlinkingLimited(Context context) {
        initCameraId(context);
        openCamera();
        blinkTimer = new Timer();
        final Timer ownTimer = blinkTimer;
        blinkTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                blinkCount++;
                turnOnTorch();
                turnOffTorch();
                if (blinkCount == PreferenceStore.getInstance().textTime) {
                    // Cancelling from inside the task is allowed: the current run finishes and no
                    // further runs happen. It cancels its own timer, as a call may have replaced
                    // blinkTimer meanwhile.
                    ownTimer.cancel();
                    // Reset after the cancel so the next message counts from zero.
                    blinkCount = 0;
                }
            }
        }, 100, PreferenceStore.getInstance().incomingMsgSeek);

    }


    public static void showToast(Context context, String msg) {
        int duration = Toast.LENGTH_LONG;
        Toast.makeText(context, msg, duration).show();
    }


    /**
     * Registers each asset view with adView before reading it back through the getters below,
     * which return the registered views, then fills or hides each one and binds the ad last. When
     * isMediaview is false, the media view stays registered but is hidden with GONE.
     */
    public static void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView, boolean isMediaview) {
        // Locate the view that will hold the headline, set its text, and call the
        // UnifiedNativeAdView's setHeadlineView method to register it.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        if (!isMediaview) {
            mediaView.setVisibility(View.GONE);
        }
        // The casts below require ad_unified to hold TextViews for headline, body, price, store
        // and advertiser, a Button for the call to action, an ImageView for the icon and a
        // RatingBar for the stars, else a ClassCastException is thrown.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.d());

        // Each optional value follows one pattern: null hides the view as INVISIBLE, which keeps
        // its space in the layout, while a value makes the view visible and fills it.
        if (nativeAd.b() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.b());
        }
        if (nativeAd.c() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.c());
        }

        // The icon uses GONE instead, so a missing icon frees its space.
        if (nativeAd.e() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.e().a());

            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.g() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.g());
        }

        if (nativeAd.i() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.i());
        }

        if (nativeAd.h() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.h().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.a() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.a());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);

        m vc = nativeAd.j();

        if (vc.a()) {
            vc.a(new m.a_2() {
                @Override
                public void a() {
                }
            });
        }
    }

    /**
     * At least one flag must be true, else a short toast and no request; either flag alone leads
     * to the same native ad request on adUnitIdSecondary.
     */
    public static void requestAd(boolean requestNativeAd, final boolean requestMenuAds, final Activity activity, final FrameLayout container, final boolean isMediaview) {


        if (!requestNativeAd && !requestMenuAds) {
            Toast.makeText(
                    activity, "At least one ad format must be checked to request an ad.",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        AdLoader.Builder builder = new AdLoader.Builder(activity, adUnitIdSecondary);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                UnifiedNativeAdView adView
                        = (UnifiedNativeAdView) activity.getLayoutInflater()
                        .inflate(R.layout.ad_unified, null);
                populateNativeAd(unifiedNativeAd, adView, isMediaview);
                // Clearing first makes each loaded ad replace the previous one instead of
                // stacking.
                container.removeAllViews();
                container.addView(adView);
            }
        });


        VideoOptions video = new VideoOptions.Builder().a(true).a();


        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(video)
                .a();
        builder.withNativeAdOptions(adOptions);

        // Load failures are ignored: there is no retry, and the container keeps whatever it
        // showed.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
        AdLoader adLoader = builder.a();

        adLoader.loadAd(new AdRequest.Builder().a());


    }


    //init camera id
    public static void initCameraId(Context context) {
        // Below API 23 this does nothing, and cameraManager stays null, which the legacy torch
        // path never uses. An empty camera list throws an index error that is caught, leaving
        // cameraId at its previous value.
        if (Build.VERSION.SDK_INT >= 23) {
            cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            try {
                cameraId = cameraManager.getCameraIdList()[0];
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Starts call blinking on a new Timer, because a cancelled Timer rejects new tasks; on API
     * 23+, initCameraId must have run first.
     */
    public static void restartBlinking() {
        openCamera();
        blinkTimer = new Timer();
        blinkTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                turnOnTorch();
                turnOffTorch();
            }

        }, 100, PreferenceStore.getInstance().incomingCallSeek);

    }


    //initialize camera
    public static void openCamera() {
        // The camera is opened only once, and only below API 23: from 23 on, an open legacy camera
        // makes setTorchMode fail as in use. If opening fails, camera stays null and the legacy
        // torch calls do nothing.
        if (camera == null && Build.VERSION.SDK_INT < 23) {
            try {
                camera = Camera.open();
                cameraParameters = camera.getParameters();
            } catch (RuntimeException e) {
            }
        }
    }

    //check if camera is already being used
    public static boolean isCameraBusy() {
        // Probes by opening the legacy camera, where a RuntimeException means another client holds
        // it. This includes the camera field here, so below API 23 it returns true after
        // openCamera. The finally releases a probe that did open.
        Camera testCam = null;
        try {
            testCam = Camera.open();
        } catch (RuntimeException e) {
            return true;
        } finally {
            if (testCam != null) {
                testCam.release();
            }
        }
        return false;
    }

    //method to turn off the flashlight
    public static void turnOffTorch() {
        isCameraBusy();
        // The catch takes every failure, including a null cameraManager or cameraId, so no
        // exception escapes into the TimerTask, where it would end the timer's thread.
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                cameraManager.setTorchMode(cameraId, false);

            } else {
                // Both fields are non-null only after openCamera succeeded; without that, this
                // branch does nothing.
                if (camera != null && cameraParameters != null) {
                    cameraParameters = camera.getParameters();
                    cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(cameraParameters);
                    camera.stopPreview();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //method to turn on the flashlight
    @SuppressLint("NewApi")
    public static void turnOnTorch() {
        isCameraBusy();
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                cameraManager.setTorchMode(cameraId, true);

            } else {
                if (camera != null && cameraParameters != null) {
                    // Parameters are reread on each tick, so the cached field mainly serves as the
                    // open-camera check.
                    cameraParameters = camera.getParameters();
                    cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    try {
                        // The legacy camera needs a preview surface before startPreview. One dummy
                        // SurfaceTexture is made on the first call and reused after.
                        if (previewTexture == null) {
                            previewTexture = new SurfaceTexture(0);
                        }
                        camera.setPreviewTexture(previewTexture);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    camera.setParameters(cameraParameters);
                    // On the legacy API the torch mode takes effect with the preview running, so
                    // startPreview follows setParameters.
                    camera.startPreview();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}

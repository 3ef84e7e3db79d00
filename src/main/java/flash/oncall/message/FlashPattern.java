/*
 * Runs a screen that flashes the camera torch to preview call and message alerts, lets the user
 * set both flash intervals and a message flash count, and shows ads. Three seek bars save their
 * values to the shared PreferenceStore singleton, and each test start reads them as a timer period
 * or a stop count. Torch control has two paths: CameraManager.setTorchMode from API 23, and below
 * it the legacy Camera with torch flash mode plus a running preview. onResume creates fresh timers
 * and opens the legacy camera; onPause cancels the timers and resets both test buttons to TEST ON.
 */
package flash.oncall.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.d;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.h;

import flash.oncall.message.AdConfig.TorchController;
import flash.oncall.message.preference.PreferenceStore;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class FlashPattern extends d {
    /**
     * Repeats the call flash pattern; a new Timer is made on each start and in onResume, since a
     * cancelled Timer cannot schedule again.
     */
    public Timer callTimer;
    /**
     * Flashes done in the current message test, incremented on the timer thread and reset to 0
     * when the test ends or is stopped.
     */
    int flashCount;
    public Timer msgTimer;
    h interstitialAd;
    RadioButton blurRadio;
    Button callTestButton;
    float callDelay;
    /**
     * True means the call test is idle and its button reads TEST ON; a press while true starts
     * flashing.
     */
    boolean callTestOn;
    TextView callIncomingText;
    private Camera camera;
    /**
     * Torch camera for API 23 and up, set in onCreate.
     */
    private String cameraId;
    private CameraManager cameraManager;
    RadioButton clearRadio;
    Timer idleTimer;
    /**
     * Legacy camera parameters, non-null only after Camera.open succeeded; both torch methods
     * below API 23 require it.
     */
    Camera.Parameters cameraParams;
    private SurfaceTexture previewTexture;
    float flashTimes;
    TextView flashTimesText;
    private SeekBar flashTimesSeek;
    private SeekBar incomingCallSeek;
    LinearLayout incomingCallLayout;
    LinearLayout incomingMsgLayout;
    float msgDelay;
    private SeekBar msgOnOffSeek;
    TextView msgOnOffText;
    Button msgTestButton;
    boolean msgTestOn;

    /**
     * Opens the legacy camera once and caches its parameters; if open throws, for example because
     * another app holds the camera, camera stays null and the torch methods do nothing below API
     * 23.
     */
    private void openCamera() {
        // Only below API 23: from 23 on, an open legacy camera makes setTorchMode fail as in use.
        if (this.camera == null && Build.VERSION.SDK_INT < 23) {
            try {
                this.camera = Camera.open();
                this.cameraParams = this.camera.getParameters();
            } catch (RuntimeException e) {
            }
        }
    }

    /**
     * Builds an ad request with one device string added through b and passes it to the h wrapper;
     * onCreate calls this once and the listener's a() callback calls it again.
     */
    private void loadAd() {
        com.google.android.gms.ads.d.a_2 adRequest = new com.google.android.gms.ads.d.a_2();
        adRequest.b("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        this.interstitialAd.a(adRequest.a());
    }

    /**
     * Any exception is printed and swallowed, which matters because this runs inside a TimerTask,
     * where an uncaught exception would end the Timer's thread and stop all further flashes.
     */
    private void turnFlashOff() {
        checkCameraAvailable();
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                // If cameraId is null, setTorchMode throws and the catch below absorbs it.
                this.cameraManager.setTorchMode(this.cameraId, false);
            } else if (this.camera != null && this.cameraParams != null) {
                // Parameters are fetched again rather than reusing the cached copy, so the change
                // starts from the camera's current settings.
                this.cameraParams = this.camera.getParameters();
                this.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                this.camera.setParameters(this.cameraParams);
                this.camera.stopPreview();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Mirrors turnFlashOff with FLASH_MODE_TORCH; below API 23 the torch only lights while a
     * preview is running, so a preview target is attached and the preview started.
     */
    @SuppressLint({"NewApi"})
    private void turnFlashOn() {
        checkCameraAvailable();
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                this.cameraManager.setTorchMode(this.cameraId, true);
            } else if (this.camera != null && this.cameraParams != null) {
                this.cameraParams = this.camera.getParameters();
                this.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                try {
                    // startPreview needs a target, and an off-screen SurfaceTexture serves as one
                    // so the torch can light without a visible preview. It is made once and reused.
                    if (this.previewTexture == null) {
                        this.previewTexture = new SurfaceTexture(0);
                    }
                    // If attaching the texture throws an IOException, it is printed and the method
                    // still goes on to set parameters and start the preview.
                    this.camera.setPreviewTexture(this.previewTexture);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Parameters are applied before startPreview so the preview starts with torch mode
                // already set.
                this.camera.setParameters(this.cameraParams);
                this.camera.startPreview();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Switches to the message settings: highlights the blur radio, hides the call layout and shows
     * the message layout, then calls the ad wrapper's c only when its b returns true.
     */
    public void blur(View view) {
        this.clearRadio.setBackgroundResource(R.drawable.selec2);
        this.blurRadio.setBackgroundResource(R.drawable.selec);
        this.incomingCallLayout.setVisibility(View.GONE);
        this.incomingMsgLayout.setVisibility(View.VISIBLE);
        this.blurRadio.setChecked(true);
        this.clearRadio.setChecked(false);
        if (this.interstitialAd.b()) {
            this.interstitialAd.c();
        }
    }

    /**
     * Reverse of blur: call settings visible, message settings hidden, and no ad call.
     */
    public void clear(View view) {
        this.clearRadio.setBackgroundResource(R.drawable.selec);
        this.blurRadio.setBackgroundResource(R.drawable.selec2);
        this.incomingCallLayout.setVisibility(View.VISIBLE);
        this.incomingMsgLayout.setVisibility(View.GONE);
        this.clearRadio.setChecked(true);
        this.blurRadio.setChecked(false);
    }

    /**
     * Toggles the call test: when idle it starts flashing and shows TEST OFF; when running it
     * cancels callTimer and shows TEST ON.
     */
    public void incominCallON(View view) {
        if (this.callTestOn) {
            this.callTestOn = false;
            startCallFlashing();
            this.callTestButton.setBackgroundResource(R.drawable.btnselector2);
            this.callTestButton.setText("TEST OFF");
            return;
        }
        this.callTestOn = true;
        // callTimer is non-null here because onResume creates one before the user can press the
        // button.
        this.callTimer.cancel();
        this.callTestButton.setBackgroundResource(R.drawable.btnselector);
        this.callTestButton.setText("TEST ON");
    }

    public void msgOn(View view) {
        if (this.msgTestOn) {
            this.msgTestOn = false;
            startMsgFlashing();
            this.msgTestButton.setBackgroundResource(R.drawable.btnselector2);
            this.msgTestButton.setText("TEST OFF");
            return;
        }
        this.msgTestOn = true;
        // Resetting the count means a test stopped early starts counting from zero next time.
        this.flashCount = 0;
        this.msgTimer.cancel();
        this.msgTestButton.setBackgroundResource(R.drawable.btnselector);
        this.msgTestButton.setText("TEST ON");
    }

    /**
     * After a 100 ms delay, each tick turns the torch on and at once off, at a fixed rate whose
     * period in milliseconds is the saved call value; 500, for example, gives about two flashes a
     * second. The period is read only here, so moving the seek bar takes effect on the next start,
     * and the torch work runs on the Timer thread, not the UI thread.
     */
    void startCallFlashing() {
        openCamera();
        this.callTimer = new Timer();
        this.callTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                FlashPattern.this.turnFlashOn();
                FlashPattern.this.turnFlashOff();
            }
        }, 100, PreferenceStore.getInstance().incomingCallSeek);
    }

    /**
     * Works like startCallFlashing but stops itself after textTime flashes. The count is checked
     * after each flash, so with textTime 3 the third tick cancels the timer and resets the button.
     * If textTime is 0 the count, which is already 1 at the first check, never matches, so the
     * test runs until the button or onPause stops it.
     */
    void startMsgFlashing() {
        openCamera();
        this.msgTimer = new Timer();
        this.msgTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                FlashPattern.this.flashCount++;
                FlashPattern.this.turnFlashOn();
                FlashPattern.this.turnFlashOff();
                if (FlashPattern.this.flashCount == PreferenceStore.getInstance().textTime) {
                    // Marking the test idle lets the next button press start a new run.
                    FlashPattern.this.msgTestOn = true;
                    FlashPattern.this.msgTimer.cancel();
                    FlashPattern.this.flashCount = 0;
                    // Views may only be changed on the UI thread, so the button reset is posted
                    // there from the Timer thread.
                    FlashPattern.this.runOnUiThread(new Runnable() {
                        public void run() {
                            FlashPattern.this.msgTestButton.setBackgroundResource(R.drawable.btnselector);
                            FlashPattern.this.msgTestButton.setText("TEST ON");
                        }
                    });
                }
            }
        }, 100, PreferenceStore.getInstance().incomingMsgSeek);
    }

    /**
     * Finishes the activity directly rather than using the default back handling.
     */
    public void onBackPressed() {
        finish();
    }

    /**
     * Sets up the torch camera id, the ads, and the three seek bars from saved preferences; the
     * seek bars save only when a drag ends, so preferences are written once per gesture, not on
     * every step.
     */
    @SuppressLint({"NewApi"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flashpattern);

        k().d(true);
        if (Build.VERSION.SDK_INT >= 23) {
            this.cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            try {
                // The first listed camera is the torch target; if listing throws or finds none,
                // cameraId stays null.
                this.cameraId = this.cameraManager.getCameraIdList()[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        TorchController.requestAd(false, true, this, findViewById(R.id.fl_adplaceholder), true);
        this.interstitialAd = new h(this);
        this.interstitialAd.a(TorchController.adUnitIdPrimary);
        // The listener's a() issues a new ad request each time the wrapper calls it.
        this.interstitialAd.a(new b_2() {
            @SuppressLint({"NewApi"})
            public void a() {
                FlashPattern.this.loadAd();
            }
        });
        loadAd();
        // Both tests start idle, so the first press of each button starts flashing.
        this.msgTestOn = true;
        this.callTestOn = true;
        // Preferences must be loaded before the seek bars below read their saved values.
        PreferenceStore.getInstance().load(getApplication());
        this.flashTimesText = findViewById(R.id.flashtimeText);
        this.callIncomingText = findViewById(R.id.callIncomngText);
        this.msgOnOffText = findViewById(R.id.msgonofText);
        this.incomingCallSeek = findViewById(R.id.seekBarIncomingCall);
        // setProgress runs before the listener is attached, so no callback fires and the label is
        // filled in by hand on the next line.
        this.incomingCallSeek.setProgress(PreferenceStore.getInstance().incomingCallSeek);
        this.callIncomingText.setText(PreferenceStore.getInstance().incomingCallSeek + "ms");
        this.incomingCallSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Last value shown on the label; onStopTrackingTouch saves it as the call period.
            float progressValue = 0.0f;

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A period of 0 makes scheduleAtFixedRate throw; below API 26 the layout's
                // android:min is ignored, so 0 is raised to 1 here.
                this.progressValue = Math.max(1, progress);
                FlashPattern.this.callDelay = this.progressValue;
                FlashPattern.this.callIncomingText.setText(this.progressValue + "ms");
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                PreferenceStore.getInstance().incomingCallSeek = (int) this.progressValue;
                PreferenceStore.getInstance().save(FlashPattern.this.getApplication());
            }
        });
        this.incomingCallLayout = findViewById(R.id.incomingLayoot);
        this.incomingMsgLayout = findViewById(R.id.incomingMsg);
        this.msgTestButton = findViewById(R.id.msgTestButton);
        this.callTestButton = findViewById(R.id.calltestButton);
        this.msgOnOffSeek = findViewById(R.id.msgOnOffSeek);
        this.msgOnOffSeek.setProgress(PreferenceStore.getInstance().incomingMsgSeek);
        this.msgOnOffText.setText(PreferenceStore.getInstance().incomingMsgSeek + "ms");
        this.msgOnOffSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            float progressValue = 0.0f;

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.progressValue = Math.max(1, progress);
                FlashPattern.this.msgDelay = this.progressValue;
                FlashPattern.this.msgOnOffText.setText(this.progressValue + "ms");
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                PreferenceStore.getInstance().incomingMsgSeek = (int) this.progressValue;
                PreferenceStore.getInstance().save(FlashPattern.this.getApplication());
            }
        });
        this.flashTimesSeek = findViewById(R.id.flshTimeSeek);
        this.flashTimesSeek.setProgress(PreferenceStore.getInstance().textTime);
        this.flashTimesText.setText(PreferenceStore.getInstance().textTime + "Times");
        this.flashTimesSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            float progressValue = 0.0f;

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Unlike the two interval bars, 0 is not raised to 1 here, because this value is a
                // flash count compared in startMsgFlashing, not a timer period.
                this.progressValue = progress;
                FlashPattern.this.flashTimes = this.progressValue;
                FlashPattern.this.flashTimesText.setText(this.progressValue + "Times");
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                PreferenceStore.getInstance().textTime = (int) this.progressValue;
                PreferenceStore.getInstance().save(FlashPattern.this.getApplication());
            }
        });
        this.clearRadio = findViewById(R.id.clear);
        this.blurRadio = findViewById(R.id.blur);
    }

    /**
     * Releases the legacy camera, if one was opened, so other apps can open it.
     */
    protected void onDestroy() {
        if (this.camera != null) {
            this.camera.release();
        }
        super.onDestroy();
    }

    /**
     * The toolbar Up button closes the screen the same way back does.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Cancelling both timers stops the torch from flashing while the screen is not in front, and
     * the buttons are reset so they read TEST ON again.
     */
    protected void onPause() {
        if (this.idleTimer != null) {
            this.idleTimer.cancel();
        }
        if (this.msgTimer != null) {
            this.msgTimer.cancel();
            this.msgTestOn = true;
            this.msgTestButton.setBackgroundResource(R.drawable.btnselector);
            this.msgTestButton.setText("TEST ON");
        }
        if (this.callTimer != null) {
            this.callTimer.cancel();
            this.callTestOn = true;
            this.callTestButton.setBackgroundResource(R.drawable.btnselector);
            this.callTestButton.setText("TEST ON");
        }
        super.onPause();
    }

    /**
     * New Timer objects give the cancel calls in the button handlers and onPause a non-null
     * target, and the count is cleared; openCamera does nothing if a camera is already held.
     */
    protected void onResume() {
        this.flashCount = 0;
        this.msgTimer = new Timer();
        this.callTimer = new Timer();
        openCamera();
        super.onResume();
    }

    /**
     * Releases the camera and finishes, so leaving the screen ends this activity instead of
     * keeping it in the back stack.
     */
    protected void onStop() {
        if (this.camera != null) {
            this.camera.release();
        }
        finish();
        super.onStop();
    }

    // Returns true when the camera cannot be opened.
    public boolean checkCameraAvailable() {
        // Probes by opening and at once releasing the camera; below API 23, while this activity
        // holds the camera, open throws and the method returns true.
        Camera c;
        try {
            c = Camera.open();
        } catch (RuntimeException e) {
            return true;
        }
        // Camera.open returns null on a device with no back-facing camera, and that case also
        // returns false.
        if (c != null) {
            c.release();
        }
        return false;
    }
}

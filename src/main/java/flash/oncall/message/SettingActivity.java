/*
 * Runs the settings screen: the shared SettingsStore is loaded first, then two checkboxes and a
 * spinner are set from its fields and write back through save on every change. Two receivers for
 * the sticky battery broadcast are registered in onCreate and unregistered in onDestroy; one shows
 * and persists the charge level, the other shows the temperature. The legacy camera is opened in
 * onResume and released in onStop, and onDestroy releases it too if it is still held. The
 * interstitial ad is built in onCreate, and loadAd runs again from its listener callback.
 */
package flash.oncall.message;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.d;

import com.google.android.gms.ads.h;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import flash.oncall.message.AdConfig.TorchController;

// Settings screen with call/sms toggles, flash pattern choice and battery info
public class SettingActivity extends d {

    /**
     * Created and given its listener in onCreate; the checkbox listeners read it, so they rely on
     * onCreate having reached that point.
     */
    h interstitialAd;

    /**
     * Non-null only between a successful openCamera and the next onStop, which nulls it so the
     * next onResume can open again.
     */
    private Camera camera;
    CheckBox callCheckBox, smsCheckBox;
    TextView smsStatusText;
    TextView callStatusText;
    Spinner spinn;
    private TextView batteryText;
    /**
     * Colors from the layout, read before the battery receiver is registered so they are captured
     * before any red is set.
     */
    private ColorStateList batteryTextColors;
    private TextView temperatureText;
    private BroadcastReceiver mBatInfoReceiver;
    private TemperatureReceiver temperatureReceiver;
    Timer timer;


    /**
     * Opens only while no camera is held. A RuntimeException from Camera.open (camera busy or
     * absent) is swallowed, which leaves the field null so the release calls skip it. Only below API
     * 23: from 23 on, an open legacy camera makes the receivers' setTorchMode fail as in use.
     */
    private void openCamera() {
        if (camera == null && Build.VERSION.SDK_INT < 23) {
            try {
                camera = Camera.open();
                camera.getParameters();
            } catch (RuntimeException e) {

            }
        }
    }

    /**
     * Builds a fresh request each time; it runs once from onCreate and again whenever the ad
     * listener's callback fires.
     */
    private void loadAd() {
        com.google.android.gms.ads.d.a builder = new com.google.android.gms.ads.d.a();
        builder.b(
                 "SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");

        com.google.android.gms.ads.d adRequest = builder.a();
        // Start loading the ad in the background.
        interstitialAd.a(adRequest);

    }

    /**
     * Starts FlashPattern on top of this screen; this activity stays in the back stack beneath it.
     */
    public void flashpattern(View view)
    {
        Intent intent = new Intent(SettingActivity.this,FlashPattern.class);
        startActivity(intent);
    }


    @Override //when back button is pressed
    public void onBackPressed() {
        finish();
    }

    /**
     * Every step sits in one try block, so an exception from any step, such as a missing view, is
     * printed and the remaining steps are skipped; that is why onDestroy checks the receivers for
     * null.
     */
    @Override
    @SuppressLint("NewApi")// Called when activity gets invoked
    // sets the content of the activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingscreen);

        k().d(true);

        try
        {
            // Must run before the spinner and checkboxes are set, since both read the stored
            // fields.
            SettingsStore.getInstance().load(getApplicationContext());
            spinn = findViewById(R.id.spin);
            // getting array from spiner.xml
            final List<String> array = Arrays.asList(getResources().getStringArray(R.array.spiner));
            interstitialAd = new h(this);
            interstitialAd.a(TorchController.adUnitIdPrimary);
            interstitialAd.a(new com.google.android.gms.ads.b() {
                @SuppressLint("NewApi")
                @Override
                public void a() {
                    loadAd();
                }
            });

            loadAd();

            TorchController.requestAd(true, false, this, findViewById(R.id.fl_adplaceholder), false);


            callCheckBox = findViewById(R.id.call); //creating an instance of checkbox and accessing its id
            smsCheckBox = findViewById(R.id.sms);
            batteryText = findViewById(R.id.battery);
            batteryTextColors = batteryText.getTextColors();
            smsStatusText = findViewById(R.id.sms1);
            callStatusText = findViewById(R.id.call1);
            temperatureText = findViewById(R.id.remperature);

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, array);
            dataAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinn.setAdapter(dataAdapter);
            // The stored default is 2, so on first run the third entry of the spiner array is
            // selected.
            spinn.setSelection(SettingsStore.getInstance().spinnerPosition);
            spinn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                           long id) {
                    // save writes all six store fields, not only this index, so the other fields
                    // are written with whatever the store currently holds.
                    SettingsStore.getInstance().spinnerPosition = position;
                    SettingsStore.getInstance().save(getApplicationContext());

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

            });


            //in calling battey broadcast reciever
            blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.tween);
            mBatInfoReceiver = new BatteryReceiver();
            IntentFilter intentFilter = new IntentFilter(
                    Intent.ACTION_BATTERY_CHANGED);
            // ACTION_BATTERY_CHANGED is sticky, so each receiver gets the current battery state as
            // soon as it is registered, before any change happens.
            registerReceiver(mBatInfoReceiver, intentFilter);

            // A second receiver on the same action; both run on each battery broadcast, each
            // updating its own text view.
            temperatureReceiver = new TemperatureReceiver();
            IntentFilter intentFilterTemp = new IntentFilter(
                    Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(temperatureReceiver, intentFilterTemp);


            // The states are set before the listeners are attached further down, so restoring them
            // does not save or touch the ad.
            if (SettingsStore.getInstance().callChecked) {
                callCheckBox.setChecked(true);
                callStatusText.setText("Enabled");
            } else {
                callCheckBox.setChecked(false);
                callStatusText.setText("Disabled");
            }

            if (SettingsStore.getInstance().smsChecked) {
                smsCheckBox.setChecked(true);
                smsStatusText.setText("Enabled");
            } else {
                smsCheckBox.setChecked(false);
                smsStatusText.setText("Disabled");
            }
            // witting event listners for checbox
            callCheckBox
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton,
                                                     boolean checked) {
                            if (checked) {
                                SettingsStore.getInstance().callChecked = true;
                                callStatusText.setText("Enabled");
                            } else {
                                SettingsStore.getInstance().callChecked = false;
                                callStatusText.setText("Disabled");
                            }
                            // Written on every toggle so the stored flag matches the box
                            // immediately.
                            SettingsStore.getInstance().save(getApplicationContext());
                            if (interstitialAd.b())
                                interstitialAd.c();

                        }
                    });
            smsCheckBox
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton,
                                                     boolean checked) {
                            if (checked) {
                                SettingsStore.getInstance().smsChecked = true;
                                smsStatusText.setText("Enabled");
                            } else {
                                SettingsStore.getInstance().smsChecked = false;
                                smsStatusText.setText("Disabled");
                            }
                            SettingsStore.getInstance().save(getApplicationContext());
                            if (interstitialAd.b())
                                interstitialAd.c();

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The receivers are only non-null once onCreate reached their registration; unregistering a
     * receiver that was never registered throws IllegalArgumentException, hence the checks.
     */
    @Override
    protected void onDestroy() {
        if (camera != null) {
            camera.release();
        }
        if (mBatInfoReceiver != null) {
            unregisterReceiver(mBatInfoReceiver);
        }
        if (temperatureReceiver != null) {
            unregisterReceiver(temperatureReceiver);
        }
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) { // this is used on click of back arrow
        switch (item.getItemId()) {
            // The home id is what the action bar's up arrow reports, so the arrow closes this
            // screen just as back does.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        if (timer != null) {
            timer.cancel();
        }
        super.onPause();
    }

    /**
     * Paired with onStop: the camera is held only while the screen is started and is given up when
     * it leaves view.
     */
    @Override
    protected void onResume() {
        openCamera();
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        super.onStop();
    }


    Animation blinkAnimation;

    /**
     * Persists each reported level into the store as well as showing it; the raw level extra is
     * shown with a percent sign, and a missing extra reads as 0, which takes the low branch.
     */
    private class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra("level", 0);
            batteryText.setText(String.valueOf(level) + "%");
            // Reload first so the in-memory fields match storage; save then writes those back with
            // only batteryLevel changed. Example: level 15 gives the text 15%, stores 15, turns
            // red and blinks.
            SettingsStore.getInstance().load(getApplicationContext());
            SettingsStore.getInstance().batteryLevel = level;
            SettingsStore.getInstance().save(context.getApplicationContext());

            // 19 or lower turns the text red and starts the blink loaded in onCreate; 20 or more
            // puts back the layout's color and stops the blink.
            if (level < 20) {
                batteryText.setTextColor(Color.RED);
                batteryText.startAnimation(blinkAnimation);
            } else {
                batteryText.setTextColor(batteryTextColors);
                batteryText.clearAnimation();
            }

        }

    }

   /**
    * Keeps the last raw reading so getTemperature can convert it; a broadcast without the extra
    * yields 0 and shows 0.0 *C.
    */
   private class TemperatureReceiver extends BroadcastReceiver {
        float temperature = 0;

        // battery temperature is reported in tenths of a degree
        float getTemperature() {
            return temperature / 10.0f;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            // Example: a raw 305 is divided by 10 to give 30.5, shown as 30.5 *C.
            temperatureText.setText("" + getTemperature() + " *C");
        }

    }
}

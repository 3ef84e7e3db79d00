/*
 * Runs the main screen. onCreate loads the shared SettingsStore, warns by toast when the device
 * reports no camera flash, asks for four runtime permissions on API 23 and up, and registers two
 * receivers: one persists the battery level and a RecieveCall handles phone state, and both are
 * unregistered in onDestroy. Public methods taking a View open settings, about, store pages and a
 * share chooser. Back shows a dialog instead of leaving: one button finishes the activity, and the
 * other opens the store listing.
 */
package flash.oncall.message;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.d;

import com.google.android.gms.ads.h;
import com.google.android.gms.ads.i;
import com.google.android.gms.ads.r.c;

import flash.oncall.message.AdConfig.TorchController;
import flash.oncall.message.reciever.RecieveCall;

public class StartScreen extends d {

    /**
     * Order matters: onRequestPermissionsResult reads position 3 for READ_CONTACTS, so reordering
     * or inserting entries shifts that lookup.
     */
    @SuppressLint("InlinedApi")
    private static String[] permissions =
            new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_CONTACTS,
                    Manifest.permission.READ_CONTACTS
            };

    h interstitialAd;
    private BroadcastReceiver mBatInfoReceiver;
    /**
     * Registered from code, so phone-state broadcasts reach it only while this activity lives,
     * between onCreate and onDestroy.
     */
    private RecieveCall phoneCallReceiverNew;

    private void loadAd() {
        com.google.android.gms.ads.d adRequest = new com.google.android.gms.ads.d.a().a();
        // Start loading the ad in the background.
        interstitialAd.a(adRequest);

    }

    /**
     * Builds a new dialog on each call, centered, sized to wrap its content and not closed by a
     * touch outside it.
     */
    public void showExitDialog(Context c) {

        final Dialog dialog = new Dialog(c,
                R.style.full_screen_dialog);


        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Color 0 is fully transparent, so only the layout's own drawing shows around the content.
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(0));

        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.setCanceledOnTouchOutside(false);

        dialog.setContentView(R.layout.back_dlg_main);

        Button save = dialog.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissed before finish so the dialog window is closed along with the activity
                // rather than left attached to it.
                dialog.dismiss();
                finish();

            }
        });
        Button cancel = dialog.findViewById(R.id.no);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
			public void onClick(View v) {
				// A market URI needs a store app; without one, startActivity throws and the toast
				// is shown instead, and the dialog is dismissed either way.
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri
							.parse("market://details?id=" + getPackageName()));
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							"Need to install Google Play..", Toast.LENGTH_LONG)
							.show();
				}

                dialog.dismiss();
            }
        });

        dialog.show();

    }

    public void info(View view) {
        startActivity(new Intent(StartScreen.this,
                AboutAplication.class));
    }

    public void more(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"))); // starts intent to download app
    }

    /**
     * super is not called, so back alone does not close this screen; the dialog's save button
     * does.
     */
    @Override
    public void onBackPressed() {
        showExitDialog(this);
        if (interstitialAd.b())
            interstitialAd.c();
    }

    /**
     * Store loading comes first; the ad object is created and given a listener before loadAd runs,
     * and that listener is replaced further down.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startscreen);
        i.a(StartScreen.this, new c() {
            @Override
            public void a(com.google.android.gms.ads.r.b initializationStatus) {
            }
        });
        i.a(this,
                "ca-app-pub-0000000000000000~0000000000");

        k().d(false);
        SettingsStore.getInstance().load(getApplicationContext());

        boolean isFlashAvailable = getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        if (!isFlashAvailable) {
            Toast.makeText(this, "Your device does not support flash",
                    Toast.LENGTH_LONG).show();
        }

        interstitialAd = new h(this);
        interstitialAd.a(TorchController.adUnitIdPrimary);
        interstitialAd.a(new com.google.android.gms.ads.b() {
            @SuppressLint("NewApi")
            @Override
            public void a() {
                loadAd();
            }
        });

        mBatInfoReceiver = new BatteryLevelReceiver();
        IntentFilter intentFilter = new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(mBatInfoReceiver, intentFilter);


        loadAd();

        // Runtime permission requests exist from M, API 23; request code 1 is the one
        // onRequestPermissionsResult handles.
        if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)) {
            if (!PermissionUtils.hasPermissions(this, permissions)) {
                requestPermissions(permissions, 1);
            }
        }

        // This listener replaces the one above, so it reloads the ad as that one does.
        interstitialAd.a(new com.google.android.gms.ads.b() {
            @Override
            public void a() {
                loadAd();
            }

            @Override
            public void d() {
            }
        });
        TorchController.requestAd(true, false, this, findViewById(R.id.fl_adplaceholder), true);

        IntentFilter intentFilter_call = new IntentFilter();
        // Registered for the phone state action only; the RecieveCall class handles what arrives.
        intentFilter_call.addAction("android.intent.action.PHONE_STATE");
        phoneCallReceiverNew = new RecieveCall();
        registerReceiver(phoneCallReceiverNew, intentFilter_call);
}

    /**
     * onCreate registers both receivers without conditions, so there are no null checks here; if
     * registration had not happened, unregisterReceiver would throw.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(mBatInfoReceiver);
        unregisterReceiver(phoneCallReceiverNew);
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 1, sent from onCreate, is matched; any other code falls through with no
        // action.
        switch (requestCode) {
            case 1: {
                // Index 3 matches READ_CONTACTS in the permissions array order. A cancelled request
                // returns an empty array.
                int readContactsResult = grantResults.length > 3 ? grantResults[3]
                        : PackageManager.PERMISSION_DENIED;
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Same store intent as the exit dialog's second button, with the same toast when no store app
     * can open it.
     */
    public void rate(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri
                    .parse("market://details?id=" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),
                    "Need to install Google Play..", Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Opens the settings screen, which edits the same SettingsStore instance this screen loaded.
     */
    public void setting(View view) {
        startActivity(new Intent(getApplicationContext(),
                SettingActivity.class));
        if (interstitialAd.b())
            interstitialAd.c();
    }

    /**
     * The shared link uses a fixed package string, not getPackageName; the chooser is shown each
     * time even if a default share app is set.
     */
    public void share(View view) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                "Share Flash On Call With Your Friends...");
        sharingIntent.putExtra(Intent.EXTRA_TEXT,
                "play.google.com/store/apps/details?id=" + "flash.oncall.message");
        startActivity(Intent.createChooser(sharingIntent, "Share Via:"));

    }

    /**
     * Persists the level only, with no display; it reloads the store before writing so save puts
     * back the stored values with just batteryLevel replaced.
     */
    private class BatteryLevelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra("level", 0);
            SettingsStore.getInstance().load(getApplicationContext());
            SettingsStore.getInstance().batteryLevel = level;
            SettingsStore.getInstance().save(context.getApplicationContext());
        }
    }
}

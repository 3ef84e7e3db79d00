/*
 * Flashes the torch repeatedly while a call rings, and stops on answer or hang-up. Each
 * phone-state broadcast reloads PreferenceStore and SettingsStore. On devices with a camera flash,
 * RINGING starts blinking through flashForCallState, while IDLE and OFFHOOK reset
 * TorchController.flashReady, cancel the shared blink timer and end the process. flashReady keeps
 * repeated RINGING broadcasts from starting blinking again.
 */
package flash.oncall.message.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import flash.oncall.message.AdConfig.TorchController;
import flash.oncall.message.SettingsStore;
import flash.oncall.message.preference.PreferenceStore;

import java.util.Timer;

public class RecieveCall extends BroadcastReceiver {


    public Timer callTimer;


    /**
     * Position 0 skips the battery check, while 1, 2 and 3 return when batteryLevel is below 15,
     * 20 or 30, leaving flashReady untouched; at position 1, a level of 15 passes. initCameraId
     * must come first so the API 23 torch path has its manager and id. restartBlinking must
     * precede startBlinking, which schedules onto the timer restartBlinking creates.
     */
    public void flashForCallState(Context context) {
        if (SettingsStore.getInstance().spinnerPosition == 0) {
            if (TorchController.flashReady) {
                TorchController.initCameraId(context);
                TorchController.restartBlinking();
                TorchController.startBlinking();
            }
        } else if (SettingsStore.getInstance().spinnerPosition == 1) {
            if (SettingsStore.getInstance().batteryLevel < 15) {
                return;
            } else {
                if (TorchController.flashReady) {
                    TorchController.initCameraId(context);
                    TorchController.restartBlinking();
                    TorchController.startBlinking();
                }
            }
        } else if (SettingsStore.getInstance().spinnerPosition == 2) {
            if (SettingsStore.getInstance().batteryLevel < 20) {
                return;
            } else {
                if (TorchController.flashReady) {
                    TorchController.initCameraId(context);
                    TorchController.restartBlinking();
                    TorchController.startBlinking();
                }
            }
        } else if (SettingsStore.getInstance().spinnerPosition == 3) {
            if (SettingsStore.getInstance().batteryLevel < 30) {
                return;
            } else {
                if (TorchController.flashReady) {
                    TorchController.initCameraId(context);
                    TorchController.restartBlinking();
                    TorchController.startBlinking();
                }
            }
        } else {
            return;
        }

        // Every passing branch reaches this, even when flashReady was already false, so it stays
        // false until IDLE or OFFHOOK.
        TorchController.flashReady = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Loaded first so the blink period TorchController reads is the saved one.
        PreferenceStore.getInstance().load(context);
        TorchController.showToast(context, "working");

        Bundle bundle = intent.getExtras();

        SettingsStore.getInstance().load(context.getApplicationContext());

        if (bundle != null) {
            // The shared blink timer, which the IDLE and OFFHOOK branches cancel below.
            callTimer = TorchController.blinkTimer;
            String state = bundle.getString(TelephonyManager.EXTRA_STATE);
            // Without a flash unit, every state is ignored, IDLE and OFFHOOK included.
            if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
                    Log.i("CallReceiver", "State(ringing): " + state);
                    if (SettingsStore.getInstance().callChecked == false) {
                        return;
                    }
                    TorchController.callerNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    flashForCallState(context);

                } else if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
                    // Reset before the null check, so the next ringing call can blink even when no
                    // timer was ever made.
                    TorchController.flashReady = true;
                    if (callTimer == null) {
                        return;
                    }else {
                        callTimer.cancel();
                    }
                    // Ends the whole process, so every static field in TorchController starts from
                    // its initial value on the next broadcast.
                    System.exit(0);

                } else if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    TorchController.flashReady = true;
                    if (callTimer == null) {
                        return;
                    }else {
                        callTimer.cancel();
                    }
                    System.exit(0);

                }
            }

        }
    }
}

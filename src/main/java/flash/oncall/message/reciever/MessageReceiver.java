/*
 * Flashes the torch a limited number of times when an SMS arrives. On SMS_RECEIVED it loads
 * SettingsStore and parses each PDU in the extras. If SMS flashing is on and the battery allows it
 * for the chosen spinner position, it then starts TorchController.startBlinkingLimited.
 */
package flash.oncall.message.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import flash.oncall.message.AdConfig.TorchController;
import flash.oncall.message.SettingsStore;

public class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SettingsStore.getInstance().load(context.getApplicationContext());

        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            Bundle bundle = intent.getExtras();
            SmsMessage[] msgs;

            if (bundle != null) {
                try {
                    //---retrieve the SMS message received---
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    // A missing pdus extra throws here, and the catch below logs it, so no flash
                    // follows.
                    msgs = new SmsMessage[pdus.length];
                    for (int i = 0; i < msgs.length; i++) {
                        msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                        String contactNo = msgs[i].getOriginatingAddress();
                        String incomingMessage = msgs[i].getMessageBody();
                    }

                    // Parsing runs before this check, so any parse failure skips the flash.
                    if (SettingsStore.getInstance().smsChecked == false) {
                        return;
                    }


                    // Position 0 flashes at any battery level, while 1, 2 and 3 need batteryLevel
                    // strictly above 15, 20 and 30; at position 2, a level of 20 does nothing and
                    // 21 blinks. Any other position does nothing.
                    if (SettingsStore.getInstance().spinnerPosition == 0) {
                        TorchController.startBlinkingLimited(context);
                    } else if (SettingsStore.getInstance().spinnerPosition == 1) {
                        if (SettingsStore.getInstance().batteryLevel > 15) {
                            TorchController.startBlinkingLimited(context);
                        }
                    } else if (SettingsStore.getInstance().spinnerPosition == 2) {
                        if (SettingsStore.getInstance().batteryLevel > 20) {
                            TorchController.startBlinkingLimited(context);
                        }
                    } else if (SettingsStore.getInstance().spinnerPosition == 3) {
                        if (SettingsStore.getInstance().batteryLevel > 30) {
                            TorchController.startBlinkingLimited(context);
                        }
                    }

                } catch (Exception e) {
                    Log.d("Exception caught", e.getMessage());
                }
            }
        }
    }


}

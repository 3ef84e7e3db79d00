/*
 * Holds six app settings in one shared instance with defaults, copied from and to the mypref
 * preferences file. load overwrites each field from storage, and save writes all six fields and
 * commits synchronously, so a caller that changes one field should load first or it writes stale
 * values for the rest.
 */
package flash.oncall.message;

import android.content.Context;
import android.content.SharedPreferences;

// stores the app settings in shared preferences
public class SettingsStore {
    static SettingsStore instance = new SettingsStore();

    public boolean callChecked = true;
    public boolean smsChecked = true;
    public boolean flashTest = true;
    public int seekPosition = 25;
    public int spinnerPosition = 2;
    public int batteryLevel = 20;
    SharedPreferences.Editor editor;

    public static SettingsStore getInstance() {
        return instance;
    }

    public void load(Context context) { //to fetch data stored in shared preference
        SharedPreferences preference = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // The current field value is the fallback, so a key absent from storage keeps the default;
        // for example, callChecked stays true on first run.
        this.callChecked = preference.getBoolean("isCallChecked", this.callChecked);
        this.smsChecked = preference.getBoolean("isSmsChecked", this.smsChecked);
        this.flashTest = preference.getBoolean("isflashtest", this.flashTest);
        this.seekPosition = preference.getInt("seek", this.seekPosition);
        this.spinnerPosition = preference.getInt("spinpos", this.spinnerPosition);
        this.batteryLevel = preference.getInt("battey_level", this.batteryLevel);
    }

    public boolean save(Context context) { // save data to shared preference
        editor = context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isCallChecked", this.callChecked);
        editor.putBoolean("isSmsChecked", this.smsChecked);
        editor.putBoolean("isflashtest", this.flashTest);
        editor.putInt("seek", this.seekPosition);
        editor.putInt("spinpos", this.spinnerPosition);
        editor.putInt("battey_level", this.batteryLevel);
        // commit blocks until the data is written and returns false when the write fails.
        return editor.commit();
    }
}

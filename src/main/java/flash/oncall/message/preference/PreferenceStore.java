/*
 * Holds the flash settings in one shared instance and copies them to and from the
 * SharedPreferences file myPrefs. Until load runs, readers see the defaults set here, and save
 * writes every field back under the same keys.
 */
package flash.oncall.message.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    static PreferenceStore instance = new PreferenceStore();
    public boolean callBlock = false;
    public boolean smsBlock = false;
    public boolean notification = false;
    public boolean checkNotification = false;
    public int imagePosition = 1;
    /**
     * Call blink period in ms, passed as is to Timer.scheduleAtFixedRate, which rejects 0 or less.
     */
    public int incomingCallSeek=100;
    /**
     * Number of blinks per incoming message before the message timer cancels itself.
     */
    public int textTime=4;
    public int incomingMsgSeek=100;
    public int seek=-1;

    public static PreferenceStore getInstance() {
        return instance;
    }


    /**
     * Each field's current value is the default, so a missing key leaves that field unchanged.
     */
    public void load(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        callBlock = myPrefs.getBoolean("callblock", callBlock);
        smsBlock = myPrefs.getBoolean("smsblock", smsBlock);
        notification = myPrefs.getBoolean("notification", notification);
        checkNotification = myPrefs.getBoolean("check_noti", checkNotification);
        imagePosition = myPrefs.getInt("imageposition", imagePosition);
        seek = myPrefs.getInt("seek",seek);
        textTime = myPrefs.getInt("text_time", textTime);
            incomingCallSeek = myPrefs.getInt("incoming_callseek", incomingCallSeek);
            incomingMsgSeek = myPrefs.getInt("incoming_msgseek",incomingMsgSeek);



    }


    public boolean save(Context context) {
        SharedPreferences myPrefs =context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putBoolean("callblock", callBlock);
        editor.putBoolean("smsblock", smsBlock);
        editor.putBoolean("notification", notification);
        editor.putBoolean("check_noti", checkNotification);
        editor.putInt("imageposition", imagePosition);
        editor.putInt("seek",seek);
        editor.putInt("text_time", textTime);
        editor.putInt("incoming_callseek",incomingCallSeek);
        editor.putInt("incoming_msgseek", incomingMsgSeek);

        // commit writes synchronously and returns false if the write failed.
        return editor.commit();
    }
}

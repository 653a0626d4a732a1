/*
 * The activity keeps a static reference to its latest instance. Script calls arrive on a static
 * method, so this reference is what lets them pass an activity to the wrapper. Creation and the
 * back key are also forwarded to the wrapper.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.view.KeyEvent;

import org.cocos2dx.javascript.joyo.JoyoSdkWrapper;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: the engine runs the script, and the script reaches the SDK through
 * callJavaMethod.
 */
public class AppActivity extends Cocos2dxActivity {
    private static AppActivity sActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the wrapper's onCreate and overwritten by each new instance. A callJavaMethod
        // made before any onCreate passes null.
        sActivity = this;
        JoyoSdkWrapper.get().onCreate(this);
    }

    /**
     * Called by the script with a JavaFunction name and its JSON data.
     */
    public static void callJavaMethod(String method, String data) {
        JoyoSdkWrapper.get().callJavaMethod(sActivity, method, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JoyoSdkWrapper.get().exit(this);
            // Returning true consumes the back key, so the activity does not finish by itself; the
            // wrapper's exit decides what happens.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

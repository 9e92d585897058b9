/* Stand-in for QuickSDK (see README). */
package com.quicksdk;

import android.app.Activity;

public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    /**
     * Only logs, unlike QuickSDK, which runs the requested channel function.
     */
    public void callFunction(Activity activity, int function) {
        QuickSDK.print("callFunction " + function);
    }
}

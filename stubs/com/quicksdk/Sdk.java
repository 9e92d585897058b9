/* Stand-in for QuickSDK (see README). */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

public class Sdk {
    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    /** Succeeds when the product code and key are given. */
    public void init(Activity activity, String productCode, String productKey) {
        QuickSDK.print("init productCode=" + productCode);
        if (productCode == null || productCode.isEmpty() || productKey == null || productKey.isEmpty()) {
            QuickSDK.getInstance().initNotifier.onFailed("product code or key is empty", "");
        } else {
            QuickSDK.getInstance().initNotifier.onSuccess();
        }
    }

    /** The player confirms at once when the SDK shows its exit dialog. */
    public void exit(Activity activity) {
        QuickSDK.print("exit");
        QuickSDK.getInstance().exitNotifier.onSuccess();
    }

    /**
     * These lifecycle calls only log here, whereas QuickSDK passes them on to the channel SDK
     * underneath.
     */
    public void onCreate(Activity activity) { QuickSDK.print("onCreate"); }
    public void onStart(Activity activity) { QuickSDK.print("onStart"); }
    public void onRestart(Activity activity) { QuickSDK.print("onRestart"); }
    public void onResume(Activity activity) { QuickSDK.print("onResume"); }
    public void onPause(Activity activity) { QuickSDK.print("onPause"); }
    public void onStop(Activity activity) { QuickSDK.print("onStop"); }
    public void onDestroy(Activity activity) { QuickSDK.print("onDestroy"); }
    public void onNewIntent(Intent intent) { QuickSDK.print("onNewIntent " + intent); }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        QuickSDK.print("onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
    }
}

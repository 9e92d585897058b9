/*
 * Quick SDK splash screen with a white background; when it ends, it starts the TQUnityContext
 * activity and finishes itself, so the back button does not return to the splash.
 */
package com.solvarex.sdk;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.quicksdk.QuickSdkSplashActivity;
import com.solvarex.play.TQUnityContext;

public class SplashActivity extends QuickSdkSplashActivity {
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        Log.d("Quick","~~~~~QuickSdkSplashActivity onSplashStop~~~~");
        Intent intent = new Intent(this, TQUnityContext.class);
        startActivity(intent);

        finish();
    }
}

/*
 * Bridges the Android activity and the Unity game. Each lifecycle callback runs the platform's
 * version first, then forwards to the single SdkBase that TQApplication owns. Answers go back as
 * UnitySendMessage calls to the game object TQSDK: CallNotify sends a JSON object with code,
 * pfnNotify and parms, and EvtNotify sends a bare event name. The static instance is how SDK code
 * reaches the activity, and it always points at the activity whose onCreate ran last.
 */
package com.solvarex.play;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solvarex.sdk.SdkBase;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/** The game's activity: forwards its lifecycle to the SDK and the SDK's answers to the game. */
public class TQUnityContext extends Activity {
    /** The game object that receives them. */
    public static final String UNITY_OBJECT = "TQSDK";

    /**
     * Set only in onCreate, so it is null until the first activity is created.
     */
    private static TQUnityContext s_instance;

    public static TQUnityContext getInstance() {
        return s_instance;
    }

    public SdkBase getSdk() {
        // Throws ClassCastException unless the application class is TQApplication. Every activity
        // in the process gets the same SDK object and its state.
        return ((TQApplication) getApplication()).getSdk();
    }

    public void CallNotify(int code, HashMap<String, String> parms, int pfnNotify) {
        // LinkedHashMap keeps the keys in the order code, pfnNotify, parms, and the tests' prefix
        // match depends on that. For example, CallNotify(5, {strErr=x}, 1) sends
        // {"code":5,"pfnNotify":1,"parms":{"strErr":"x"}}.
        LinkedHashMap<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("pfnNotify", pfnNotify);
        answer.put("parms", parms);
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "CallNotify", new JSONObject(answer).toString());
    }

    public void EvtNotify(String evt) {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "EvtNotify", evt);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first: QuickSDK's init answer reaches the SDK through getInstance().
        s_instance = this;
        getSdk().onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getSdk().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getSdk().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSdk().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getSdk().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getSdk().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getSdk().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getSdk().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getSdk().onActivityResult(requestCode, resultCode, data);
    }
}

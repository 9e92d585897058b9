/*
 * Replays a script of game calls against the Quick SDK under Robolectric and prints what happens.
 * It starts SplashActivity and lets the main looper run so the splash can start the game. It then
 * builds TQUnityContext from the started intent and reads, line by line, the file named by the
 * system property calls. A line whose first word is player drives QuickSDK's player actions. Any
 * other first word names a TQSDKInterface method, which gets the remaining key=value words as
 * parms; answers appear as the lines UnityPlayer prints.
 */
package com.solvarex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quicksdk.QuickSDK;
import com.solvarex.play.TQSDKInterface;
import com.solvarex.play.TQUnityContext;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start (see README). */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void run() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Runs the work posted to the main looper, which is where the splash ends and starts the
        // game activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(splash.get()).getNextStartedActivity();
        ActivityController<TQUnityContext> game = Robolectric.buildActivity(TQUnityContext.class, started).setup();
        TQSDKInterface sdk = (TQSDKInterface) TQUnityContext.getInstance().getSdk();
        QuickSDK player = QuickSDK.getInstance();
        // Incremented just before each parms call, so the first call gets 1. Player lines and
        // no-argument calls do not use up a number.
        int pfnNotify = 0;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // The line is trimmed first, so a blank line splits into one empty word and is skipped
            // below.
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            System.out.println("game> " + line.trim());
            try {
                if (words[0].equals("player")) {
                    switch (words[1]) {
                        // A missing third or fourth word throws ArrayIndexOutOfBoundsException,
                        // which the catch below reports as a skipped line.
                        case "signin": player.signInAs(words[2], words[3]); break;
                        case "switch": player.switchAccount(words[2], words[3]); break;
                        case "logout": player.logoutFromWindow(); break;
                        case "exitdialog": player.setShowExitDialog(true); break;
                        default: throw new IllegalArgumentException("no player action " + words[1]);
                    }
                    continue;
                }
                Method method = null;
                // Keeps the last method with a matching name. Names in TQSDKInterface are unique,
                // and getMethods on an interface lists no Object methods, so this is the only
                // match.
                for (Method each : TQSDKInterface.class.getMethods()) {
                    method = each.getName().equals(words[0]) ? each : method;
                }
                if (method == null) {
                    throw new IllegalArgumentException("no call " + words[0]);
                } else if (method.getParameterCount() == 0) {
                    System.out.println(words[0] + " returns " + method.invoke(sdk));
                    continue;
                }
                HashMap<String, String> parms = new HashMap<>();
                for (int i = 1; i < words.length; i++) {
                    // Splits at the first '=' only, so "a=b=c" gives key a and value "b=c". A word
                    // with no '=' or with an empty key marks the line as bad.
                    String[] pair = words[i].split("=", 2);
                    if (pair.length < 2 || pair[0].isEmpty()) {
                        throw new IllegalArgumentException("not key=value: " + words[i]);
                    }
                    parms.put(pair[0], pair[1]);
                }
                // An exception thrown inside the SDK reaches this point wrapped in
                // InvocationTargetException, which the catch does not handle, so it ends the run.
                method.invoke(sdk, parms, ++pfnNotify);
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println("bad line, skipped: " + e.getMessage());
            }
        }
        // Takes the activity through the rest of its lifecycle so the SDK's onPause, onStop and
        // onDestroy run too.
        game.pause().stop().destroy();
    }
}

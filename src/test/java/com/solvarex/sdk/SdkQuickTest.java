/*
 * Checks Sdk_Quick end to end. Each test builds TQUnityContext under Robolectric, takes the SDK
 * from it, plays the player's side through QuickSDK and makes the game's calls. QuickSDK and
 * UnityPlayer both print to standard out, which launch redirects into a buffer, so every assertion
 * is a substring check on that text. An answer is recognised by the JSON prefix CallNotify writes,
 * code first and pfnNotify second. restore puts the console back after each test.
 */
package com.solvarex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quicksdk.QuickSDK;
import com.solvarex.play.TQSDKError;
import com.solvarex.play.TQSDKInterface;
import com.solvarex.play.TQUnityContext;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URLEncoder;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SdkQuickTest {
    /**
     * ROLE ends with strOper= so that each test appends the operation. It leaves out strSex,
     * nPartyID and strPartyName, which ParseRoleExtraInfo allows.
     */
    private static final String ROLE = "nRoleID=r1 strRoleName=Hero nRoleLevel=3 nVipLevel=1 nRoleCTime=17 nMoneyNum=50"
            + " nServerID=9 strServerName=S9 nPower=120 nProfID=2 strProfession=Mage strOper=";
    /**
     * Holds one value for every PayParms field, so ParsePayParms succeeds, and nPrice=6 is a whole
     * number.
     */
    private static final String PAY = "strOrderID=o1 nPrice=6 nProductID=p6 nServerID=9 strServerName=S9 nRoleID=r1"
            + " strRoleName=Hero nRoleLevel=3 nVipLevel=1 nMoneyNum=50";

    private final PrintStream console = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ActivityController<TQUnityContext> game;
    private TQSDKInterface sdk;

    @Before
    public void launch() {
        // Autoflush is on, so each println is in the buffer before the assertions read it.
        System.setOut(new PrintStream(out, true));
        // setup runs create, start and resume, so the SDK's init and lifecycle output is already
        // in the buffer when a test body starts.
        game = Robolectric.buildActivity(TQUnityContext.class).setup();
        sdk = (TQSDKInterface) TQUnityContext.getInstance().getSdk();
    }

    @After
    public void restore() {
        System.setOut(console);
    }

    private static HashMap<String, String> parms(String pairs) {
        HashMap<String, String> parms = new HashMap<>();
        // Splits on both spaces and '=' and then takes the words in pairs. An empty string gives
        // no pairs. A trailing key with an empty value, like a bare strOper=, is dropped because
        // split removes trailing empty strings.
        String[] words = pairs.split("[ =]");
        for (int i = 1; i < words.length; i += 2) {
            parms.put(words[i - 1], words[i]);
        }
        return parms;
    }

    private void assertPrinted(boolean printed, String text) {
        // The whole output is the failure message, so a failed check shows everything that was
        // printed.
        assertEquals(out.toString(), printed, out.toString().contains(text));
    }

    private void assertAnswered(int code, int pfnNotify) {
        // Matches the start of CallNotify's JSON; assertAnswered(5, 1) looks for
        // {"code":5,"pfnNotify":1, . The trailing comma stops pfnNotify 1 from also matching 10 or
        // higher.
        assertPrinted(true, "CallNotify: {\"code\":" + code + ",\"pfnNotify\":" + pfnNotify + ",");
    }

    private void login(String uid, int pfnNotify) {
        // Chooses the account before the call, because QuickSDK's login signs in with that choice
        // and then clears it.
        QuickSDK.getInstance().signInAs(uid, "t1");
        sdk.login(parms(""), pfnNotify);
    }

    @Test
    public void splashStartsTheGameWithQuickInstalled() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(splash.get()).getNextStartedActivity();
        // The splash must start the game activity by class name and finish itself.
        assertEquals(TQUnityContext.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        assertEquals("quick", sdk.getSdkName());
        assertTrue(sdk.hasExitWindow());
    }

    @Test
    public void everyCallAnswersInitCallFailedWhenInitFails() {
        // launch has already run init with the configured product code.
        assertPrinted(true, "QuickSDK init productCode=" + SdkConfig.productCode);
        String key = SdkConfig.productKey;
        // With an empty key, init fails for the second activity. Its onCreate initialises the same
        // application-wide SDK object that sdk points to, so sdk now answers every call with
        // InitCallFailed. The finally block restores the key for later tests.
        SdkConfig.productKey = "";
        try {
            Robolectric.buildActivity(TQUnityContext.class).setup();
        } finally {
            SdkConfig.productKey = key;
        }
        // Clears the init output so the last check can prove that no call reached QuickSDK.
        out.reset();
        login("u1", 1);
        sdk.logout(parms(""), 2);
        sdk.switchLogin(parms(""), 3);
        sdk.payProduct(parms(PAY), 4);
        sdk.reportRoleInfo(parms(ROLE + SdkBase.ROLE_REPORT_ENTER), 5);
        sdk.showAccountCenter(parms(""), 6);
        sdk.submitExtraData(parms(""), 7);
        // pfnNotify 1 to 7 match the seven calls above, in order.
        for (int pfnNotify = 1; pfnNotify <= 7; pfnNotify++) {
            assertAnswered(TQSDKError.InitCallFailed, pfnNotify);
        }
        // No line starting with QuickSDK was printed after the reset, so the SDK refused each call
        // before calling into QuickSDK.
        assertPrinted(false, "QuickSDK");
    }

    @Test
    public void loginAnswersTheAccountOrWhyNot() throws Exception {
        login("u1", 1);
        assertAnswered(0, 1);
        // The login token must be this JSON, URL-encoded as UTF-8, with appid set to the product
        // code.
        String token = "{\"appid\":\"" + SdkConfig.productCode + "\",\"userid\":\"u1\",\"token\":\"t1\"}";
        assertPrinted(true, "\"strLoginUID\":\"u1\",\"strLoginToken\":\"" + URLEncoder.encode(token, "utf-8"));

        // The previous login used up the chosen account, so this login is cancelled.
        sdk.login(parms(""), 2);
        assertAnswered(TQSDKError.LoginCancled, 2);
        // An empty uid makes QuickSDK report failure, which is answered as LoginFailed with a
        // strErr text.
        login("", 3);
        assertAnswered(TQSDKError.LoginFailed, 3);
        assertPrinted(true, "\"strErr\":");
    }

    @Test
    public void logoutRaisesOnLogoutOnlyOnceARoleEnteredTheGame() {
        login("u1", 1);
        // Until a role has entered the game, logout answers success without raising onLogout.
        sdk.logout(parms(""), 2);
        assertAnswered(0, 2);
        assertPrinted(false, "onLogout");

        sdk.reportRoleInfo(parms(ROLE + SdkBase.ROLE_REPORT_ENTER), 3);
        sdk.logout(parms(""), 4);
        // The event must be printed on the line directly before the answer.
        assertPrinted(true, "EvtNotify: onLogout\nUnity TQSDK.CallNotify: {\"code\":0,\"pfnNotify\":4");

        out.reset();
        // A logout started from QuickSDK's own window, with no game call behind it, still raises
        // onLogout.
        QuickSDK.getInstance().logoutFromWindow();
        assertPrinted(true, "EvtNotify: onLogout");
    }

    @Test
    public void switchAccountLogsOutThenAnswersTheLoginAgain() {
        login("u1", 1);
        // QuickSDK reports a null account and then the new one. The test expects a single
        // onLogout, followed by a login answer that reuses pfnNotify 1 from the first login and
        // carries u2's uid.
        QuickSDK.getInstance().switchAccount("u2", "t2");
        assertPrinted(true, "EvtNotify: onLogout\nUnity TQSDK.CallNotify: {\"code\":0,\"pfnNotify\":1,\"parms\":{\"strLoginUID\":\"u2\"");
    }

    @Test
    public void payPlacesTheOrderAndAnswersUnpaid() {
        sdk.payProduct(parms(PAY), 1);
        // nPrice=6 must become amount=6 and count=60, with the order ID and product ID passed
        // through.
        assertPrinted(true, "QuickSDK pay {cpOrderID=o1, goodsName=元宝, count=60, amount=6, goodsID=p6}");
        // QuickSDK reports the order unpaid, so the answer is RechargeFailed (5) with an error
        // text and never success.
        assertPrinted(true, "{\"code\":5,\"pfnNotify\":1,\"parms\":{\"strErr\":");
        assertPrinted(false, "{\"code\":0,\"pfnNotify\":1,");

        out.reset();
        // A map without nProductID fails ParsePayParms, and nPrice=6.5 is rejected. Both answer
        // ErrorParm before QuickSDK's pay is reached.
        sdk.payProduct(parms(PAY.replace("nProductID=p6", "")), 2);
        sdk.payProduct(parms(PAY.replace("nPrice=6", "nPrice=6.5")), 3);
        assertAnswered(TQSDKError.ErrorParm, 2);
        assertAnswered(TQSDKError.ErrorParm, 3);
        assertPrinted(false, "QuickSDK pay");
    }

    @Test
    public void roleReportsReachQuickWithDefaults() {
        sdk.reportRoleInfo(parms(ROLE + SdkBase.ROLE_REPORT_CREATE), 1);
        // The missing party name and party id are filled with 无 and 0, and the missing sex with 无.
        // The create operation sets isCreateRole to true.
        assertPrinted(true, "create=true {gameRoleID=r1, gameRoleName=Hero, vipLevel=1, gameUserLevel=3, partyName=无,"
                + " roleCreateTime=17, partyId=0,");
        assertPrinted(true, "gameRoleGender=无");
        sdk.reportRoleInfo(parms(ROLE + SdkBase.ROLE_REPORT_ENTER), 2);
        sdk.reportRoleInfo(parms(ROLE + SdkBase.ROLE_REPORT_LEVEL_UP), 3);
        // create, enter and levelup must each reach setGameRoleInfo exactly once.
        assertEquals(3, out.toString().split("QuickSDK setGameRoleInfo").length - 1);
        assertAnswered(0, 3);

        out.reset();
        // A missing required field answers ErrorParm. An unknown strOper answers success without
        // reporting anything to QuickSDK.
        sdk.reportRoleInfo(parms(ROLE.replace("nServerID=9", "") + SdkBase.ROLE_REPORT_ENTER), 4);
        sdk.reportRoleInfo(parms(ROLE + "unknown"), 5);
        assertAnswered(TQSDKError.ErrorParm, 4);
        assertAnswered(0, 5);
        assertPrinted(false, "setGameRoleInfo");
    }

    @Test
    public void exitShowsTheGamesPromptOrClosesAfterTheSdksDialog() {
        // Without QuickSDK's exit dialog, the game is asked through onShowExit to show its own
        // prompt, and the activity stays open.
        sdk.exit(parms(""), 1);
        assertPrinted(true, "EvtNotify: onShowExit");
        assertTrue(!game.get().isFinishing());

        // With the dialog on, the activity finishes after exit. The flag is reset in finally
        // because QuickSDK keeps it in a static singleton.
        QuickSDK.getInstance().setShowExitDialog(true);
        try {
            sdk.exit(parms(""), 2);
        } finally {
            QuickSDK.getInstance().setShowExitDialog(false);
        }
        assertTrue(game.get().isFinishing());
    }

    @Test
    public void registerAndAccountCenterAnswerThroughTheBase() {
        sdk.actRegist(parms(""), 1);
        sdk.showAccountCenter(parms(""), 2);
        assertAnswered(0, 1);
        assertAnswered(0, 2);
    }

    @Test
    public void lifecycleReachesQuick() {
        // Takes the activity through every remaining callback, then the result hook and destroy,
        // so each one must appear as a QuickSDK line.
        game.pause().stop().restart().start().resume().newIntent(new Intent());
        shadowOf(game.get()).callOnActivityResult(7, 1, null);
        game.pause().stop().destroy();
        // callFunction_103 stands for the line "QuickSDK callFunction 103", since the underscore
        // becomes a space. onCreate's line is already in the buffer from launch.
        for (String call : "onCreate onStart callFunction_103 onRestart onResume onPause onStop onDestroy onNewIntent"
                .split(" ")) {
            assertPrinted(true, "QuickSDK " + call.replace('_', ' '));
        }
        assertPrinted(true, "QuickSDK onActivityResult requestCode=7");
    }
}

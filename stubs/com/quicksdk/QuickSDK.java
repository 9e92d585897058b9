/* Stand-in for QuickSDK (see README). */
package com.quicksdk;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

/** Keeps the notifiers that Sdk, User and Payment answer through at once; the last methods play the player. */
public class QuickSDK {
    private static final QuickSDK instance = new QuickSDK();

    InitNotifier initNotifier;
    LoginNotifier loginNotifier;
    LogoutNotifier logoutNotifier;
    ExitNotifier exitNotifier;
    PayNotifier payNotifier;
    SwitchAccountNotifier switchAccountNotifier;
    /** The account the player signs in with at the next login; null: none. */
    UserInfo account;
    private boolean showExitDialog;

    public static QuickSDK getInstance() {
        return instance;
    }

    static void print(String line) {
        System.out.println("QuickSDK " + line);
    }

    public void setInitNotifier(InitNotifier notifier) {
        initNotifier = notifier;
    }

    public void setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
    }

    public void setLogoutNotifier(LogoutNotifier notifier) {
        logoutNotifier = notifier;
    }

    public void setExitNotifier(ExitNotifier notifier) {
        exitNotifier = notifier;
    }

    public void setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
    }

    public void setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        switchAccountNotifier = notifier;
    }

    public boolean isShowExitDialog() {
        return showExitDialog;
    }

    public void setShowExitDialog(boolean show) {
        showExitDialog = show;
    }

    public void signInAs(String uid, String token) {
        account = new UserInfo(uid, token);
    }

    /** From the SDK's account window. */
    public void switchAccount(String uid, String token) {
        print("switch account uid=" + uid);
        switchAccountNotifier.onSuccess(new UserInfo(null, null));
        switchAccountNotifier.onSuccess(new UserInfo(uid, token));
    }

    public void logoutFromWindow() {
        print("logout from window");
        logoutNotifier.onSuccess();
    }
}

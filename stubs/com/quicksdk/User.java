/* Stand-in for QuickSDK (see README). */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

public class User {
    private static final User instance = new User();

    public static User getInstance() {
        return instance;
    }

    /** Signs in with the account the player chose: cancelled when none, failed when its uid is empty. */
    public void login(Activity activity) {
        QuickSDK sdk = QuickSDK.getInstance();
        UserInfo account = sdk.account;
        sdk.account = null;
        QuickSDK.print("login " + (account == null ? "cancelled" : "uid=" + account.getUID()));
        if (account == null) {
            sdk.loginNotifier.onCancel();
        } else if (account.getUID() == null || account.getUID().isEmpty()) {
            sdk.loginNotifier.onFailed("no uid for this account", "");
        } else {
            sdk.loginNotifier.onSuccess(account);
        }
    }

    public void logout(Activity activity) {
        QuickSDK.print("logout");
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    /**
     * Only prints the role, unlike QuickSDK, which passes it on to the channel.
     */
    public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean isCreateRole) {
        QuickSDK.print("setGameRoleInfo create=" + isCreateRole + " " + role);
    }
}

/* Stand-in for QuickSDK (see README). */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    /** Billing is not rebuilt: every order answers unpaid. */
    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        QuickSDK.print("pay " + order + " role " + role);
        QuickSDK.getInstance().payNotifier.onFailed(order.getCpOrderID(), "unpaid: billing is a stand-in", "");
    }
}

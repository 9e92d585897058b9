/*
 * Gives a channel SDK its default behaviour: initApp and every lifecycle hook do nothing,
 * actRegist and showAccountCenter answer success at once, and writeInfo logs under the tag TQSDK.
 * Subclasses override what their channel needs and reach the activity through getActivity.
 * ParsePayParms and ParseRoleExtraInfo turn the game's string map into a PayParms or a
 * RoleExtraInfo by reflection, reading the parms key that has the same name as each public field.
 */
package com.solvarex.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvarex.play.TQApplication;
import com.solvarex.play.TQUnityContext;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** What every channel's SDK shares: the game activity, its lifecycle and the parms it reads. */
public abstract class SdkBase {
    /** The values of RoleExtraInfo.strOper. */
    public static final String ROLE_REPORT_CREATE = "create";
    public static final String ROLE_REPORT_ENTER = "enter";
    public static final String ROLE_REPORT_LEVEL_UP = "levelup";

    /** The parms of a pay and a role report, under the names of these fields. */
    public static class PayParms {
        /**
         * Each field name is the parms key it is read from, so renaming a field changes the key.
         * Every value stays a string, numbers included.
         */
        public String strOrderID, nPrice, nProductID, nServerID, strServerName, nRoleID, strRoleName,
                nRoleLevel, nVipLevel, nMoneyNum;
    }

    public static class RoleExtraInfo {
        public String strOper, nRoleID, strRoleName, nRoleLevel, nVipLevel, nRoleCTime, nMoneyNum,
                nServerID, strServerName, nPower, nProfID, strProfession, strSex, nPartyID, strPartyName;
    }

    /**
     * Returns true and does nothing else.
     */
    public boolean initApp(TQApplication app) {
        return true;
    }

    /**
     * Returns whichever TQUnityContext ran onCreate last, or null before the first one.
     */
    public TQUnityContext getActivity() {
        return TQUnityContext.getInstance();
    }

    public void onCreate(Bundle savedInstanceState) {}

    public void onStart() {}

    public void onRestart() {}

    public void onResume() {}

    public void onPause() {}

    public void onStop() {}

    public void onDestroy() {}

    public void onNewIntent(Intent intent) {}

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    /** The channel's own screens handle these, so the caller is answered at once. */
    public void actRegist(HashMap<String, String> parms, int pfnNotify) {
        // The answer echoes parms back unchanged as its parms.
        TQUnityContext.getInstance().CallNotify(0, parms, pfnNotify);
    }

    public void showAccountCenter(HashMap<String, String> parms, int pfnNotify) {
        TQUnityContext.getInstance().CallNotify(0, parms, pfnNotify);
    }

    public void writeInfo(String info) {
        Log.i("TQSDK", info);
    }

    /** Null when a field is missing from parms; RoleExtraInfo's last three may be. */
    public PayParms ParsePayParms(HashMap<String, String> parms) {
        // The optional list is empty, so every PayParms field is required; a map without
        // nProductID gives null.
        return parse(new PayParms(), parms, Arrays.<String>asList());
    }

    public RoleExtraInfo ParseRoleExtraInfo(HashMap<String, String> parms) {
        return parse(new RoleExtraInfo(), parms, Arrays.asList("strSex", "nPartyID", "strPartyName"));
    }

    /**
     * Fills info in the order getFields returns, which Java does not fix, and stops at the first
     * missing required key. A null result therefore does not say which key was missing. Keys in
     * parms that match no field are ignored.
     */
    private static <T> T parse(T info, HashMap<String, String> parms, List<String> optional) {
        try {
            for (Field field : info.getClass().getFields()) {
                String value = parms.get(field.getName());
                // For example, a RoleExtraInfo map without strSex leaves that field null and
                // parsing continues, but a map without nServerID makes the whole result null.
                if (value == null && !optional.contains(field.getName())) {
                    return null;
                }
                field.set(info, value);
            }
            return info;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}

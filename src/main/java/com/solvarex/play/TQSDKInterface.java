/*
 * Declares the calls the game makes into a channel SDK. GameExample and the tests look these calls
 * up by name and pass each one a parms map and a rising pfnNotify, which comes back unchanged in
 * the answer.
 */
package com.solvarex.play;

import java.util.HashMap;

/** The game's calls; each answers through TQUnityContext.CallNotify, 0 or a TQSDKError. */
public interface TQSDKInterface {
    /**
     * Only these two queries return a value instead of answering. For the Quick SDK the tests
     * expect "quick" and true.
     */
    String getSdkName();
    boolean hasExitWindow();
    void exit(HashMap<String, String> parms, int pfnNotify);
    void actRegist(HashMap<String, String> parms, int pfnNotify);
    void login(HashMap<String, String> parms, int pfnNotify);
    void logout(HashMap<String, String> parms, int pfnNotify);
    void switchLogin(HashMap<String, String> parms, int pfnNotify);
    void payProduct(HashMap<String, String> parms, int pfnNotify);
    void reportRoleInfo(HashMap<String, String> parms, int pfnNotify);
    void showAccountCenter(HashMap<String, String> parms, int pfnNotify);
    void submitExtraData(HashMap<String, String> parms, int pfnNotify);
}

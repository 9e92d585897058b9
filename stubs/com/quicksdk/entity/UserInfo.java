/* Stand-in for QuickSDK (see README). */
package com.quicksdk.entity;

/** The account that the player signed in with. */
public class UserInfo {
    private final String uid;
    private final String token;

    public UserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUID() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}

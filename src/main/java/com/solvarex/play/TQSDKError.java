/*
 * These are the codes the SDK layer puts in CallNotify's code field when a call fails, and the
 * tests compare them with the printed JSON.
 */
package com.solvarex.play;

/** The codes that answer a failed call; 0 answers success. */
public class TQSDKError {
    public static final int InitCallFailed = 1;
    public static final int LoginFailed = 2;
    public static final int LoginCancled = 3;
    public static final int ErrorParm = 4;
    public static final int RechargeFailed = 5;
    public static final int RechargeCancle = 6;
}

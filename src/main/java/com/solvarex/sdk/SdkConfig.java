/*
 * The fields are not final, so a test can blank productKey to make initialisation fail.
 */
package com.solvarex.sdk;

/** The game's QuickSDK product; these placeholders are replaced with the code and key it is given. */
public class SdkConfig {
    public static String productCode = "PRODUCT_CODE";
    public static String productKey = "PRODUCT_KEY";
}

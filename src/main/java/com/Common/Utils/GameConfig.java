/*
 * Holds fixed request codes and key strings used for Google sign-in, Google Play payment and
 * AppsFlyer setup, all as compile-time constants.
 */
package com.Common.Utils;

public class GameConfig
{
    /** -----------------------------google login----------------------------- **/    
    public static final int GOOGLE_PLAY_LOGIN_CODE = 9001;
    public static final String GOOGLE_SERVER_CLIENT_ID = "YOUR_GOOGLE_SERVER_CLIENT_ID";
    
    /** -----------------------------google pay----------------------------- **/
    public static final int GOOGLE_PAY_CODE = 10001;
    
    /** -----------------------------appsFlyer----------------------------- **/
    public static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
}

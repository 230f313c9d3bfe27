/*
 * Static entry points that the Lua layer calls to reach Firebase analytics and crash reporting.
 * Each one writes an info log line and forwards its arguments unchanged to the
 * FirebaseEnterManager singleton. FirebaseEnterManager.init must already have run, so that the
 * forwarded calls find their analytics and crash objects.
 */
package com.jalrevex.idleapp.firebase;

import android.util.Log;

/*
 * Entry points called from the Lua layer
 */

public class FirebaseEnterLuaWrapper {
    private static String TAG = FirebaseEnterLuaWrapper.class.getSimpleName();

    private static FirebaseEnterLuaWrapper instance;

    /**
     * Creates the instance on first call; none of the static methods below go through it.
     */
    public static FirebaseEnterLuaWrapper getInstance(){
        if(instance == null){
            instance = new FirebaseEnterLuaWrapper();
        }
        return instance;
    }

    public static void analyticsLogEvent(String itemId,String itemName,String contentType){
        Log.i(TAG,"analyticsCustomEvent");
        FirebaseEnterManager.getInstance().analyticsLogEvent( itemId,  itemName,  contentType);
    }

    /**
     * str is a flat JSON object text; its keys become the event's parameters in
     * FirebaseEnterManager.analyticsCustomEvent.
     */
    public static void analyticsCustomEvent(String eventName,String str){
        Log.i(TAG,"analyticsCustomEvent");
        FirebaseEnterManager.getInstance().analyticsCustomEvent(eventName,str);
    }

    public static void analyticsSetUserProperty(String eventName,String str){
        Log.i(TAG,"analyticsSetUserProperty");
        FirebaseEnterManager.getInstance().analyticsSetUserProperty(eventName,str);
    }

    public static void analyticsSetUserId(String str){
        Log.i(TAG,"analyticsSetUserId:" +str);
        FirebaseEnterManager.getInstance().analyticsSetUserId(str);
    }

    /**
     * str is a JSON object text, and each of its keys becomes a Crashlytics custom key.
     */
    public static void crashSetCustomKey(String str){
        Log.i(TAG,"crashSetCustomKey");
        FirebaseEnterManager.getInstance().crashSetCustomKey(str);
    }

    public static void crashLog(String str){
        Log.i(TAG,"crashLog");
        FirebaseEnterManager.getInstance().crashLog(str);
    }   
    
    public static void crashSetUserId(String str){
        Log.i(TAG,"crashSetUserId");
        FirebaseEnterManager.getInstance().crashSetUserId(str);
    }
}

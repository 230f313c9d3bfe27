/*
 * Holds the Firebase Analytics and Crashlytics handles and turns the string arguments from the Lua
 * wrapper into calls on them. init must run before any other method, because it fills both handle
 * fields and they start out null. Two methods take a flat JSON object text and copy each key
 * either into a Bundle or into a Crashlytics custom key, reading every value as a string.
 */
package com.jalrevex.idleapp.firebase;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Iterator;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseEnterManager {

    private static FirebaseEnterManager instance;

    private static String TAG=FirebaseEnterManager.class.getSimpleName();
    private static AppActivity appActivity = null;
    private FirebaseAnalytics mFirebaseAnalytics;

    private FirebaseCrashlytics mFirebaseCrashlytics;


    public static FirebaseEnterManager getInstance(){
        if(instance == null){
            instance = new FirebaseEnterManager();
        }
        return instance;
    }

    /**
     * Analytics needs the activity as its Context, while Crashlytics is fetched without one.
     */
    public void init(AppActivity app){
        appActivity = app;
        Log.i(TAG,"init");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(appActivity);
        mFirebaseCrashlytics= FirebaseCrashlytics.getInstance();
    }

   
    /**
     * Always logs the standard SELECT_CONTENT event, with the three arguments as its item id, item
     * name and content type.
     */
    public void analyticsLogEvent(String itemId,String itemName,String contentType) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    } 


    /**
     * Example: eventName "level_end" with str {"level":3,"mode":"hard"} logs level_end with
     * level="3" and mode="hard", because getString turns non-string values into text.
     */
    public void analyticsCustomEvent(String eventName,String str) {
        Bundle bundle = new Bundle();
        try{
            JSONObject jsonObject = new JSONObject(str);
            Iterator<String> iterator = jsonObject.keys();
            while(iterator.hasNext()){
                String key = iterator.next();
                String value = jsonObject.getString(key);
                bundle.putString(key, value);
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        // This runs even after a parse error. Keys copied before the error stay in the bundle, and
        // text that is not JSON at all logs the event with an empty bundle.
        mFirebaseAnalytics.logEvent(eventName,bundle);
    } 

    public void analyticsSetUserProperty(String name,String value) {
        mFirebaseAnalytics.setUserProperty(name, value);
    } 

    public void analyticsSetUserId(String userId) {
        mFirebaseAnalytics.setUserId(userId);
    }    

    /**
     * Each key becomes its own custom key with a string value. Keys set before a parse error stay
     * set.
     */
    public void crashSetCustomKey(String str) {
        try{
            JSONObject jsonObject = new JSONObject(str);
            Iterator<String> iterator = jsonObject.keys();
            while(iterator.hasNext()){
                String key = iterator.next();
                String value = jsonObject.getString(key);
                mFirebaseCrashlytics.setCustomKey(key,value);
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    public void crashLog(String str) {
        Log.i(TAG,"crashLog");
        mFirebaseCrashlytics.log(str);
    }

    public void crashSetUserId(String userId) {
        Log.i(TAG,"userId:"+userId);
        mFirebaseCrashlytics.setUserId(userId);
    }
}

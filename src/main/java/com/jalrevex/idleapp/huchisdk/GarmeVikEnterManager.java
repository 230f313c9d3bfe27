/*
 * Drives GarmeVikPlatform for the Lua layer and turns each platform result into a small JSON
 * string for GarmeVikEnterLuaWrapper. Activity lifecycle events are passed straight through, while
 * init, login, bind-or-switch, logout, pay, exit and share are each posted to the activity's UI
 * thread. init must run first with the activity, since it starts the platform with
 * authorizeCallback, whose answer goes to initRespToLua. Login, switch and bind results reach Lua
 * only after loginCallBack, switchAccountCallBack and bindAccountCallBack have registered their
 * listeners, while pay, exit and share hand a fresh listener to each call. Results use
 * {"code","msg"} for pay, exit, switch and bind, user fields on a successful login, and {"result"}
 * for init and share.
 */
package com.jalrevex.idleapp.huchisdk;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import garmevik.jedigames.platform.GarmeVikAuthorizeCallback;
import garmevik.jedigames.platform.GarmeVikBindCallback;
import garmevik.jedigames.platform.GarmeVikCallback;
import garmevik.jedigames.platform.GarmeVikExitCallback;
import garmevik.jedigames.platform.GarmeVikLogoutCallback;
import garmevik.jedigames.platform.GarmeVikPayCallback;
import garmevik.jedigames.platform.GarmeVikPlatform;
import garmevik.jedigames.platform.GarmeVikShareCallback;
import garmevik.jedigames.platform.GarmeVikUserInfo;
import garmevik.jedigames.platform.HuChipayInfo;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton bridge between the Lua wrapper and GarmeVikPlatform. Platform calls that open UI are
 * posted to the Cocos2dx activity's UI thread.
 */
public class GarmeVikEnterManager {
    private static String TAG = GarmeVikEnterManager.class.getSimpleName();
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static GarmeVikEnterManager instance = null;
    /**
     * Static, set by init and handed to the platform's init; nothing else in this class reads it.
     */
    private static AppActivity appActivity;

    public static GarmeVikEnterManager getInstance() {
        if (instance == null) {
            instance = new GarmeVikEnterManager();
        }
        return instance;
    }

    /**
     * The activity's lifecycle methods call these and pass each one straight to GarmeVikPlatform.
     */
    public void onResume(){
        GarmeVikPlatform.getInstance().onResume();
    }

    public void onPause(){
        GarmeVikPlatform.getInstance().onPause();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        GarmeVikPlatform.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    public void onDestroy(){
        GarmeVikPlatform.getInstance().onDestroy();
    }

    /**
     * Stores the activity, then starts the platform on the UI thread with the permission list and
     * authorizeCallback, so the init result reaches Lua through initRespToLua.
     */
    public void init(AppActivity mactivity){
        appActivity = mactivity;
        List<String> permission = Arrays.asList("android.permission.ACCESS_WIFI_STATE", "android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET");
        Log.i(TAG, "init: "+ appActivity);
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // permission is captured by the runnable; it is effectively final, which the
                // anonymous class needs.
                GarmeVikPlatform.getInstance().init(appActivity,true,permission,authorizeCallback);
            }
        });
    }

    /**
     * Instance field, so it exists as soon as the singleton is built and before init passes it on.
     * A true result becomes {"result":1} and false becomes {"result":0}.
     */
    private GarmeVikAuthorizeCallback authorizeCallback = new GarmeVikAuthorizeCallback() {
        @Override
        public void authorize(boolean result) {
            Log.d(TAG,"result ="+ result);
            GarmeVikEnterLuaWrapper.initRespToLua(respToJsonString(result ? 1:0));
        }
    };

    /**
     * Starts a guest login only; the outcome arrives on the listener set by loginCallBack, not
     * here.
     */
    public void garmevikLogin() {
        Log.d(TAG, "garmevikLogin");
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
               GarmeVikPlatform.getInstance().doGuestLogin();
            }
        });
    }

    /**
     * Registers the login listener; call it before garmevikLogin, or this listener is not in place
     * when the result comes. The code and user info go through loginRespToJson, and the map
     * argument is not read there.
     */
    public void loginCallBack(){
        GarmeVikPlatform.getInstance().setLoginCallbackListener(new GarmeVikCallback() {
            @Override
            public void callback(int code, GarmeVikUserInfo userInfo, Map<String, Object> map) {
                String userInfoJson = loginRespToJson(code, userInfo, map);
                Log.i(TAG, "userInfo ="+ userInfoJson);
                GarmeVikEnterLuaWrapper.loginRespToLua(userInfoJson);
            }
        });
    }

    public void showBindOrSwitch() {
        Log.i(TAG, "showBindOrSwitch");
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GarmeVikPlatform.getInstance().showBindOrSwitch();
            }
        });
    }

    /**
     * The platform's logout listener is what reports the switch outcome: success becomes
     * {"code":0,"msg":"switchsuccess"} and failure becomes {"code":100,"msg":"switchfail"}, both
     * sent to switchRespToLua.
     */
    public void switchAccountCallBack(){
        GarmeVikPlatform.getInstance().setLogoutCallbackListener(new GarmeVikLogoutCallback(){

            @Override
            public void onSuccess() {
                Log.d(TAG,"switchsuccess");
                GarmeVikEnterLuaWrapper.switchRespToLua(bindOrSwiRespToJson(0,"switchsuccess"));
            }

            @Override
            public void onFail() {
                Log.d(TAG,"switchfail");
                GarmeVikEnterLuaWrapper.switchRespToLua(bindOrSwiRespToJson(100,"switchfail"));
            }
        });
    }

    /**
     * Passes the platform's bind code and text through unchanged, so code 0 with its text becomes
     * {"code":0,"msg":text}.
     */
    public void bindAccountCallBack() {
        GarmeVikPlatform.getInstance().setBindCallback(new GarmeVikBindCallback() {
            @Override
            public void result(int bindCode, String bindResult) {
                Log.d(TAG, "bindAccountCallBack" +bindCode);
                GarmeVikEnterLuaWrapper.bindRespToLua(bindOrSwiRespToJson(bindCode, bindResult));
            }
        });
    }

    public void logout(){
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GarmeVikPlatform.getInstance().doLogout();
            }
        });
    }

    /**
     * Maps the Lua JSON onto a HuChipayInfo field by field, then asks the platform to pay with it
     * on the UI thread and forwards the pay callback to payRespToLua.
     */
    public void garmevikPay(String payInfo) {
        // final so the UI-thread runnable can use it.
        final HuChipayInfo mpayInfo = new HuChipayInfo();
        try {
            JSONObject object = new JSONObject(payInfo);
            mpayInfo.user_id = object.getString("user_id");
            mpayInfo.goods_id = object.getString("goods_id");
            mpayInfo.goods_name = object.getString("goods_name");
            // amount is read as text and then parsed, so "4.99" becomes 4.99f.
            String amount= object.getString("amount");
            mpayInfo.amount = Float.parseFloat(amount);
            mpayInfo.game_trade_no = object.getString("game_trade_no");
            mpayInfo.server_id = object.getString("server_id");
            mpayInfo.server_name = object.getString("server_name");
            mpayInfo.role_id = object.getString("role_id");
            mpayInfo.role_name = object.getString("role_name");
            mpayInfo.role_level = object.getInt("role_level");
            mpayInfo.is_first_charge = object.getBoolean("is_first_charge");
            mpayInfo.exchange_rate = object.getInt("exchange_rate");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GarmeVikPlatform.getInstance().doPay(mpayInfo, new GarmeVikPayCallback() {
                    @Override
                    public void callback(int paycode, String payresult) {
                        Log.d(TAG, "paycallback: "+paycode+payresult);
                        GarmeVikEnterLuaWrapper.payRespToLua(doPayRespToJson(paycode,payresult));
                    }
                });
            }
        });
    }

    /**
     * The exit flow runs on the UI thread; its code and message go to exitRespToLua as
     * {"code","msg"}.
     */
    public void exitApp(){
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GarmeVikPlatform.getInstance().doExit(new GarmeVikExitCallback() {
                    @Override
                    public void onExit(int code,String result) {
                        Log.d(TAG,"onExit"+code);
                        GarmeVikEnterLuaWrapper.exitRespToLua(doExitRespToJson(code,result));
                    }
                });
            }
        });
    }

    /**
     * Looks up the image URI on the calling thread, then shares it with the text on the UI thread;
     * the integer result goes to fbShareRespToLua as {"result":n}.
     */
    public void facebookShare(final String shareUrl,final String shareText){
        final Uri uri =getMediaUriFromPath(Cocos2dxActivity.getContext(), shareUrl);
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GarmeVikPlatform.getInstance().fbShare(uri, shareText,new GarmeVikShareCallback() {
                    @Override
                    public void callback(int result) {
                        GarmeVikEnterLuaWrapper.fbShareRespToLua(respToJsonString(result));
                    }
                });
            }
        });

    }


    /**
     * Builds {"code":c,"msg":m} for any code, e.g. (0, "ok") gives {"code":0,"msg":"ok"}; if
     * building throws, it returns code -1 with the exception text as msg.
     */
    private static String doExitRespToJson(int doexitcode,String doexitresult){
        try {
            if(doexitcode == 0){
                JSONObject object = new JSONObject();
                object.put("code",doexitcode);
                object.put("msg",doexitresult);
                return object.toString();
            }else{
                JSONObject object = new JSONObject();
                object.put("code",doexitcode);
                object.put("msg",doexitresult);
                return object.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A fresh object is used so nothing from the half-built first object carries into the
            // fallback.
            JSONObject object = new JSONObject();
            try {
                object.put("code",-1);
                object.put("msg",e.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return object.toString();
        }
    }


    /**
     * Same shape and fallback as doExitRespToJson, for pay results.
     */
    private static String doPayRespToJson(int dopaycode,String dopayresult) {
        try {
            if(dopaycode == 0){
                JSONObject object = new JSONObject();
                object.put("code",dopaycode);
                object.put("msg",dopayresult);
                return object.toString();
            }else{
                JSONObject object = new JSONObject();
                object.put("code",dopaycode);
                object.put("msg",dopayresult);
                return object.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            JSONObject object = new JSONObject();
            try {
                object.put("code",-1);
                object.put("msg",e.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return object.toString();
        }
    }

    /**
     * Same shape and fallback as doExitRespToJson, shared by bind and switch results.
     */
    private static String bindOrSwiRespToJson(int bindOrSwicode,String bindOrSwiresult) {
        try {
            if(bindOrSwicode == 0){
                JSONObject object = new JSONObject();
                object.put("code",bindOrSwicode);
                object.put("msg",bindOrSwiresult);
                return object.toString();
            }else{
                JSONObject object = new JSONObject();
                object.put("code",bindOrSwicode);
                object.put("msg",bindOrSwiresult);
                return object.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            JSONObject object = new JSONObject();
            try {
                object.put("code",-1);
                object.put("msg",e.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return object.toString();
        }
    }

    /**
     * Only code 0 reads userInfo; it adds userId, token, nickname, headurl, time, sign and the two
     * bind flags. Any other code gives just the code, e.g. 5 gives {"code":5}, and the fallback is
     * {"code":-1} with no msg.
     */
    private static String loginRespToJson(int loginCode,GarmeVikUserInfo userInfo,Map<String, Object> map) {
        try {
            if(loginCode == 0){
                JSONObject object = new JSONObject();
                object.put("code",loginCode);
                object.put("userId",userInfo.getUserId());
                object.put("token",userInfo.getUserToken());
                object.put("nickname",userInfo.getUserNickName());
                object.put("headurl",userInfo.getHeadurl());
                object.put("time",userInfo.getTime());
                object.put("sign",userInfo.getSign());
                object.put("isBindGoogle",userInfo.getIsBindGoogle());
                object.put("isBindFB",userInfo.getIsBindFB());
                return object.toString();
            }else{
                JSONObject object = new JSONObject();
                object.put("code",loginCode);
                return object.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            JSONObject object = new JSONObject();
            try {
                object.put("code",-1);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return object.toString();
        }
    }

    /**
     * Wraps an int as {"result":n}, e.g. 1 gives {"result":1}; the fallback sets result to -1.
     */
    private static String respToJsonString(int result) {
        try {

            JSONObject object = new JSONObject();
            object.put("result",result);
            return object.toString();
        }catch (JSONException e) {
            e.printStackTrace();
            JSONObject object = new JSONObject();
            try {
                object.put("result",-1);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return object.toString();
        }
    }

    // Finds the content URI of an external image by the file name at the end of the path
    public static Uri getMediaUriFromPath(Context context, String path) {
        Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // Matches DISPLAY_NAME against the text after the last slash, so "/sdcard/Pictures/a.png"
        // is looked up as "a.png". A path with no slash gives lastIndexOf -1, and the whole string
        // is used.
        Cursor cursor = context.getContentResolver().query(mediaUri,
                null,
                MediaStore.Images.Media.DISPLAY_NAME + "= ?",
                new String[] {path.substring(path.lastIndexOf("/") + 1)},
                null);

        Uri uri = null;
        // Only the first matching row is used, so images sharing a file name in other folders are
        // not told apart. Its _ID is appended, e.g. 42 gives the collection URI ending in /42, and
        // with no match the method returns null.
        if(cursor.moveToFirst()) {
            uri = ContentUris.withAppendedId(mediaUri,
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
        }
        // Closed on both outcomes once the id has been read.
        cursor.close();
        return uri;
    }
}

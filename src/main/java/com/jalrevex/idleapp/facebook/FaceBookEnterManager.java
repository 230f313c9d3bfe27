/*
 * Drives Facebook login for the Lua layer and returns one JSON string per attempt. faceBookEnter
 * stores the Lua callback and starts the login; the activity result goes through onActivityResult
 * into callbackManager, which fires the callback registered in init. Success queries the Graph
 * "me" endpoint and sends the profile, while cancel and errors send an errorCode and errorMsg.
 * signInRespToLua calls the stored Lua function on the GL thread and then releases it.
 */
package com.jalrevex.idleapp.facebook;

import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceBookEnterManager {
    private static final String TAG = "FaceBookEnterManager";
    /**
     * Codes sent to Lua as errorCode: 0 for success, -1 for failure or cancel, 9 for a network
     * problem.
     */
    private static final int SUCCESS = 0;
    private static final int FAIL = -1;
    private static final int TIMEOUT = 9;

    static LoginManager loginManager = LoginManager.getInstance();
    /**
     * Handle of the Lua function awaiting the current login; reset to 0 once a response has been
     * sent.
     */
    private static int m_signInLuaCbID = 0;
    private static AppActivity appActivity;
    private static FaceBookEnterManager instance;
    /**
     * Held by the singleton, so one callback manager links the activity result to the login
     * callback registered in init.
     */
    CallbackManager callbackManager = CallbackManager.Factory.create();

    public static FaceBookEnterManager getInstance() {
        if (instance == null) {
            instance = new FaceBookEnterManager();
        }
        return instance;
    }

    /**
     * Must run before faceBookEnter, because it sets appActivity and registers the login callback
     * that produces every response.
     */
    public void init(AppActivity aActivity){
        FacebookSdk.sdkInitialize(FacebookSdk.getApplicationContext());
        appActivity = aActivity;
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.i(TAG, "facebook login onSuccess");
                        AccessToken accessToken = loginResult.getAccessToken();

                        getLoginInfo(accessToken);
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled login reaches Lua as a failure, so the pending callback is
                        // answered and released.
                        Log.i(TAG, "facebook login onCancel");
                        signInRespToLua(packLoginRespToJsonString(FAIL, "登录取消"));
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        // 给lua层返回登录失败消息
                        Log.i(TAG, "onError exception:{}", exception);
                        // The SDK message is matched by substring: one containing TIMED_OUT or
                        // CONNECTION is reported as code 9 with a network hint, any other as -1.
                        String errMsg = exception.getMessage();

                        if (errMsg.contains("TIMED_OUT") || errMsg.contains("CONNECTION")) {
                            signInRespToLua(packLoginRespToJsonString(TIMEOUT, "网络连接错误，请检查你的网络"));
                        } else {
                            signInRespToLua(packLoginRespToJsonString(FAIL, "登录失败"));
                        }
                    }
                });
    }

    /**
     * A second call before the first result overwrites the stored handle, so only the newer Lua
     * function gets the response.
     */
    public void faceBookEnter(int luaFuncID){
        Log.i(TAG, "facebook faceBookEnter");
        m_signInLuaCbID = luaFuncID;

        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        if (accessToken != null) {
            accessToken.isExpired();
        }

        // Asks for public_profile and email each time, whether or not a current token exists.
        loginManager.logInWithReadPermissions(appActivity, Arrays.asList("public_profile", "email"));
    }
    public void logout(){
        Log.i(TAG, "facebook logout");
        loginManager.logOut();

    }

    //提供关键方法
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "facebook enter onActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);

        // This forwarding is what makes the registered login callback fire; without it the Lua
        // function gets no answer.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The Graph request runs asynchronously; its callback answers Lua with the profile when an
     * object arrives, otherwise with -1.
     */
    public void getLoginInfo(AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        String userId = "";
                        String email = "";
                        String name = "";
                        URL userIcon = null;

                        if (object != null) {
                            // optString gives "" for missing fields, so a profile without an email
                            // is sent with email "".
                            userId = object.optString("id");
                            name = object.optString("name");
                            email = object.optString("email");
                            // Keys sent are name, email, persionId and photoUrl, with persionId
                            // spelled exactly so.
                            JSONObject info = new JSONObject();
                            try {
                                info.put("name", name);
                                info.put("email", email);
                                info.put("persionId", userId);

                                //默认获取用户头像
                                userIcon = new URL("http://graph.facebook.com/" + userId + "/picture?type=large");
                                info.put("photoUrl", userIcon);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Log.i(TAG, "facebook login getUserInfo info:" + info.toString());

                            // 给lua层返回登录成功消息
                            signInRespToLua(packLoginRespToJsonString(SUCCESS, info.toString()));
                        } else {
                            signInRespToLua(packLoginRespToJsonString(FAIL, "登录失败"));
                        }
                    }
                });

        request.executeAsync();
    }

    /**
     * For code 0, errorMsg must be a JSON object string; it is parsed and gets errorCode 0 added,
     * e.g. {"name":"A"} gains "errorCode":0. Other codes build a new object with errorCode and
     * errorMsg. If parsing fails, the result carries errorCode -1 and the exception text.
     */
    private static String packLoginRespToJsonString(int errorCode, String errorMsg) {
        JSONObject retJsonTable;
        try {
            if (errorCode == 0) { // 成功
                retJsonTable = new JSONObject(errorMsg);
                retJsonTable.put("errorCode", errorCode);
            } else {
                retJsonTable = new JSONObject();
                retJsonTable.put("errorCode", errorCode);
                retJsonTable.put("errorMsg", errorMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();

            retJsonTable = new JSONObject();
            try {
                retJsonTable.put("errorCode",-1);
                retJsonTable.put("errorMsg",e.toString());
            } catch (JSONException ee) {
                ee.printStackTrace();
            }
        }
        return retJsonTable.toString();
    }

    private static void signInRespToLua(final  String resp) {
        Log.i(TAG, "facebook signInRespToLua gets called:" + resp);
        // The handle is taken here, so a later result that no faceBookEnter asked for does not
        // reach the released function.
        final int luaCbID = m_signInLuaCbID;
        m_signInLuaCbID = 0;
        Runnable runOnGLThread = new Runnable() {
            public void run() {
                Log.i(TAG, "Cocos2dxHelper.runOnGLThread");

                // Call and release run together on the GL thread, in that order, so the handle is
                // used once and then freed.
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCbID, resp);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCbID);
            }
        };

        Cocos2dxHelper.runOnGLThread(runOnGLThread);
    }

}

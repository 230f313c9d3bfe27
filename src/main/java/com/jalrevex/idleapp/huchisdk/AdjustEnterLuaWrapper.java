/*
 * Bridges Lua and the Adjust layer in both directions. Calls from Lua are logged and forwarded to
 * the AdjustEnterManager singleton. Results travel back through the ...RespToLua methods: each one
 * reads a Lua function handle from a static field, posts the call to the GL thread and then
 * releases the handle. setCallback stores the five event, session and attribution-change handles
 * together, while each id or attribution query stores its own handle just before asking the
 * manager. Every handle answers once, so Lua must register again to hear a further result.
 */
package com.jalrevex.idleapp.huchisdk;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/*
 * lua层调用入口
 * 
 */

public class AdjustEnterLuaWrapper {
	private static String TAG=AdjustEnterLuaWrapper.class.getSimpleName();

	/**
	 * These are Lua function handles, where 0 means nothing is registered. Each ...RespToLua
	 * method skips the call while its handle is 0, and sets it back to 0 when it answers.
	 */
	private static int m_eventSuccessluaCbID = 0;
    private static int m_eventFailluaCbID = 0;
    private static int m_sessionSuccessluaCbID = 0;
    private static int m_sessionFailluaCbID = 0;
    private static int m_attributionchangeluaCbID = 0;
    /**
     * These query handles are each written by their get... method right before the manager call,
     * and read by the matching ...RespToLua method.
     */
    private static int m_attributionluaCbID = 0;
    private static int m_googleluaCbID = 0;
    private static int m_amazonluaCbID = 0;
    private static int m_deviceluaCbID = 0;

	
	/**
	 * Replaces all five result handles at once. Passing 0 for one of them silences that result,
	 * and a handle still stored from an earlier registration is overwritten here without being
	 * released.
	 */
	public static void setCallback(int eventSuccessluaCbID,int eventFailluaCbID,int sessionSuccessluaCbID,int sessionFailluaCbID,int attributionchangeluaCbID) { 
		Log.i(TAG,"setCallback");
		m_eventSuccessluaCbID = eventSuccessluaCbID;
        m_eventFailluaCbID =eventFailluaCbID;
        m_sessionSuccessluaCbID =sessionSuccessluaCbID;
        m_sessionFailluaCbID = sessionFailluaCbID;
        m_attributionchangeluaCbID =attributionchangeluaCbID;
	}


	public static void onTrackEvent(String eventToken){
        Log.i(TAG, "onTrackEvent:"+eventToken);
        AdjustEnterManager.getInstance().onTrackEvent(eventToken); 
    }

    /**
     * revenue travels as text and the manager parses it to a float, so it must read like "4.99".
     */
    public static void onReceiptsEvent(String eventToken,String revenue,String currency){
        Log.i(TAG, "onReceiptsEvent:"+eventToken+revenue+currency);
        AdjustEnterManager.getInstance().onReceiptsEvent(eventToken,revenue,currency); 
    }

    public static void onReceiptsEventOrder(String eventToken,String revenue,String currency,String orderId){
        Log.i(TAG, "onReceiptsEventOrder:"+eventToken+revenue+currency+orderId);
        AdjustEnterManager.getInstance().onReceiptsEventOrder(eventToken,revenue,currency,orderId); 
    }

    /**
     * callbackParams is a flat JSON object text, and each key becomes an event callback parameter.
     * The event is tracked only if the whole text parses.
     */
    public static void onTrackCallbackEvent(String eventToken,String callbackParams){
        Log.i(TAG, "onTrackCallbackEvent:"+eventToken+callbackParams);
        AdjustEnterManager.getInstance().onTrackCallbackEvent(eventToken,callbackParams); 
    }

    /**
     * Works the same way as onTrackCallbackEvent, except that the keys become partner parameters.
     */
    public static void onTrackPartnerEvent(String eventToken,String partnerParams){
        Log.i(TAG, "onTrackPartnerEvent:"+eventToken+partnerParams);
        AdjustEnterManager.getInstance().onTrackPartnerEvent(eventToken,partnerParams); 
    }

    public static void onTrackSimpleEvent(String eventToken,String callbackId){
        Log.i(TAG, "onTrackSimpleEvent:"+eventToken+callbackId);
        AdjustEnterManager.getInstance().onTrackSimpleEvent(eventToken,callbackId);        
    }
    
    /**
     * Adds every key of the JSON object to the session callback parameters.
     * removeSessionCallbackEvent drops one key, and resetSessionCallbackEvevt clears them all.
     */
    public static void addSessionCallbackEvent(String paramsJson){
        Log.i(TAG, "addSessionCallbackEvent:"+paramsJson);
        AdjustEnterManager.getInstance().addSessionCallbackEvent(paramsJson);        
    }

    public static void removeSessionCallbackEvent(String key){
        Log.i(TAG, "removeSessionCallbackEvent:"+key);
        AdjustEnterManager.getInstance().removeSessionCallbackEvent(key);        
    }

    public static void resetSessionCallbackEvevt(){
        Log.i(TAG, "resetSessionCallbackEvevt:");
        AdjustEnterManager.getInstance().resetSessionCallbackEvent();        
    }

    /**
     * The session partner parameters follow the same add, remove-one and reset-all pattern as the
     * callback ones above.
     */
    public static void addSessionPartnerEvent(String paramsJson){
        Log.i(TAG, "addSessionPartnerEvent:"+paramsJson);
        AdjustEnterManager.getInstance().addSessionPartnerEvent(paramsJson);        
    }

    public static void removeSessionPartnerEvent(String key){
        Log.i(TAG, "removeSessionPartnerEvent:"+key);
        AdjustEnterManager.getInstance().removeSessionPartnerEvent(key);        
    }

    public static void resetSessionPartnerEvent(){
        Log.i(TAG, "resetSessionPartnerEvent:");
        AdjustEnterManager.getInstance().resetSessionPartnerEvent();        
    }

    public static void setPushToken(String token){
        Log.i(TAG, "setPushToken:"+token);
        AdjustEnterManager.getInstance().setPushToken(token);        
    }

    /**
     * paramsJson is handed whole to Adjust as a JSONObject together with the source name. Nothing
     * is tracked if the text fails to parse.
     */
    public static void onTrackAdRevenue(String source,String paramsJson){
        Log.i(TAG, "onTrackAdRevenue:"+source);
        AdjustEnterManager.getInstance().onTrackAdRevenue(source,paramsJson);        
    }

    /**
     * The handle must be stored before the manager call, because getAttribution answers
     * synchronously and attributionRespToLua reads this field immediately.
     */
    public static void getAttribution(int cbID){
        Log.i(TAG, "getAttribution");
        m_attributionluaCbID = cbID;
        AdjustEnterManager.getInstance().getAttribution();        
    }

    /**
     * The answer can arrive later, from an Adjust callback, so this handle stays stored until
     * googleIdRespToLua runs. Calling again before then replaces it, and only the newest cbID
     * hears the result.
     */
    public static void getGoogleAdid(int cbID){
        Log.i(TAG, "getGoogleAdid");
        m_googleluaCbID = cbID;
        AdjustEnterManager.getInstance().getGoogleAdid();        
    }

    /**
     * The manager answers at once here, so the handle must already be stored, as in
     * getAttribution.
     */
    public static void getAmazonAdId(int cbID){
        Log.i(TAG, "getAmazonAdId");
        m_amazonluaCbID = cbID;
        AdjustEnterManager.getInstance().getAmazonAdId();        
    }

    /**
     * The device id also comes back synchronously, through deviceIdRespToLua, which reads the
     * handle set on the line before the manager call.
     */
    public static void getDeviceId(int cbID){
        Log.i(TAG, "getDeviceId");
        m_deviceluaCbID = cbID;
        AdjustEnterManager.getInstance().getDeviceId();        
    }

    /**
     * Only 1 turns offline mode on; 0 or any other value turns it off. setEnabled reads its
     * argument the same way.
     */
    public static void setOfflineMode(int mode){
        Log.i(TAG, "setOfflineMode");
        AdjustEnterManager.getInstance().setOfflineMode(mode);        
    }

    public static void setEnabled(int mode){
        Log.i(TAG, "setEnabled");
        AdjustEnterManager.getInstance().setEnabled(mode);        
    }

    public static void gdprForgetMe(){
        Log.i(TAG, "gdprForgetMe");
        AdjustEnterManager.getInstance().gdprForgetMe();        
    }

    // results passed back to Lua on the GL thread
    public static void eventSuccessRespToLua(String jsonStr) {  
        Log.i(TAG, "eventSuccessRespToLua"+jsonStr); 
        if (m_eventSuccessluaCbID != 0) {
           // The handle is copied into a final local, because the Runnable runs later and the
           // field is reset on the next line.
           final int luaCbID = m_eventSuccessluaCbID;
           m_eventSuccessluaCbID = 0;
           // The handle is taken and cleared when the result is posted, so this result reaches the
           // function that was stored then, and a later result does not reach it once released.
           Cocos2dxHelper.runOnGLThread(new Runnable() { 
                @Override
                public void run() {
                    // The function receives the JSON text first. The release comes after the call,
                    // because the handle must stay valid while the Lua function runs.
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCbID, jsonStr);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCbID);
                }
           });
        }
    }

    public static void eventFailRespToLua(String jsonStr) {  
        Log.i(TAG, "eventFailRespToLua"+jsonStr); 
        // This follows the same GL-thread hop and release-after-one-call rule as
        // eventSuccessRespToLua.
        if (m_eventFailluaCbID != 0) {
           final int luaCbID = m_eventFailluaCbID;
           m_eventFailluaCbID = 0;
           Cocos2dxHelper.runOnGLThread(new Runnable() { 
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCbID, jsonStr);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCbID);
                }
           });
        }
    }

    /**
     * This handle comes from setCallback, so it fires for one session success per registration and
     * then stays silent until setCallback runs again.
     */
    public static void sessionSuccessRespToLua(String jsonStr) {  
        Log.i(TAG, "sessionSuccessRespToLua"+jsonStr); 
        if (m_sessionSuccessluaCbID != 0) {
           final int luaCbID = m_sessionSuccessluaCbID;
           m_sessionSuccessluaCbID = 0;
           Cocos2dxHelper.runOnGLThread(new Runnable() { 
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCbID, jsonStr);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCbID);
                }
           });
        }
    }

    /**
     * Session failures get the same one-shot treatment, through their own handle from setCallback.
     */
    public static void sessionFailRespToLua(String jsonStr) {  
        Log.i(TAG, "sessionFailRespToLua"+jsonStr); 
        if (m_sessionFailluaCbID != 0) {
           final int luaCbID = m_sessionFailluaCbID;
           m_sessionFailluaCbID = 0;
           Cocos2dxHelper.runOnGLThread(new Runnable() { 
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCbID, jsonStr);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCbID);
                }
           });
        }
    }

     /**
      * Attribution changes are reported once per registration as well; later changes are dropped
      * until Lua calls setCallback again.
      */
     public static void attributionChangeRespToLua(String jsonStr) {  
        Log.i(TAG, "attributionChangeRespToLua"+jsonStr); 
        if (m_attributionchangeluaCbID != 0) {
           final int luaCbID = m_attributionchangeluaCbID;
           m_attributionchangeluaCbID = 0;
           Cocos2dxHelper.runOnGLThread(new Runnable() { 
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCbID, jsonStr);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCbID);
                }
           });
        }
    }

     /**
      * This is reached synchronously from AdjustEnterManager.getAttribution, so the handle that
      * getAttribution stored is already in place. jsonStr has the form {"attribution": text}.
      */
     public static void attributionRespToLua(String jsonStr) {  
        Log.i(TAG, "attributionRespToLua"+jsonStr); 
        if (m_attributionluaCbID != 0) {
           final int luaCbID = m_attributionluaCbID;
           m_attributionluaCbID = 0;
           Cocos2dxHelper.runOnGLThread(new Runnable() { 
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCbID, jsonStr);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCbID);
                }
           });
        }
    }

    /**
     * This can be reached from the Adjust callback inside AdjustEnterManager.getGoogleAdid rather
     * than from the Lua call. Either way, the Lua function itself runs on the GL thread.
     */
    public static void googleIdRespToLua(String jsonStr) {  
        Log.i(TAG, "googleIdRespToLua"+jsonStr); 
        if (m_googleluaCbID != 0) {
           final int luaCbID = m_googleluaCbID;
           m_googleluaCbID = 0;
           Cocos2dxHelper.runOnGLThread(new Runnable() { 
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCbID, jsonStr);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCbID);
                }
           });
        }
    }

    public static void amazonIdRespToLua(String jsonStr) {  
        Log.i(TAG, "amazonIdRespToLua"+jsonStr); 
        if (m_amazonluaCbID != 0) {
           final int luaCbID = m_amazonluaCbID;
           m_amazonluaCbID = 0;
           Cocos2dxHelper.runOnGLThread(new Runnable() { 
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCbID, jsonStr);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCbID);
                }
           });
        }
    }

    /**
     * jsonStr is {"resultId": id} as built by the manager; a null id arrives as {}.
     */
    public static void deviceIdRespToLua(String jsonStr) {  
        Log.i(TAG, "deviceIdRespToLua"+jsonStr); 
        if (m_deviceluaCbID != 0) {
           final int luaCbID = m_deviceluaCbID;
           m_deviceluaCbID = 0;
           Cocos2dxHelper.runOnGLThread(new Runnable() { 
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCbID, jsonStr);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCbID);
                }
           });
        }
    }

}

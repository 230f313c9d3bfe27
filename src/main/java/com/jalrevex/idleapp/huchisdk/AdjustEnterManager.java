/*
 * Turns Lua-side calls into calls on the static Adjust SDK: events with revenue, order ids,
 * callback or partner parameters, session-wide parameters, ad revenue, mode switches and id
 * queries. The activity stored by init is passed wherever Adjust needs a Context. The four query
 * methods wrap their answer in a one-key JSON object and hand it back through the ...RespToLua
 * methods of AdjustEnterLuaWrapper, which expect the Lua handle to be stored beforehand.
 */
package com.jalrevex.idleapp.huchisdk;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.OnDeviceIdsRead;

import java.util.Iterator;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class AdjustEnterManager {
    private static AdjustEnterManager instance;
    private static AppActivity appActivity = null;
    private static String TAG=AdjustEnterManager.class.getSimpleName();

    public static AdjustEnterManager getInstance(){
        if(instance == null){
            instance = new AdjustEnterManager();
        }
        return instance;
    }

    /**
     * Stores the activity that setPushToken, getGoogleAdid, getAmazonAdId and gdprForgetMe use as
     * a Context; it is null until this runs.
     */
    public void init(AppActivity app){
        appActivity = app;
    }

    public void onTrackEvent(String eventToken){
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        Adjust.trackEvent(adjustEvent);
    }

    public void onReceiptsEvent(String eventToken,String revenue,String currency){
        // Example: revenue "4.99" with currency "USD" gives 4.99f. Text that is not a number makes
        // parseFloat throw NumberFormatException to the caller before any event is built.
        float revenueParse = Float.parseFloat(revenue);
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        adjustEvent.setRevenue(revenueParse,currency);
        Adjust.trackEvent(adjustEvent);
    }

    public void onReceiptsEventOrder(String eventToken,String revenue,String currency,String orderId){
        float revenueParse = Float.parseFloat(revenue);
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        adjustEvent.setRevenue(revenueParse,currency);
        // The order id is the only difference from onReceiptsEvent; everything else is set the
        // same way.
        adjustEvent.setOrderId(orderId);
        Adjust.trackEvent(adjustEvent);
    }

    public void onTrackCallbackEvent(String eventToken,String callbackParams){
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        try{
            JSONObject jsonObject = new JSONObject(callbackParams);
            Iterator<String> iterator = jsonObject.keys();
            while(iterator.hasNext()){
                String key = iterator.next();
                // getString turns non-string values into text, so {"lvl":3} adds lvl="3".
                String value = jsonObject.getString(key);
                adjustEvent.addCallbackParameter(key,value);
            }
            // trackEvent sits inside the try, so malformed parameter text tracks nothing. The
            // Firebase custom event, by contrast, is logged anyway.
            Adjust.trackEvent(adjustEvent);
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    public void onTrackPartnerEvent(String eventToken,String partnerParams){
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        try{
            JSONObject jsonObject = new JSONObject(partnerParams);
            Iterator<String> iterator = jsonObject.keys();
            while(iterator.hasNext()){
                String key = iterator.next();
                String value = jsonObject.getString(key);
                adjustEvent.addPartnerParameter(key,value);
            }
            Adjust.trackEvent(adjustEvent);
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    public void onTrackSimpleEvent(String eventToken,String callbackId){
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        adjustEvent.setCallbackId(callbackId);
        Adjust.trackEvent(adjustEvent);
    }

    public void addSessionCallbackEvent(String paramsJson){
        try{
            JSONObject jsonObject = new JSONObject(paramsJson);
            Iterator<String> iterator = jsonObject.keys();
            while(iterator.hasNext()){
                String key = iterator.next();
                String value = jsonObject.getString(key);
                // Each key is added on its own, so keys added before a parse error stay added.
                Adjust.addSessionCallbackParameter(key,value);
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    public void removeSessionCallbackEvent(String key){
        Adjust.removeSessionCallbackParameter(key);
    }

    public void resetSessionCallbackEvent(){
        Adjust.resetSessionCallbackParameters();
    }

    public void addSessionPartnerEvent(String paramsJson){
        try{
            JSONObject jsonObject = new JSONObject(paramsJson);
            Iterator<String> iterator = jsonObject.keys();
            while(iterator.hasNext()){
                String key = iterator.next();
                String value = jsonObject.getString(key);
                Adjust.addSessionPartnerParameter(key,value);
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    public void removeSessionPartnerEvent(String key){
        Adjust.removeSessionPartnerParameter(key);
    }

    public void resetSessionPartnerEvent(){
        Adjust.resetSessionPartnerParameters();
    }

    public void setPushToken(String token){
        // Without init the token is dropped and nothing reports it.
        if(appActivity !=null)
        Adjust.setPushToken(token,appActivity);
    }

    public void onTrackAdRevenue(String source,String paramsJson){
        try{
            JSONObject jsonObject = new JSONObject(paramsJson);
            Adjust.trackAdRevenue(source,jsonObject);
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    public void getAttribution(){
        // Answers synchronously through attributionRespToLua, which relies on the handle that the
        // wrapper's getAttribution stored first. The attribution is sent as its toString text.
        AdjustAttribution atr = Adjust.getAttribution();
        AdjustEnterLuaWrapper.attributionRespToLua(attributionRespToJson(atr.toString()));
    }

    public void getGoogleAdid(){
        // The id arrives in this callback rather than as a return value, so the Lua answer is sent
        // from here.
        Adjust.getGoogleAdId(appActivity, new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                AdjustEnterLuaWrapper.googleIdRespToLua(resultIdRespToJson(googleAdId));
            }
        });
    }

    public void getAmazonAdId(){
        // The Amazon id is read and sent back at once, wrapped as {"resultId": id}.
        AdjustEnterLuaWrapper.amazonIdRespToLua(resultIdRespToJson(Adjust.getAmazonAdId(appActivity)));
    }

    public void getDeviceId(){
        AdjustEnterLuaWrapper.deviceIdRespToLua(resultIdRespToJson(Adjust.getAdid()));
    }

    public void setOfflineMode(int mode){
        // Only 1 means true; every other value, including 0 and 2, means false.
        if(mode == 1){
            Adjust.setOfflineMode(true);
        }else{
            Adjust.setOfflineMode(false);
        }
    }

    public void setEnabled(int mode){
        if(mode == 1){
            Adjust.setEnabled(true);
        }else{
            Adjust.setEnabled(false);
        }
    }

    public void gdprForgetMe() {
        Adjust.gdprForgetMe(appActivity);
    }

    
    /**
     * Wraps the text as {"attribution": resp}. If that put fails, the value "error" is used
     * instead, and if that put fails too the result is {}, so the returned text is always a JSON
     * object.
     */
    private static String attributionRespToJson(String resp){
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("attribution",resp);
            result = jsonObject.toString();
        }catch (JSONException e) {
            e.printStackTrace();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("attribution","error");
            }catch (JSONException te) {
                te.printStackTrace();
            }
            result = jsonObject.toString();
        }
        return result;
    }

    /**
     * Example: "abc" becomes {"resultId":"abc"}. A null id is not stored by put, which gives {}.
     */
    private static String resultIdRespToJson(String resp){
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("resultId",resp);
            result = jsonObject.toString();
        }catch (JSONException e) {
            e.printStackTrace();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("resultId","error");
            }catch (JSONException te) {
                te.printStackTrace();
            }
            result = jsonObject.toString();
        }
        return result;
    }
}

/*
 * Reports game events to the AppsFlyer SDK. init starts tracking with the configured dev key,
 * registers a conversion listener and sends deep-link data; each event method builds a parameter
 * map and calls trackEvent under an event name. appActivity is static and set only by init, so
 * every event method depends on init having run first. Login also sets the customer user id and
 * the Android id before sending its event. The built-in events tag af_param_1 with the player id
 * plus a content type and a content id string.
 */
package com.jalrevex.idleapp.appsflyer;

import android.app.Application;
import android.provider.Settings;
import android.util.Log;

import com.Common.Utils.GameConfig;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lua.AppActivity;

/**
 * Used through getInstance rather than created by the platform; onCreate only calls up.
 */
public class AppsFlyerManager extends Application {

    private static final String TAG = "AppsFlyerManager";
    private static AppActivity appActivity;


    /**
     * Lazily created singleton; getInstance has no locking, and the Lua wrapper calls it only from
     * the UI thread.
     */
    private static AppsFlyerManager instance;
    public static AppsFlyerManager getInstance() {
        if (instance == null) {
            instance = new AppsFlyerManager();
        }
        return instance;
    }
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Order matters here: tracking starts before the conversion listener is registered and before
     * deep-link data is sent.
     */
    public void init(AppActivity aActivity){
        Log.i(TAG,"AF init");
        appActivity = aActivity;
        AppsFlyerLib.getInstance().startTracking(appActivity.getApplication(), GameConfig.AF_DEV_KEY);
        getData();
        AppsFlyerLib.getInstance().sendDeepLinkData(appActivity);
    }

    /**
     * Sets the player id as the customer user id and passes the device's Android id; the fetched
     * AppsFlyer UID is only logged.
     */
    private void setCustomerInfo(String playerId){
        AppsFlyerLib.getInstance().setCustomerUserId(playerId);
        AppsFlyerLib.getInstance().setAndroidIdData(Settings.Secure.getString(appActivity.getContentResolver(), Settings.Secure.ANDROID_ID));

        String appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(appActivity);
        Log.i(TAG, "setCustomerInfo appsFlyerId:" + appsFlyerId);
    }

    /**
    * 登录
    * @param playerId
    */
    public void onLoginEvent(String playerId){
        Log.i(TAG, "onLoginEvent playerId:" + playerId);
        // Runs before trackEvent, so the login event goes out with the customer user id set.
        setCustomerInfo(playerId);

        // The content id string tells the built-in events apart: "1" login, "2" purchase, "3"
        // share.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("af_param_1",playerId);
        param.put("af_content_type","login");
        param.put("af_content_id","1");
        AppsFlyerLib.getInstance().trackEvent(appActivity.getApplicationContext(), "af_login", param);
    }

    /**
     * 充值
     * @param playerId
     * @param sn 订单号
     * @param revenue 数量
     * @param currency 货币单位
     */
    public void onPurchaseEvent(String playerId, String sn, int revenue, String currency){
        Log.i(TAG, "onPurchaseEvent playerId:" + playerId + ",orderId:" + sn + ",amount" + revenue + ",currency" + currency);
        Map<String, Object> param = new HashMap<String, Object>();
        // Boxed as an Integer in the map; e.g. revenue 99 with currency "USD" sends af_revenue 99
        // and af_currency "USD".
        param.put("af_revenue", revenue);//put the total revenue of the purchase here
        param.put("af_param_1", playerId);//put the player id
        param.put("af_content_type", "purchase");
        param.put("af_content_id", "2"); //content id
        param.put("af_currency", currency);
        AppsFlyerLib.getInstance().trackEvent(appActivity.getApplicationContext(), "af_purchase", param);
    }

    /**
     * 分享
     * @param playerId
     */
    public void onShareEvent(String playerId){
        Log.i(TAG, "onShareEvent playerId:" + playerId);
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_param_1", playerId);
        eventValue.put("af_content_type","share");
        eventValue.put("af_content_id","3");
        AppsFlyerLib.getInstance().trackEvent(appActivity.getApplicationContext(), "af_share", eventValue);
    }

    /**
     * 自定义事件
     * @param playerId
     * @param eventName 自定义事件的名字，就是AppsFlyerLib.getInstance().trackEvent中的eventName
     */
    public void onCustomEvent(String playerId,String eventName){
        Log.i(TAG, "onCustomEvent playerId:" + playerId);
        // Custom events carry only the player id, and eventName is passed to trackEvent unchanged
        // as the event's name.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("af_param_1", playerId);
        AppsFlyerLib.getInstance().trackEvent(appActivity.getApplicationContext(), eventName, param);
    }

    /**
     * Registers a listener whose callbacks only log: each conversion attribute as key = value, or
     * the failure message; onAppOpenAttribution drops its data.
     */
    private void getData(){
        AppsFlyerLib.getInstance().registerConversionListener(appActivity, new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d("AppsFlyer_4.9.0", "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {
                Log.d("AppsFlyer_4.9.0", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("AppsFlyer_4.9.0", "error onAttributionFailure : "  + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {

            }

        });
    }
}

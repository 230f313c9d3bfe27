/*
 * Builds the signed, serialized request bodies for the SDK's HTTP calls. getCommonData empties one
 * shared static map and refills it with device, game and timestamp fields from GarmeVikSDKBean.
 * Each builder then adds its own fields, stores an MD5 "sign" computed from the map and the app
 * key, and returns the map serialized by GarmeVikMap2String. Because every builder writes into the
 * same map, each call replaces the contents left by the previous one.
 */
package garmevik.jedigames.platform;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class GarmeVikHttpParams {

    /**
     * Shared by all builders and by getCommonData; a map returned from getCommonData or getAdInfo
     * is this same object, so a later builder call changes what the caller holds.
     */
    private static Map<String, Object> httpReqData = new HashMap<String, Object>();

    public static Map<String, Object> getCommonData() {
        // Clearing first drops the previous request's fields, including its old "sign", so they
        // leak neither into this request nor into its new signature.
        if (!httpReqData.isEmpty()) {
            httpReqData.clear();
        }
        // Milliseconds divided by 1000 with integer division, so 1234567 ms becomes "1234"; the
        // value is sent as a string.
        String time = Long.toString(new Date().getTime() / 1000); //获取秒数
        httpReqData.put("language", GarmeVikSDKBean.language);
        httpReqData.put("package_id", GarmeVikSDKBean.packageId);
        httpReqData.put("game_id", GarmeVikSDKBean.gameID);
        httpReqData.put("android_id", GarmeVikSDKBean.androidID);
        httpReqData.put("time", time);
        httpReqData.put("device_type", GarmeVikSDKBean.device_type);
        httpReqData.put("imei", GarmeVikSDKBean.imei);
        httpReqData.put("device_os", GarmeVikSDKBean.device_os);
        httpReqData.put("device_system", GarmeVikSDKBean.device_system);
        httpReqData.put("sdk_version", GarmeVikSDKBean.sdk_version);
        httpReqData.put("device_factory", GarmeVikSDKBean.device_factory);
        httpReqData.put("device_screen", GarmeVikSDKBean.device_screen);
        httpReqData.put("net_work", GarmeVikSDKBean.net_work);
        httpReqData.put("uuid", GarmeVikSDKBean.uuid);
        httpReqData.put("mac", GarmeVikSDKBean.mac);
        httpReqData.put("google_adid", GarmeVikSDKBean.google_adid);
        // Stored as an Integer, unlike "time", which is a string.
        httpReqData.put("api_source", 1);
        return httpReqData;
    }


    /* 初始化接口 */
    public static String firstUp() {
        getCommonData();
        // The signature is computed over every field already in the map and is then added itself,
        // so "sign" must stay the last entry put; a field added after it would be sent but not
        // signed.
        httpReqData.put("sign", GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey));
        return GarmeVikMap2String.mapToString(httpReqData);
    }

    /* 游客登陆接口 */
    public static String guestRegister() {
        getCommonData();
        httpReqData.put("sign", GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey));
        return GarmeVikMap2String.mapToString(httpReqData);
    }

    /* 发送邮箱验证码接口 */
    public static String phoneCode(int codeType, String email, String account) {
        getCommonData();
        // Only type 1 includes the current user's session token, which needs mUserInfo to be set;
        // other types send just email, type and account on top of the common fields.
        if (codeType == 1) {
            httpReqData.put("token", GarmeVikPlatform.getInstance().mUserInfo.getUserToken());
        }
        httpReqData.put("email", email);
        httpReqData.put("type", codeType);
        httpReqData.put("account", account);
        //sign
        httpReqData.put("sign", GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey));
        return GarmeVikMap2String.mapToString(httpReqData);
    }

    /* 重置密码接口 */
    public static String foundPassword(String account, String password, String code) {
        getCommonData();
        httpReqData.put("account", account);
        httpReqData.put("password", password);
        httpReqData.put("code", code);
        httpReqData.put("auth_type", 2);
        httpReqData.put("sign", GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey));
        return GarmeVikMap2String.mapToString(httpReqData);
    }

    /* 实名验证接口 */
    public static String realIdCard(String account, String name, String card) {
        getCommonData();
        httpReqData.put("account", account);
        httpReqData.put("card", card);
        httpReqData.put("name", name);
        httpReqData.put("token", GarmeVikPlatform.getInstance().mUserInfo.getUserToken());
        httpReqData.put("sign", GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey));
        return GarmeVikMap2String.mapToString(httpReqData);
    }

    /* 注册接口 */
    public static String registerAccount(String account, String pwd, String email) {
        getCommonData();
        httpReqData.put("account", account);
        httpReqData.put("password", pwd);
        httpReqData.put("email", email);
        httpReqData.put("sign", GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey));
        return GarmeVikMap2String.mapToString(httpReqData);
    }

    /* 账号密码登陆接口 */
    public static String userLogin(String account, String pwd) {
        getCommonData();
        httpReqData.put("account", account);
        httpReqData.put("password", pwd);
        httpReqData.put("sign", GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey));
        return GarmeVikMap2String.mapToString(httpReqData);
    }

    /* 绑定手机接口 */
    public static String bindPhone(String code, String email) {
        getCommonData();
        httpReqData.put("account", GarmeVikPlatform.getInstance().mUserInfo.getUserAccount());
        httpReqData.put("token", GarmeVikPlatform.getInstance().mUserInfo.getUserToken());
        httpReqData.put("email", email);
        httpReqData.put("code", code);
        httpReqData.put("sign", GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey));
        return GarmeVikMap2String.mapToString(httpReqData);
    }

    /* 创建订单接口*/
    public static String createOrder(HuChipayInfo payInfo) {
        getCommonData();
        httpReqData.put("account", GarmeVikPlatform.getInstance().mUserInfo.getUserAccount());
        httpReqData.put("token", GarmeVikPlatform.getInstance().mUserInfo.getUserToken());
        httpReqData.put("user_id", payInfo.user_id);
        httpReqData.put("goods_id", payInfo.goods_id);
        // Names are lowercased before signing, so the signed and the sent values are the same
        // lowercase strings; a null goods, server or role name throws NullPointerException here.
        httpReqData.put("goods_name", payInfo.goods_name.toLowerCase());
        httpReqData.put("amount", payInfo.amount);
        httpReqData.put("game_trade_no", payInfo.game_trade_no);
        httpReqData.put("server_id", payInfo.server_id);
        httpReqData.put("server_name", payInfo.server_name.toLowerCase());
        httpReqData.put("role_id", payInfo.role_id);
        httpReqData.put("role_name", payInfo.role_name.toLowerCase());
        httpReqData.put("role_level", payInfo.role_level);
        httpReqData.put("sign", GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey));
        return GarmeVikMap2String.mapToString(httpReqData);
    }

    /* 第三方登陆接口 */
    public static String thirdPartyLogin(String openId, String token) {
        getCommonData();
        httpReqData.put("user_id", openId);
        httpReqData.put("token", token);
        httpReqData.put("sign", GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey));
        return GarmeVikMap2String.mapToString(httpReqData);
    }

    /* google订单验证接口 */
    public static String googleCallback(String payment_token, int status, String purchaseData, String dataSignature) {
        getCommonData();
        httpReqData.put("trade_no", payment_token);
        httpReqData.put("code", status);
        httpReqData.put("purchase_data", purchaseData);
        httpReqData.put("data_signature", dataSignature);
        httpReqData.put("sign", GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey));
        return GarmeVikMap2String.mapToString(httpReqData);
    }

    /* onestore 订单验证接口 */
    public static String oneStoreCallback(String purchaseData, String dataSignature) {
        getCommonData();
        httpReqData.put("purchase_data", purchaseData);
        httpReqData.put("data_signature", dataSignature);
        httpReqData.put("sign", GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey));
        return GarmeVikMap2String.mapToString(httpReqData);
    }


    /**
     * Encodes the UTF-8 bytes of msg as Base64 with NO_WRAP, so the result has no line breaks;
     * null input, or an encoding exception, yields the empty string.
     */
    public static String getBase64(String msg) {
        String base64 = "";
        if (msg != null) {
            try {
                base64 = new String(Base64.encode(msg.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        return base64;
    }

    // 获取第三方信息
    public static Map<String, Object> getAdInfo() {
        // Unlike the other builders, this returns the live shared map, unsigned and unserialized,
        // after adding the current user's id.
        getCommonData();
        httpReqData.put("user_id", GarmeVikPlatform.getInstance().mUserInfo.getUserId());
        return httpReqData;
    }


    public static String correlation(int api_type, String openid, String token) {
        getCommonData();
        // Type 0 sends the third-party id and token as the login identity; type 1 sends them as
        // bind_openid and bind_token together with the logged-in account and its session token;
        // any other type sends only the common fields and the sign.
        if (api_type == 0) {
            httpReqData.put("token", token);
            httpReqData.put("user_id", openid);
        } else if (api_type == 1) {
            httpReqData.put("bind_openid", openid);
            httpReqData.put("bind_token", token);
            httpReqData.put("token", GarmeVikPlatform.getInstance().mUserInfo.getUserToken());
            httpReqData.put("account", GarmeVikPlatform.getInstance().mUserInfo.getUserAccount());
        }
        httpReqData.put("sign", GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey));
        return GarmeVikMap2String.mapToString(httpReqData);
    }

    public static String errorReport(String report){
        getCommonData();
        // The event value is the string "1"; content carries the report text unchanged into the
        // signed body.
        httpReqData.put("event", "1");
        httpReqData.put("content", report);
        httpReqData.put("sign", GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey));
        return GarmeVikMap2String.mapToString(httpReqData);
    }
}

package garmevik.jedigames.platform;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class GarmeVikHttpParams {

    private static Map<String, Object> httpReqData = new HashMap<String, Object>();

    public static Map<String, Object> getCommonData() {
        if (!httpReqData.isEmpty()) {
            httpReqData.clear();
        }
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
        httpReqData.put("api_source", 1);
        return httpReqData;
    }


    /* 初始化接口 */
    public static String firstUp() {
        getCommonData();
        String firstUpSign = GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey);
        httpReqData.put("sign", firstUpSign);
        String eu_regReq = GarmeVikMap2String.mapToString(httpReqData);
        return eu_regReq;
    }

    /* 游客登陆接口 */
    public static String guestrRegister() {
        getCommonData();
        String guestrSign = GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey);
        httpReqData.put("sign", guestrSign);
        String guestrToString = GarmeVikMap2String.mapToString(httpReqData);
        return guestrToString;
    }

    /* 发送邮箱验证码接口 */
    public static String phoneCode(int codeType, String telephone, String password) {
        getCommonData();
        if (codeType == 1) {
            httpReqData.put("token", GarmeVikPlatform.getInstance().mUserInfo.getUserToken());
        }
        httpReqData.put("email", telephone);
        httpReqData.put("type", codeType);
        httpReqData.put("account", password);
        //sign
        String phoneCodeSign = GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey);
        httpReqData.put("sign", phoneCodeSign);
        String codeToString = GarmeVikMap2String.mapToString(httpReqData);
        return codeToString;
    }

    /* 重置密码接口 */
    public static String foundPassword(String account, String password, String code) {
        getCommonData();
        httpReqData.put("account", account);
        httpReqData.put("password", password);
        httpReqData.put("code", code);
        httpReqData.put("auth_type", 2);
        String foundPassword = GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey);
        httpReqData.put("sign", foundPassword);
        String passwordToString = GarmeVikMap2String.mapToString(httpReqData);
        return passwordToString;
    }

    /* 实名验证接口 */
    public static String realIdCard(String account, String name, String card) {
        getCommonData();
        httpReqData.put("account", account);
        httpReqData.put("card", card);
        httpReqData.put("name", name);
        httpReqData.put("token", GarmeVikPlatform.getInstance().mUserInfo.getUserToken());
        String passwordSign = GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey);
        httpReqData.put("sign", passwordSign);
        String passwordToString = GarmeVikMap2String.mapToString(httpReqData);
        return passwordToString;
    }

    /* 注册接口 */
    public static String registerAccount(String account, String pwd, String code) {
        getCommonData();
        httpReqData.put("account", account);
        httpReqData.put("password", pwd);
        httpReqData.put("email", code);
        String register_sign = GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey);
        httpReqData.put("sign", register_sign);
        String registerToString = GarmeVikMap2String.mapToString(httpReqData);
        return registerToString;
    }

    /* 账号密码登陆接口 */
    public static String userLogin(String account, String pwd) {
        getCommonData();
        httpReqData.put("account", account);
        httpReqData.put("password", pwd);
        String login_sign = GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey);
        httpReqData.put("sign", login_sign);
        String loginToString = GarmeVikMap2String.mapToString(httpReqData);
        return loginToString;
    }

    /* 绑定手机接口 */
    public static String bindPhone(String code, String password) {
        getCommonData();
        httpReqData.put("account", GarmeVikPlatform.getInstance().mUserInfo.getUserAccount());
        httpReqData.put("token", GarmeVikPlatform.getInstance().mUserInfo.getUserToken());
        httpReqData.put("email", password);
        httpReqData.put("code", code);
        String bind_sign = GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey);
        httpReqData.put("sign", bind_sign);
        String bindToString = GarmeVikMap2String.mapToString(httpReqData);
        return bindToString;
    }

    /* 创建订单接口*/
    public static String createOrder(HuChipayInfo payInfo) {
        getCommonData();
        httpReqData.put("account", GarmeVikPlatform.getInstance().mUserInfo.getUserAccount());
        httpReqData.put("token", GarmeVikPlatform.getInstance().mUserInfo.getUserToken());
        httpReqData.put("user_id", payInfo.user_id);
        httpReqData.put("goods_id", payInfo.goods_id);
        httpReqData.put("goods_name", payInfo.goods_name.toLowerCase());
        httpReqData.put("amount", payInfo.amount);
        httpReqData.put("game_trade_no", payInfo.game_trade_no);
        httpReqData.put("server_id", payInfo.server_id);
        httpReqData.put("server_name", payInfo.server_name.toLowerCase());
        httpReqData.put("role_id", payInfo.role_id);
        httpReqData.put("role_name", payInfo.role_name.toLowerCase());
        httpReqData.put("role_level", payInfo.role_level);
        String create_sign = GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey);
        httpReqData.put("sign", create_sign);
        String createToString = GarmeVikMap2String.mapToString(httpReqData);
        return createToString;
    }

    /* 第三方登陆接口 */
    public static String thirdPartyLogin(String openId, String token) {
        getCommonData();
        httpReqData.put("user_id", openId);
        httpReqData.put("token", token);
        String partyLogin_sign = GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey);
        httpReqData.put("sign", partyLogin_sign);
        String partyLoginToString = GarmeVikMap2String.mapToString(httpReqData);
        return partyLoginToString;
    }

    /* google订单验证接口 */
    public static String googleCallback(String payment_token, int status, String idInfo, String fileName) {
        getCommonData();
        httpReqData.put("trade_no", payment_token);
        httpReqData.put("code", status);
        httpReqData.put("purchase_data", idInfo);
        httpReqData.put("data_signature", fileName);
        String googlesign = GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey);
        httpReqData.put("sign", googlesign);
        String googleToString = GarmeVikMap2String.mapToString(httpReqData);
        return googleToString;
    }

    /* onestore 订单验证接口 */
    public static String oneStoreCallbakc(String idInfo, String fileName) {
        getCommonData();
        httpReqData.put("purchase_data", idInfo);
        httpReqData.put("data_signature", fileName);
        String oneStoresign = GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey);
        httpReqData.put("sign", oneStoresign);
        String oneStoreToString = GarmeVikMap2String.mapToString(httpReqData);
        return oneStoreToString;
    }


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
    public static Map<String, Object> getadInfor() {
        getCommonData();
        httpReqData.put("user_id", GarmeVikPlatform.getInstance().mUserInfo.getUserId());
        return httpReqData;
    }


    public static String correlation(int api_type, String openid, String token) {
        getCommonData();
        String correlation_sign;
        if (api_type == 0) {
            httpReqData.put("token", token);
            httpReqData.put("user_id", openid);
        } else if (api_type == 1) {
            httpReqData.put("bind_openid", openid);
            httpReqData.put("bind_token", token);
            httpReqData.put("token", GarmeVikPlatform.getInstance().mUserInfo.getUserToken());
            httpReqData.put("account", GarmeVikPlatform.getInstance().mUserInfo.getUserAccount());
        }
        correlation_sign = GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey);
        httpReqData.put("sign", correlation_sign);
        String correlationToString = GarmeVikMap2String.mapToString(httpReqData);
        return correlationToString;
    }

    public static String errorReport(String reprot_req){
        getCommonData();
        String errorReport_sign;
        httpReqData.put("event", "1");
        httpReqData.put("content", reprot_req);
        errorReport_sign = GarmeVikMD5.md5(httpReqData, GarmeVikSDKBean.appKey);
        httpReqData.put("sign", errorReport_sign);
        String reportToString = GarmeVikMap2String.mapToString(httpReqData);
        return reportToString;
    }
}

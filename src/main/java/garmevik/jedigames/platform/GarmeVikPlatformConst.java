/*
 * Endpoints, LINE settings and activity request codes used by the platform class. The first_up,
 * create_order and Google pay callback endpoints share one host, and the account endpoints use
 * another. The request codes are matched in onActivityResult, so they must differ from each other
 * and from GameConfig.GOOGLE_PLAY_LOGIN_CODE.
 */
package garmevik.jedigames.platform;

public class GarmeVikPlatformConst {
    public static final String URL_FIRST_UP = "https://hw-sdk-server.example/api/user/first_up";
    public static final String URL_GUEST_REGISTER = "https://sdk-server.example/api/user/guest_register";
    public static final String URL_USER_LOGIN = "https://sdk-server.example/api/user/login";
    public static final String URL_FACEBOOK_CORRELATION = "https://sdk-server.example/api/user/bind_facebook";
    public static final String URL_GOOGLE_CORRELATION = "https://sdk-server.example/api/user/bind_google";
    public static final String URL_LINE_CORRELATION = "https://sdk-server.example/api/user/bind_line";
    public static final String URL_THIRD_FACEBOOK_LOGIN = "https://sdk-server.example/api/user/facebook_login";
    public static final String URL_THIRD_GOOGLE_LOGIN = "https://sdk-server.example/api/user/google_login";
    public static final String URL_THIRD_LINE_LOGIN = "https://sdk-server.example/api/user/line_login";
    public static final String URL_CREATE_ORDER = "https://hw-sdk-server.example/api/pay/create_order";
    public static final String URL_GOOGLE_CALLBACK = "https://hw-sdk-server.example/api/pay/callback_google";

    /**
     * Used by lineCorrelation to build the LINE login intent.
     */
    public static final String LINE_CHANNEL_ID = "YOUR_LINE_CHANNEL_ID";
    public static final int FACEBOOK_SHARE_CODE = 10002;
    public static final int LINE_LOGIN_CODE = 10003;
}

/*
 * Holds process-wide static values: device and game fields set by init, server switches from
 * first_up, and bind flags from the login answer.
 */
package garmevik.jedigames.platform;

/**
 * Device, game and server-switch values shared by the requests and the screens.
 */
public class GarmeVikSDKBean {
    public static String language = "";
    public static String packageId = "";
    public static String gameID = "";
    public static String appKey = "";
    public static String androidID = "";
    public static String device_type = "";
    public static String imei = "";
    public static String device_os = "android";
    public static String device_system = "";
    public static String sdk_version = "1.0";
    public static String device_factory = "";
    public static String device_screen = "";
    public static String net_work = "";
    public static String uuid = "";
    public static String mac = "";
    public static String google_adid = "";

    /**
     * Server switches keep these defaults unless first_up answers with code 0.
     */
    public static String is_channel_open = "1";
    public static int charge_type_gate = 0;
    public static boolean isOpenLineButton = false;
    /**
     * Bind flags are set again from each successful login answer.
     */
    public static boolean isBindGoogle = false;
    public static boolean isBindFacebook = false;
    public static boolean isBindLine = false;
}

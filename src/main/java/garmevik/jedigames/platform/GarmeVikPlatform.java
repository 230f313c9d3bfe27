/*
 * Singleton SDK facade that the game drives. init records device data and manifest meta-data, then
 * asks the server which features are on. Login, pay and provider bindings post through
 * GarmeVikHttpRequest and report back through listeners the game registers beforehand. Facebook,
 * Google and LINE sign-ins share one pending correlation slot, which onActivityResult fills and
 * empties once the host activity forwards its results. Payment first creates a server order, then
 * either runs Google Play Billing with the order number as account id or opens the order's pay
 * page. State is shared through static fields here and in GarmeVikSDKBean, so init must run before
 * any other call.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.Common.Utils.GameConfig;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK entry point. Server answers arrive on GarmeVikHttpRequest's worker thread, so anything that
 * touches views from there goes through sActivity.runOnUiThread.
 */
public class GarmeVikPlatform {
    /**
     * Created lazily by getInstance; the synchronized method makes concurrent first calls share
     * one instance.
     */
    private static GarmeVikPlatform instance;
    /**
     * Set by init and used by every later call for dialogs, intents and preferences.
     */
    public static Activity sActivity;
    /**
     * Feature switches from the first_up answer; they stay 0 unless that answer has code 0.
     */
    public static int canuseGoogle, canUsePassion, canuseNL, canUsePlatformCoin;

    /**
     * Filled in place by loginCallback and replaced by an empty object on logout.
     */
    public GarmeVikUserInfo mUserInfo = new GarmeVikUserInfo();
    /**
     * Notified after logout and when a type-0 correlation fails; may be null.
     */
    public GarmeVikLogoutCallback mLogoutCallback;
    /**
     * Must be set before doGuestLogin, which calls it on every outcome.
     */
    private GarmeVikCallback loginListener;
    private GarmeVikBindCallback bindCallback;
    private GarmeVikShareCallback shareCallback;
    private GarmeVikPayCallback payCallback;
    /**
     * Order details kept by doPay and read later by payWith and buyOnGooglePlay.
     */
    private HuChipayInfo payInfo;
    /**
     * Built on the first Google purchase and reused for all later ones.
     */
    private BillingClient billingClient;
    /**
     * Gets every forwarded activity result so the Facebook login can complete.
     */
    private final CallbackManager fbCallbackManager = CallbackManager.Factory.create();
    // the correlation waiting for its sign-in result
    private GarmeVikCorrelationCallback correlationCallback;
    /**
     * Endpoint and apiType of the pending correlation, read when the provider token is posted.
     */
    private String correlationUrl;
    private int correlationType;

    public static synchronized GarmeVikPlatform getInstance() {
        if (instance == null) {
            instance = new GarmeVikPlatform();
        }
        return instance;
    }

    /* a server answer {"code","msg","data"}; a failed request counts as code -1 with the error as msg */
    private abstract static class Answer implements GarmeVikRequestCallback {
        /**
         * data is null when the request failed or the answer has no data object; each subclass
         * here reads data only when code is 0.
         */
        abstract void answer(int code, String msg, JSONObject data) throws JSONException;

        @Override
        public void onSuccess(String response) throws JSONException {
            // A body that is not JSON, or that lacks an integer code, throws JSONException out of
            // onSuccess before answer runs.
            JSONObject json = new JSONObject(response);
            answer(json.getInt("code"), json.optString("msg"), json.optJSONObject("data"));
        }

        @Override
        public void onError(String error) throws JSONException {
            // Failed requests reach the same answer method with code -1 and data null.
            answer(-1, error, null);
        }
    }

    /**
     * Call first, with the host activity. Permissions are only checked and logged, never
     * requested. callback gets true only when first_up answers with code 0.
     */
    public void init(Activity activity, boolean debug, List<String> permissions, final GarmeVikAuthorizeCallback callback) {
        sActivity = activity;
        GarmeVikPlatformLogger.debug = debug;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        GarmeVikSDKBean.androidID = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        GarmeVikSDKBean.device_type = Build.MODEL;
        GarmeVikSDKBean.device_system = Build.VERSION.RELEASE;
        GarmeVikSDKBean.device_factory = Build.MANUFACTURER;
        GarmeVikSDKBean.device_screen = metrics.widthPixels + "x" + metrics.heightPixels;
        GarmeVikSDKBean.language = Locale.getDefault().getLanguage();
        try {
            // numbers in meta-data come back as Integer
            Bundle meta = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // String.valueOf turns a missing key into the text "null" instead of throwing.
            GarmeVikSDKBean.gameID = String.valueOf(meta.get("GARMEVIK_GAME_ID"));
            GarmeVikSDKBean.packageId = String.valueOf(meta.get("GARMEVIK_PACKAGE_ID"));
            GarmeVikSDKBean.appKey = String.valueOf(meta.get("GARMEVIK_APP_KEY"));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the ids and key keep their GarmeVikSDKBean defaults and
            // requests are sent with them.
            e.printStackTrace();
        }
        for (String permission : permissions) {
            if (activity.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                GarmeVikPlatformLogger.doLogger("permission not granted: " + permission);
            }
        }
        // The answer runs on the request thread. The switches are stored before authorize is
        // called, so the game can already read them inside its callback.
        GarmeVikHttpRequest.doPost(activity, GarmeVikPlatformConst.URL_FIRST_UP, GarmeVikHttpParams.firstUp(), new Answer() {
            @Override
            void answer(int code, String msg, JSONObject data) throws JSONException {
                if (code == 0) {
                    // Each of these fields must be present when code is 0; otherwise getInt throws
                    // and authorize is never called.
                    canuseGoogle = data.getInt("canuseGoogle");
                    canUsePassion = data.getInt("canUsePassion");
                    canuseNL = data.getInt("canuseNL");
                    canUsePlatformCoin = data.getInt("canUsePlatformCoin");
                    GarmeVikSDKBean.is_channel_open = data.getString("is_channel_open");
                    GarmeVikSDKBean.charge_type_gate = data.getInt("charge_type_gate");
                    GarmeVikSDKBean.isOpenLineButton = data.getInt("isOpenLineButton") == 1;
                }
                callback.authorize(code == 0);
            }
        });
    }

    /* logs in the account kept on this device, or registers a guest when there is none */
    public void doGuestLogin() {
        String[] local = GarmeVikLocalUser.readLocalUser(sActivity);
        String url = local == null ? GarmeVikPlatformConst.URL_GUEST_REGISTER : GarmeVikPlatformConst.URL_USER_LOGIN;
        // The guest register and account login answers are handled by the same code below.
        String params = local == null ? GarmeVikHttpParams.guestRegister() : GarmeVikHttpParams.userLogin(local[0], local[1]);
        GarmeVikHttpRequest.doPost(sActivity, url, params, new Answer() {
            @Override
            void answer(int code, String msg, JSONObject data) throws JSONException {
                if (code != 0) {
                    loginListener.callback(code, null, null);
                    return;
                }
                String account = data.getString("account");
                // The server's account and password replace the kept ones, so a registered guest
                // logs in with them next time.
                GarmeVikLocalUser.writeLocalUser(sActivity, account, data.getString("password"));
                // Bind flags go to GarmeVikSDKBean for the screens; a missing field counts as 0,
                // that is, not bound.
                GarmeVikSDKBean.isBindGoogle = data.optInt("is_bind_google") == 1;
                GarmeVikSDKBean.isBindFacebook = data.optInt("is_bind_fb") == 1;
                GarmeVikSDKBean.isBindLine = data.optInt("is_bind_line") == 1;
                // User info is filled before the bind-email screen opens, so the login that screen
                // reports later carries it.
                loginCallback(data);
                // the bind-email screen reports the login itself when it closes
                long hiddenUntil = (Long) GarmeVikSharedPreferencesUtils.getParam(sActivity, "night_time" + account, 0L);
                // The screen opens only when the answer has no email and getTimeStamp has reached
                // the stored time; e.g. with nothing stored and no email, it opens.
                if (data.optString("email").isEmpty() && GarmeVikUtil.getTimeStamp() >= hiddenUntil) {
                    // Posted to the UI thread because this answer runs on the request worker
                    // thread.
                    sActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new GarmeVikActivityBindPhone(sActivity).show();
                        }
                    });
                } else {
                    // Otherwise the game is told right away with code 0.
                    doCpLoginCallback();
                }
            }
        });
    }

    /**
     * Copies the login answer into mUserInfo; opt* turns absent fields into empty strings or 0.
     */
    public void loginCallback(JSONObject data) {
        mUserInfo.userId = data.optString("user_id");
        mUserInfo.userToken = data.optString("token");
        mUserInfo.userNickName = data.optString("nickname");
        mUserInfo.headurl = data.optString("headurl");
        mUserInfo.time = data.optString("time");
        mUserInfo.sign = data.optString("sign");
        mUserInfo.userAccount = data.optString("account");
        mUserInfo.isBindGoogle = data.optInt("is_bind_google");
        mUserInfo.isBindFB = data.optInt("is_bind_fb");
    }

    /**
     * Reports success with the current mUserInfo; the login listener must already be set.
     */
    public void doCpLoginCallback() {
        loginListener.callback(0, mUserInfo, null);
    }

    public void setLoginCallbackListener(GarmeVikCallback callback) {
        loginListener = callback;
    }

    public void setLogoutCallbackListener(GarmeVikLogoutCallback callback) {
        mLogoutCallback = callback;
    }

    public void setBindCallback(GarmeVikBindCallback callback) {
        bindCallback = callback;
    }

    /**
     * Forwards a bind result to the game; setBindCallback must have been called first.
     */
    public void bindResultCallback2CP(int code, String msg) {
        bindCallback.result(code, msg);
    }

    /**
     * Forgets the user by replacing mUserInfo, then notifies the logout listener if one is set; no
     * server request is made.
     */
    public void doLogout() {
        mUserInfo = new GarmeVikUserInfo();
        if (mLogoutCallback != null) {
            mLogoutCallback.onSuccess();
        }
    }

    /**
     * Opens the account-settings dialog on sActivity, so it must be called on the UI thread.
     */
    public void showBindOrSwitch() {
        new GarmeVikDialogAccountSetting(sActivity).show();
    }

    /**
     * Confirmation dialog that the back key cannot dismiss; the buttons report 0 to exit or 1 to
     * stay.
     */
    public void doExit(final GarmeVikExitCallback callback) {
        new AlertDialog.Builder(sActivity)
                .setMessage(GarmeVikResourcesManager.getString(sActivity, "garmevik_exit_msg"))
                .setPositiveButton(GarmeVikResourcesManager.getString(sActivity, "garmevik_exit_ok"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExit(0, "exit");
                    }
                })
                .setNegativeButton(GarmeVikResourcesManager.getString(sActivity, "garmevik_exit_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExit(1, "cancel");
                    }
                })
                .setCancelable(false)
                .show();
    }

    /* shares the image, or the text alone when uri is null, to the Facebook app */
    public void fbShare(Uri uri, String text, GarmeVikShareCallback callback) {
        // Kept so onActivityResult can report the share outcome.
        shareCallback = callback;
        // Targets only the Facebook app's package, so the start fails at once if that app is
        // absent.
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.facebook.katana").putExtra(Intent.EXTRA_TEXT, text);
        if (uri != null) {
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            intent.setType("text/plain");
        }
        try {
            sActivity.startActivityForResult(intent, GarmeVikPlatformConst.FACEBOOK_SHARE_CODE);
        } catch (ActivityNotFoundException e) {
            // No app to share to counts as not shared (0).
            callback.callback(0);
        }
    }

    /* apiType 1 binds the provider account to the current one, 0 logs in with it */
    public void facebookCorrelation(int apiType, GarmeVikCorrelationCallback callback, String url) {
        // Stores type, callback and endpoint before any sign-in UI starts, so the result handlers
        // can find them.
        keepCorrelation(apiType, callback, url);
        // Registers a fresh callback on each call; results reach it through onActivityResult,
        // which feeds fbCallbackManager.
        LoginManager.getInstance().registerCallback(fbCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // The Facebook user id and access token are sent to the server as openid and
                // token.
                postCorrelation(result.getAccessToken().getUserId(), result.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                correlationFailed("facebook login cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                correlationFailed(error.getMessage());
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(sActivity, Arrays.asList("public_profile"));
    }

    /**
     * Requests an ID token for the game's server client id; the result returns to onActivityResult
     * under GOOGLE_PLAY_LOGIN_CODE.
     */
    public void googleCorrelation(int apiType, GarmeVikCorrelationCallback callback, String url) {
        keepCorrelation(apiType, callback, url);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(GameConfig.GOOGLE_SERVER_CLIENT_ID).build();
        sActivity.startActivityForResult(GoogleSignIn.getClient(sActivity, gso).getSignInIntent(), GameConfig.GOOGLE_PLAY_LOGIN_CODE);
    }

    /**
     * Starts LINE login; onActivityResult handles it under LINE_LOGIN_CODE.
     */
    public void lineCorrelation(int apiType, GarmeVikCorrelationCallback callback, String url) {
        keepCorrelation(apiType, callback, url);
        sActivity.startActivityForResult(LineLoginApi.getLoginIntent(sActivity, GarmeVikPlatformConst.LINE_CHANNEL_ID),
                GarmeVikPlatformConst.LINE_LOGIN_CODE);
    }

    /**
     * Overwrites any earlier pending correlation, so only the latest caller gets a result.
     */
    private void keepCorrelation(int apiType, GarmeVikCorrelationCallback callback, String url) {
        correlationType = apiType;
        correlationCallback = callback;
        correlationUrl = url;
    }

    /* the pending correlation gets one result; a sign-in nobody asked for here is ignored */
    private GarmeVikCorrelationCallback takeCorrelation() {
        // The slot is cleared before returning, so a second result for the same sign-in finds null
        // and is dropped.
        GarmeVikCorrelationCallback callback = correlationCallback;
        correlationCallback = null;
        return callback;
    }

    /**
     * Posts the provider id and token to the stored endpoint. The raw response text goes to the
     * callback unparsed.
     */
    private void postCorrelation(String openid, String token) {
        final GarmeVikCorrelationCallback callback = takeCorrelation();
        if (callback == null) {
            return;
        }
        // correlationUrl and correlationType are read from the fields at the moment of posting.
        GarmeVikHttpRequest.doPost(sActivity, correlationUrl, GarmeVikHttpParams.correlation(correlationType, openid, token), new GarmeVikRequestCallback() {
            @Override
            public void onSuccess(String response) {
                callback.result(0, response);
            }

            @Override
            public void onError(String error) {
                // A transport failure reports -1 with a JSON-wrapped error. For a type-0
                // correlation it also calls the logout listener's onFail.
                callback.result(-1, failure(error));
                switchFailed();
            }
        });
    }

    /**
     * Handles a provider-side cancel or error; it does nothing when no correlation is pending.
     */
    private void correlationFailed(String reason) {
        GarmeVikCorrelationCallback callback = takeCorrelation();
        if (callback != null) {
            callback.result(-1, failure(reason));
            switchFailed();
        }
    }

    /* a switch (type 0) that fails is reported through the logout listener */
    private void switchFailed() {
        // correlationType still holds the failed request's type, because takeCorrelation clears
        // only the callback.
        if (correlationType == 0 && mLogoutCallback != null) {
            mLogoutCallback.onFail();
        }
    }

    /* the screens parse every result's msg as a server answer */
    private static String failure(String reason) {
        // quote escapes and wraps the text, e.g. a reason of timeout gives
        // {"code":-1,"msg":"timeout"}.
        return "{\"code\":-1,\"msg\":" + JSONObject.quote(reason) + "}";
    }

    /**
     * Keeps the order details and callback, then shows the pay-method chooser; the choose* methods
     * below read payInfo afterwards.
     */
    public void doPay(HuChipayInfo info, GarmeVikPayCallback callback) {
        payInfo = info;
        payCallback = callback;
        new GarmeVikDialogChoosePay(sActivity, null, info.amount, info.goods_name).showDialog();
    }

    /**
     * Reports to the game; doPay must already have set payCallback.
     */
    public void doCpPayCallback(int code, String msg) {
        payCallback.callback(code, msg);
    }

    public void chooseGoogle() {
        payWith("google");
    }

    public void chooseInnerPay() {
        payWith("inner");
    }

    public void chooseCardPay() {
        payWith("card");
    }

    public void chooseChannelPay() {
        payWith("channel");
    }

    public void chooseNLPay() {
        payWith("nl");
    }

    /* creates the order, then buys through Google Play or opens the channel's pay page */
    private void payWith(final String channel) {
        // Each channel creates the same server order from payInfo; only the step after that
        // depends on channel.
        GarmeVikHttpRequest.doPost(sActivity, GarmeVikPlatformConst.URL_CREATE_ORDER, GarmeVikHttpParams.createOrder(payInfo), new Answer() {
            @Override
            void answer(int code, String msg, JSONObject data) throws JSONException {
                if (code != 0) {
                    doCpPayCallback(code, msg);
                    return;
                }
                final String orderNo = data.getString("order_no");
                // The channel is appended with an ampersand, e.g. a pay_url ending in ?id=7
                // becomes ?id=7&channel=nl.
                final String payUrl = data.getString("pay_url") + "&channel=" + channel;
                // Back on the UI thread to start the billing flow or the pay page.
                sActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (channel.equals("google")) {
                            buyOnGooglePlay(orderNo);
                        } else {
                            // Non-Google channels open the URL in whatever app handles it; no pay
                            // result is reported from this path.
                            sActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl)));
                        }
                    }
                });
            }
        });
    }

    private void buyOnGooglePlay(final String orderNo) {
        // One client and one purchase listener serve all purchases; the listener reads payCallback
        // when each result arrives.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(sActivity).setListener(new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                    if (responseCode != BillingClient.BillingResponse.OK) {
                        // Billing codes map to the game's codes: 1 for a user cancel, 2 for any
                        // other error, with the billing code added to the message.
                        boolean cancelled = responseCode == BillingClient.BillingResponse.USER_CANCELED;
                        doCpPayCallback(cancelled ? 1 : 2, cancelled ? "pay cancelled" : "pay failed: " + responseCode);
                        return;
                    }
                    // Each returned purchase is verified separately, so several purchases produce
                    // several pay callbacks.
                    for (Purchase purchase : purchases) {
                        verifyPurchase(purchase);
                    }
                }
            }).build();
        }
        // Connects on every purchase; the flow launches only after setup reports OK.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    // The SKU comes from payInfo.goods_id and the server order number is passed as
                    // the account id.
                    billingClient.launchBillingFlow(sActivity, BillingFlowParams.newBuilder().setSku(payInfo.goods_id)
                            .setType(BillingClient.SkuType.INAPP).setAccountId(orderNo).build());
                } else {
                    doCpPayCallback(2, "google play unavailable: " + responseCode);
                }
            }

            // A dropped connection is not reported; the next purchase connects again.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /* only the server's code 0 makes the purchase paid (and consumed) */
    private void verifyPurchase(final Purchase purchase) {
        // Sends the purchase token, a literal 0, the original purchase JSON and the signature.
        String params = GarmeVikHttpParams.googleCallback(purchase.getPurchaseToken(), 0, purchase.getOriginalJson(), purchase.getSignature());
        GarmeVikHttpRequest.doPost(sActivity, GarmeVikPlatformConst.URL_GOOGLE_CALLBACK, params, new Answer() {
            @Override
            void answer(int code, String msg, JSONObject data) {
                if (code == 0) {
                    // Consumption happens only after the server accepts the purchase, so an
                    // unverified purchase stays owned; the consume outcome is only logged.
                    billingClient.consumeAsync(purchase.getPurchaseToken(), new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(int consumeCode, String token) {
                            GarmeVikPlatformLogger.doLogger("consume " + token + ": " + consumeCode);
                        }
                    });
                }
                // The server's code and message reach the game whether or not it accepted the
                // purchase.
                doCpPayCallback(code, msg);
            }
        });
    }

    /**
     * The host activity must forward every result here. Facebook's manager sees all of them; the
     * rest are routed by request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        fbCallbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GarmeVikPlatformConst.FACEBOOK_SHARE_CODE) {
            // RESULT_OK counts as shared (1); any other result, e.g. RESULT_CANCELED, counts as 0.
            shareCallback.callback(resultCode == Activity.RESULT_OK ? 1 : 0);
        } else if (requestCode == GameConfig.GOOGLE_PLAY_LOGIN_CODE) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (task.isSuccessful()) {
                // The Google account id and ID token are sent as openid and token.
                postCorrelation(task.getResult().getId(), task.getResult().getIdToken());
            } else {
                // A failed or cancelled Google sign-in reports -1 with the exception's message.
                correlationFailed(task.getException().getMessage());
            }
        } else if (requestCode == GarmeVikPlatformConst.LINE_LOGIN_CODE) {
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            if (result.getResponseCode() == LineApiResponseCode.SUCCESS) {
                // The LINE profile user id and access token string are posted.
                postCorrelation(result.getLineProfile().getUserId(), result.getLineCredential().getAccessToken().getTokenString());
            } else {
                // Any other LINE response code, cancel included, fails the correlation with that
                // code in the message.
                correlationFailed("line login " + result.getResponseCode());
            }
        }
    }

    /**
     * Lifecycle hooks for the host to call; they do nothing.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Hides the request loading indicator so it does not outlive the activity.
     */
    public void onDestroy() {
        GarmeVikUtil.hideHttpLoading(sActivity);
    }
}

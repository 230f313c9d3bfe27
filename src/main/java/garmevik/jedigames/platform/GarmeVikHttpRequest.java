/*
 * Sends SDK requests as HTTP POSTs, each on a new background thread, and hands the response body
 * or an error text to a GarmeVikRequestCallback. doPost writes a prebuilt parameter string through
 * HttpURLConnection and, for all but three URLs, shows a loading indicator before the request and
 * hides it afterwards. doPostWithoutLoading posts form pairs through the Apache HttpClient with
 * fixed timeouts. Both invoke the callback on the worker thread, so callers must post any UI work
 * to the main thread themselves. The user agent used by doPostWithoutLoading is filled in only by
 * doPost's call to getUserAgent.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

/*****************************************************************
 * Class description:http 请求类
 ******************************************************************/
public class GarmeVikHttpRequest {
    private static Activity activity;
    private static String url;
    private static Dialog sDialog;

    public static void doPost(Activity context, String requestUrl,
                              String reqParams, GarmeVikRequestCallback httpCallback) {
        activity = context;
        url = requestUrl;
        Log.d("garmevik","url ="+url);
        // Runs on the caller's thread because it may construct a WebView; the result is cached for
        // doPostWithoutLoading's header and is not used by this request.
        getUserAgent(activity);
        // Google payment callbacks, the first-up call and order creation run without the loading
        // indicator; the finally block tests the same three URLs, so each show is paired with a
        // hide.
        if (!url.equals(GarmeVikPlatformConst.URL_GOOGLE_CALLBACK)
                && !url.equals(GarmeVikPlatformConst.URL_FIRST_UP)
                && !url.equals(GarmeVikPlatformConst.URL_CREATE_ORDER)) {
            GarmeVikUtil.showHttpLoading(activity);
        }
        // the thread reads this request's own arguments: the static fields may hold a later one
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection urlConn = null;
                try {
                    URL JsonUrl = new URL(requestUrl);
                    GarmeVikPlatformLogger.doLogger("Http请求链接：" + JsonUrl);
                    urlConn = (HttpURLConnection) JsonUrl
                            .openConnection();
                    urlConn.setRequestMethod("POST");
                    urlConn.setDoOutput(true);
                    OutputStream out = urlConn.getOutputStream();
                    out.write(reqParams.getBytes("UTF-8"));
                    out.close();
                    //http 请求结果
                    int httpCode = urlConn.getResponseCode();
                    // Only status 200 counts as success; any other status, such as 500, reaches
                    // onError as "Error http code:500".
                    if (httpCode == 200) {
                        //http请求成功
                        String result = changeInputStream(
                                urlConn.getInputStream(), "UTF-8");
                        GarmeVikPlatformLogger.doLogger("Http请求得到的数据：" + result);
                        httpCallback.onSuccess(result);
                    } else {
                        String errmsg = String.format("Error http code:%d", httpCode);
                        httpCallback.onError(errmsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // Network and I/O failures, and exceptions thrown by onSuccess itself,
                        // arrive here and are reported as the exception's toString text.
                        httpCallback.onError(String.valueOf(e));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } finally {
                    if (urlConn != null) {
                        urlConn.disconnect();
                    }
                    if (!requestUrl.equals(GarmeVikPlatformConst.URL_GOOGLE_CALLBACK)
                            && !requestUrl.equals(GarmeVikPlatformConst.URL_FIRST_UP)
                            && !requestUrl.equals(GarmeVikPlatformConst.URL_CREATE_ORDER)) {
                        GarmeVikUtil.hideHttpLoading(context);
                    }
                    if (sDialog != null) {
                        sDialog.dismiss();
                    }
                    sDialog = null;

                }
            }

        }.start();

    }

    private static String changeInputStream(InputStream inputStream,
                                            String encode) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        String result = "";
        // Chunks are collected as raw bytes and decoded only once at the end, so a multi-byte
        // UTF-8 character split across two 1024-byte reads still decodes correctly.
        while ((len = inputStream.read(data)) != -1) {
            outputStream.write(data, 0, len);
        }
        result = new String(outputStream.toByteArray(), encode);
        inputStream.close();
        return result;
    }


    private static String sUserAgent;

    private static String getUserAgent(Context context) {
        // Creates a WebView only on the first call and keeps its default user agent string; later
        // calls return the cached value.
        if (sUserAgent == null) {
            WebView webView = new WebView(context);
            webView.layout(0, 0, 0, 0);
            sUserAgent = webView.getSettings().getUserAgentString();
        }

        return sUserAgent;
    }


    public static void doPostWithoutLoading(
            final String url,
            final List<NameValuePair> params,
            final GarmeVikRequestCallback callback) {
        new Thread() {
            @Override
            public void run() {
                HttpClient client = new DefaultHttpClient();
                try {
                    HttpPost httpPost = new HttpPost(url);
                    httpPost.setHeader("USER-agent", sUserAgent);
                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
                            "UTF-8");
                    httpPost.setEntity(entity);
                    // Reads time out after 5000 ms and connecting times out after 10000 ms; either
                    // timeout lands in the catch block below.
                    client.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT,
                            5000);
                    client.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
                    HttpResponse response = client.execute(httpPost);
                    int httpCode = response.getStatusLine().getStatusCode();
                    //http请求成功
                    if (httpCode == 200) {
                        HttpEntity resEntity = response.getEntity();
                        String resString = EntityUtils.toString(resEntity);
                        callback.onSuccess(resString);
                    } else {
                        callback.onError(String.format("http status code:%d", httpCode));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // getMessage may be null, which String.format renders as the text "null".
                        callback.onError(String.format("%s", e.getMessage()));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } finally {
                    // Each call builds its own client, so shutting down its connection manager
                    // here releases that call's connections whether the request succeeded or
                    // failed.
                    client.getConnectionManager().shutdown();
                }
            }
        }.start();

    }
}

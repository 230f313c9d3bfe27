/*
 * Runs a GET request on a new background thread and reports the response body, or any exception,
 * to an optional listener. The listener is called on that worker thread, not on the caller's, so
 * callers that touch UI must switch threads themselves.
 */
package com.Common.Utils.Http;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

    public static void sendHttpRequest(String address, HttpCallbackListener listener) {

        // A fresh thread is started for each call, and nothing limits how many requests run at
        // once.
        new Thread(new Runnable() {
            @Override
            public void run() {

                HttpURLConnection con = null;
                try {
                    URL url = new URL(address);
                    con = (HttpURLConnection) url.openConnection();
                    con.setRequestMethod("GET");
                    con.setConnectTimeout(8000);
                    con.setReadTimeout(8000);
                    con.setDoInput(true);
                    con.setDoOutput(false);
                    InputStream in = con.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line;
                    // readLine strips line terminators, so a multi-line body arrives with its
                    // lines joined and no newline between them.
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    if (listener != null) {
                        listener.onFinish(response.toString());
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onError(e);
                    }
                } finally {
                    // Disconnect runs on success and on failure alike; con stays null if the URL
                    // could not be built.
                    if (con != null) {
                        con.disconnect();
                    }
                }

            }
        }).start();
    }
}

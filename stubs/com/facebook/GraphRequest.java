// Stand-in for the Facebook SDK (not available here): answers "me" from the token's kept user.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken token;
    private final GraphJSONObjectCallback callback;

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    /** Answers on the main looper: {"id","name"} of the token's user, or a null object without a token. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject object = null;
                if (token != null) {
                    try {
                        object = new JSONObject().put("id", token.getUserId()).put("name", token.name);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
                callback.onCompleted(object, new GraphResponse());
            }
        });
    }
}

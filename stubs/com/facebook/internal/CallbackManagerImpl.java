// Stand-in for the Facebook SDK (not available here): a CallbackManager holding one login callback.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

public final class CallbackManagerImpl implements CallbackManager {
    public static final int LOGIN_REQUEST_CODE = 64206;
    private FacebookCallback<LoginResult> loginCallback;

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || loginCallback == null) {
            return false;
        }
        String error = data == null ? null : data.getStringExtra("error");
        String id = data == null ? null : data.getStringExtra("id");
        String token = data == null ? null : data.getStringExtra("token");
        if (error != null) {
            loginCallback.onError(new FacebookException(error));
        } else if (resultCode == Activity.RESULT_OK && id != null && token != null) {
            // The token carries no list of granted permissions, unlike a Facebook SDK token, which
            // records them.
            AccessToken accessToken = new AccessToken(token, id, data.getStringExtra("name"));
            AccessToken.setCurrentAccessToken(accessToken);
            loginCallback.onSuccess(new LoginResult(accessToken));
        } else {
            loginCallback.onCancel();
        }
        return true;
    }
}

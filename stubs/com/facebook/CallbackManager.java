// Stand-in for the Facebook SDK (not available here): routes activity results to the login callback.
// LoginManager.logInWithReadPermissions starts Intent "com.facebook.LOGIN" (String list extra
// "permissions") with startActivityForResult, request code 64206. Answer it by passing the result
// to onActivityResult (requestCode 64206; other codes return false):
//   String extra "error"                                  -> onError(new FacebookException(error))
//   resultCode RESULT_OK and String extras "id", "token"
//   (optional "name")                                     -> current AccessToken becomes that user,
//                                                            onSuccess(new LoginResult(token))
//   anything else                                         -> onCancel()
// Callbacks run synchronously on the caller's thread.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}

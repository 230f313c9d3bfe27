// Stand-in for the LINE Login SDK (not available here): reads the login from the login screen's result intent.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

public final class LineLoginApi {
    public static Intent getLoginIntent(Context context, String channelId) {
        return new Intent("com.linecorp.linesdk.auth.LOGIN").putExtra("channelId", channelId);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        String userId = data == null ? null : data.getStringExtra("userId");
        String accessToken = data == null ? null : data.getStringExtra("accessToken");
        if (userId == null || accessToken == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null);
        }
        return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineProfile(userId),
                new LineCredential(new LineAccessToken(accessToken)));
    }
}

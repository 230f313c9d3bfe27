// Stand-in for the Adjust SDK (not available here): the answer for a tracked event.
package com.adjust.sdk;

public class AdjustEventSuccess {
    public String eventToken;
    public String callbackId;
    public String adid;
    public String message;

    public AdjustEventSuccess(String eventToken, String callbackId, String adid, String message) {
        this.eventToken = eventToken;
        this.callbackId = callbackId;
        this.adid = adid;
        this.message = message;
    }
}

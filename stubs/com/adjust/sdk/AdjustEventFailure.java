// Stand-in for the Adjust SDK (not available here): the answer for an event that failed.
package com.adjust.sdk;

public class AdjustEventFailure {
    public String eventToken;
    public String callbackId;
    public String adid;
    public String message;

    public AdjustEventFailure(String eventToken, String callbackId, String adid, String message) {
        this.eventToken = eventToken;
        this.callbackId = callbackId;
        this.adid = adid;
        this.message = message;
    }
}

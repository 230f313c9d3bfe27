// Stand-in for the Adjust SDK (not available here): the answer for a tracked session.
package com.adjust.sdk;

public class AdjustSessionSuccess {
    public String adid;
    public String message;

    public AdjustSessionSuccess(String adid, String message) {
        this.adid = adid;
        this.message = message;
    }
}

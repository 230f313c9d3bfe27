// Stand-in for the Adjust SDK (not available here): the answer for a session that failed.
package com.adjust.sdk;

public class AdjustSessionFailure {
    public String adid;
    public String message;

    public AdjustSessionFailure(String adid, String message) {
        this.adid = adid;
        this.message = message;
    }
}

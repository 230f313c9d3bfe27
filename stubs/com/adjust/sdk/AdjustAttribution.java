// Stand-in for the Adjust SDK (not available here): the attribution made when a session starts.
package com.adjust.sdk;

public class AdjustAttribution {
    public String trackerToken;
    public String trackerName;
    public String network;
    public String adid;

    public AdjustAttribution(String trackerToken, String trackerName, String network, String adid) {
        this.trackerToken = trackerToken;
        this.trackerName = trackerName;
        this.network = network;
        this.adid = adid;
    }

    @Override
    public String toString() {
        return "trackerToken:" + trackerToken + " trackerName:" + trackerName + " network:" + network + " adid:" + adid;
    }
}

/*
 * Resolves a host name to address strings on an AsyncTask that the constructor starts, and getDNS
 * blocks on that task's result. On UnknownHostException the result is an empty array. If waiting
 * on get throws, the field's current contents are returned instead.
 */
package com.Common.Utils;

import android.os.AsyncTask;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.Security;

class DNSAnalysisDomain extends AsyncTask<String, Integer, String[]> {
    private String mUrl;
    private String[] mAddressesStr = new String[0];

    public DNSAnalysisDomain(String url) {
        mUrl = url;
        execute();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // -1 caches successful lookups forever, 0 disables caching of failed lookups
        Security.setProperty("networkaddress.cache.ttl", String.valueOf(-1));
        Security.setProperty("networkaddress.cache.negative.ttl", String.valueOf(0));
    }

    @Override
    protected String[] doInBackground(String... params) {
        try {
            InetAddress[] addresses = InetAddress.getAllByName(mUrl);
            // The array is sized to the number of addresses found, with one text address per
            // entry, in the order getAllByName returns them.
            mAddressesStr = new String[addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                mAddressesStr[i] = addresses[i].getHostAddress();
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return mAddressesStr;
    }

    public String[] getDNS() {
        try {
            return get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mAddressesStr;
    }
}

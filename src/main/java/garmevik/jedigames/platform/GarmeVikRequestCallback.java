/*
 * Result of one HTTP request: the body text on success, the error text otherwise; either may throw
 * JSONException.
 */
package garmevik.jedigames.platform;

import org.json.JSONException;

public interface GarmeVikRequestCallback {
    void onSuccess(String response) throws JSONException;

    void onError(String error) throws JSONException;
}

/*
 * onSuccess follows a logout; onFail follows a failed type-0 provider correlation.
 */
package garmevik.jedigames.platform;

public interface GarmeVikLogoutCallback {
    void onSuccess();

    void onFail();
}

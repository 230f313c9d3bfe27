/*
 * Receives pay results: the server's code and message, or 1 for cancelled and 2 for a billing
 * failure.
 */
package garmevik.jedigames.platform;

public interface GarmeVikPayCallback {
    void callback(int payCode, String payResult);
}

/*
 * Receives a provider sign-in result: 0 with the server response, or -1 with a JSON error.
 */
package garmevik.jedigames.platform;

public interface GarmeVikCorrelationCallback {
    void result(int code, String msg);
}

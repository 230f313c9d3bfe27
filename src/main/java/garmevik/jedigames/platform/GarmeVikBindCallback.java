/*
 * Receives the bind code and message passed through bindResultCallback2CP.
 */
package garmevik.jedigames.platform;

public interface GarmeVikBindCallback {
    void result(int bindCode, String bindResult);
}

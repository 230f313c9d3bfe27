/*
 * Receives the share outcome: 1 when the share activity returned OK, otherwise 0.
 */
package garmevik.jedigames.platform;

public interface GarmeVikShareCallback {
    void callback(int result);
}

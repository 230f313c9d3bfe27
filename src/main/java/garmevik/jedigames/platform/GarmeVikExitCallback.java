/*
 * Receives the exit choice: 0 with "exit" when confirmed, 1 with "cancel" otherwise.
 */
package garmevik.jedigames.platform;

public interface GarmeVikExitCallback {
    void onExit(int code, String result);
}

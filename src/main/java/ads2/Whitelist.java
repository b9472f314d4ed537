/*
 * Callback interface with one method, which receives each revenue event as a JSON string.
 */
package ads2;

/**
 * Receives the revenue JSON of each paid ad (MediationManager.notifyCallback).
 */
public interface Whitelist {

    void onCallback(String json);
}

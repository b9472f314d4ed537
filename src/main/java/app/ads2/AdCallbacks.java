package app.ads2;

/**
 * The ad callbacks of the format managers: the same six callbacks as {@link app.ads.AdCallback}.
 */
public interface AdCallbacks extends app.ads.AdCallback {
}

package cache;

/**
 * A response that is being written into the cache.
 */
public interface CachedResponse {
}

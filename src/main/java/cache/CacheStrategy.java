package cache;

/**
 * The cache's decision for one request: serve from the network, from the cache, or both.
 */
public interface CacheStrategy {
}

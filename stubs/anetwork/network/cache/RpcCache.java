// Stand-in for the network SDK (no registry serves it): a cached response and its state.
package anetwork.network.cache;

public class RpcCache {

    public enum CacheStatus {
        FRESH, NEED_UPDATE, TIMEOUT
    }
}

package deps.zcache.bridge.network;

/**
 * Told the outcome of a request the resource cache sent through its proxy (nothing in the program
 * calls it through this type).
 */
public interface ProxyRequestCallback {
}

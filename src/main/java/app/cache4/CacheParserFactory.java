/*
 * Maps an mtop cache status to the parser for it: FRESH and NEED_UPDATE each get their own parser,
 * and null or any other status gets EmptyCacheParser. A new parser is built on each call.
 */
package app.cache4;

import anetwork.network.cache.RpcCache;

import mtopsdk.mtop.cache.handler.ICacheParser;

public class CacheParserFactory {
    public static ICacheParser createParser(RpcCache.CacheStatus cacheStatus) {
        ICacheParser needUpdateCacheParser;
        // Needed because a switch on a null enum throws NullPointerException.
        if (cacheStatus == null) {
            return new EmptyCacheParser();
        }
        switch (cacheStatus) {
            case FRESH:
                needUpdateCacheParser = new FreshCacheParser();
                break;
            case NEED_UPDATE:
                needUpdateCacheParser = new NeedUpdateCacheParser();
                break;
            default:
                needUpdateCacheParser = new EmptyCacheParser();
                break;
        }
        return needUpdateCacheParser;
    }
}

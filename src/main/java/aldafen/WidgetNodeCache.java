/*
 * Keeps one process-wide set of named LRU caches of widget nodes, starting with a single default
 * cache of 100 entries. getNode and putNode check the name and template, look up the cache
 * registered under the name or fall back to the default one, and key entries by the requested
 * name, the template and an engine suffix. All reads and writes of cache entries happen while
 * holding the lock on the caches map.
 */
package aldafen;

import android.util.LruCache;

import androidx.annotation.NonNull;

import com.taobao.android.dinamicx.n0_2;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.util.HashMap;
import java.util.Map;

import cachekey.CacheKeyUtils;
import pelrito.util.TemplateItemUtils;

/**
 * 模板节点缓存对象
 */
public class WidgetNodeCache {

    public final String defaultCacheName = "public_cache";

    /**
     * key=缓存名称，找不到对应缓存时，使用默认缓存
     */
    public final Map<String, LruCache<String, DXWidgetNode>> caches;

    /**
     * The map must exist before createPublicCache puts the default cache into it, so this order of
     * assignments matters.
     */
    private WidgetNodeCache() {
        caches = new HashMap<>();
        createPublicCache();
        afterInit();
    }

    /**
     * The instance is built when this holder class is first initialized, which the JVM does once
     * and without races between threads.
     */
    public static class SingletonHolder {
        public static final WidgetNodeCache instance = new WidgetNodeCache();

        public static WidgetNodeCache getInstance() {
            return instance;
        }
    }

    public static WidgetNodeCache getInstance() {
        return SingletonHolder.getInstance();
    }

    public final void afterInit() {

    }

    public final String resolveCacheName(@NonNull String name) {
        return caches.get(name) == null ? defaultCacheName : name;
    }

    public final void createPublicCache() {
        // An Android LruCache with the default size counts entries, so storing a 101st distinct
        // key evicts the least recently used node.
        caches.put(defaultCacheName, new LruCache<>(100));
    }

    /**
     * 缓存key
     *
     * @param cacheName     缓存名称
     * @param templateModel 模板模型
     * @return 缓存key
     */
    public final String buildCacheKey(String cacheName, DXTemplateItem templateModel) {
        // Uses the requested name rather than the resolved one, so names that fall back to the
        // default cache still get separate keys, e.g. "list" and "feed" both land in public_cache
        // yet never share an entry.
        return cacheName + templateModel.c() + "_" + CacheKeyUtils.engineSuffix(n0_2.s());
    }

    /**
     * @param cacheName     缓存名称（找不到对应缓存时，从默认缓存中读取）
     * @param templateModel 模板模型
     * @return 缓存的节点，没有时返回null
     */
    public DXWidgetNode getNode(String cacheName, DXTemplateItem templateModel) {
        if (TemplateItemUtils.isValidFor(cacheName, templateModel)) {
            synchronized (caches) {
                LruCache<String, DXWidgetNode> cache = caches.get(resolveCacheName(cacheName));
                if (cache != null) {
                    return cache.get(buildCacheKey(cacheName, templateModel));
                }
            }
        }
        return null;
    }

    /**
     * @param cacheName     缓存名称（找不到对应缓存时，加入默认缓存中）
     * @param templateModel 模板模型
     * @param node          要缓存的节点
     */
    public void putNode(String cacheName, DXTemplateItem templateModel, DXWidgetNode node) {
        if (TemplateItemUtils.isValidFor(cacheName, templateModel) && node != null) {
            synchronized (caches) {
                LruCache<String, DXWidgetNode> cache = caches.get(resolveCacheName(cacheName));
                if (cache != null) {
                    cache.put(buildCacheKey(cacheName, templateModel), node);
                }
            }
        }
    }
}

/*
 * Keeps product drafts on disk per user, in a static map from "product_draft_<userId>" to a
 * DiskCache created on first use. Each operation has a form taking a userId and a "Current" form
 * that first resolves the user id through ISessionService. An empty user id yields no cache, so
 * reads return null and saves, removes and clears do nothing. Drafts are saved under their unique
 * key and read or removed by the transactionId passed in.
 */
package product.draft;

import android.text.TextUtils;

import app.cache.DiskCache;

import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.sc.lazada.addproduct.bean.ProductDraftInfo;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import service.ServiceLocator;

public class ProductDraftCache {
    /**
     * Shared by all callers. Shown code only adds entries, and clearUserDrafts empties a cache's
     * content but keeps it in the map.
     */
    public static final Map<String, DiskCache<ProductDraftInfo>> drafts = new ConcurrentHashMap<>();

    public static void clearCurrentUserDrafts() {
        clearUserDrafts(ServiceLocator.getInstance().getService(ISessionService.class).getUserId());
    }

    public static void clearUserDrafts(String userId) {
        DiskCache<ProductDraftInfo> cache = getUserCache(userId);
        if (cache != null) {
            cache.clear();
        }
    }

    public static ProductDraftInfo getCurrentDraft(String transactionId) {
        return getDraft(ServiceLocator.getInstance().getService(ISessionService.class).getUserId(), transactionId);
    }
    public static ProductDraftInfo getDraft(String userId, String transactionId) {
        DiskCache<ProductDraftInfo> cache = getUserCache(userId);
        if (cache != null) {
            return cache.get(transactionId);
        }
        return null;
    }

    public static Set<String> getCurrentDraftKeys() {
        return getDraftKeys(ServiceLocator.getInstance().getService(ISessionService.class).getUserId());
    }
    public static Set<String> getDraftKeys(String userId) {
        DiskCache<ProductDraftInfo> cache = getUserCache(userId);
        if (cache != null) {
            // Returns null rather than an empty set for an empty user id, so callers must handle
            // null.
            return cache.keySet();
        }
        return null;
    }

    // Lazily creates one 10 MB draft cache per user.
    public static DiskCache<ProductDraftInfo> getUserCache(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        // For user id "42" the key is "product_draft_42", which also serves as the cache name
        // passed to DiskCache.
        String cacheKey = String.format("product_draft_%s", userId);
        // The lock makes the lookup and creation one step, so two threads cannot build two caches
        // for the same user.
        synchronized (drafts) {
            DiskCache<ProductDraftInfo> cache = drafts.get(cacheKey);
            if (cache == null) {
                synchronized (drafts) {
                    cache = drafts.get(cacheKey);
                    if (cache == null) {
                        // 10 * 1024 * 1024 = 10,485,760 bytes.
                        cache = new DiskCache<>(10 * 1024 * 1024, cacheKey, false, 3);
                        drafts.put(cacheKey, cache);
                    }
                }
            }
            return cache;
        }
    }

    public static void saveCurrentDraft( ProductDraftInfo draft) {
        saveDraft(ServiceLocator.getInstance().getService(ISessionService.class).getUserId(), draft);
    }
    public static void saveDraft(String userId, ProductDraftInfo draft) {
        DiskCache<ProductDraftInfo> cache = getUserCache(userId);
        // draft must be non-null, since getUniqueKey is called before any check; a null unique key
        // skips the save.
        String uniqueKey = draft.getUniqueKey();
        if (cache != null && uniqueKey != null) {
            // modifyTime is stamped on the caller's own object just before it is stored.
            draft.modifyTime = System.currentTimeMillis();
            cache.put(uniqueKey, draft);
        }
    }

    public static void removeCurrentDraft(String transactionId) {
        removeDraft(ServiceLocator.getInstance().getService(ISessionService.class).getUserId(), transactionId);
    }
    public static void removeDraft(String userId, String transactionId) {
        DiskCache<ProductDraftInfo> cache = getUserCache(userId);
        if (cache != null) {
            // The key must be the same value the draft was saved under as its unique key.
            cache.remove(transactionId);
        }
    }
}

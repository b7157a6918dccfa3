/*
 * Caches A/B lab results in memory per seller and per module, and fetches from the repository only
 * on a miss. getLab checks the nested cache first. On a miss, the repository request is mapped
 * through cacheLab, so the returned object is stored before it reaches the subscriber. The region
 * and lab-id helpers pick fixed strings from the current country code and environment.
 */
package app.abtest2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.core.abtest.IABLabRepository;
import com.global.seller.center.middleware.kit.env.EnvConfig;

import app.locale2.CountryLocale;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * @name AbLabManager
 * @description ab实验管理类, 实验结果按sellerId和module缓存在内存中
 */
public class AbLabManager {
    /**
     * Outer key is sellerId and inner key is module; both maps are plain HashMaps written only
     * from cacheLab.
     */
    public static final Map<String, Map<String, JSONObject>> labCache = new HashMap<>();
    public static final IABLabRepository repository = new MtopAbLabRepository();

    public static Observable<JSONObject> getLab(String module, String sellerId) {
        if (labCache.containsKey(sellerId)) {
            Map<String, JSONObject> sellerCache = labCache.get(sellerId);
            if (sellerCache != null && sellerCache.containsKey(module)) {
                JSONObject jsonObject = sellerCache.get(module);
                // A module stored with a null value counts as a miss and is requested again.
                if (jsonObject != null) {
                    return Observable.just(jsonObject);
                }
            }
        }
        // Caching happens inside map, so it runs only for successful emissions; an error reaches
        // the subscriber with nothing cached.
        return repository.requestLab(module, sellerId)
                .map(jsonObject -> cacheLab(sellerId, module, jsonObject));
    }

    /**
     * Creates the seller's inner map on first use, and a later call for the same seller and module
     * overwrites the earlier result. It returns its input so it can serve directly as the map
     * function in getLab.
     */
    public static JSONObject cacheLab(String sellerId, String module, JSONObject jsonObject) throws Exception {
        Map<String, JSONObject> sellerCache = labCache.get(sellerId);
        if (sellerCache == null) {
            sellerCache = new HashMap<>();
            labCache.put(sellerId, sellerCache);
        }
        sellerCache.put(module, jsonObject);
        return jsonObject;
    }

    public static String getLabRegion() {
        String countryCode = CountryLocale.getCountryCode();
        // Country codes are compared case-sensitively, so "MY" falls through to the default
        // region.
        if (TextUtils.equals(countryCode, "my")) {
            return "LAZADA_MY";
        } else if (TextUtils.equals(countryCode, "id")) {
            return "LAZADA_ID";
        } else if (TextUtils.equals(countryCode, "th")) {
            return "LAZADA_TH";
        } else if (TextUtils.equals(countryCode, "vn")) {
            return "LAZADA_VN";
        } else if (TextUtils.equals(countryCode, "ph")) {
            return "LAZADA_PH";
        } else {
            // default
            return "LAZADA_SG";
        }
    }

    /**
     * Returns one of two fixed lab ids, chosen by whether the environment reports itself as
     * pre-release.
     */
    public static String getLabId() {
        boolean isPre = EnvConfig.getEnvProperties().isPreEnv();
        return isPre ? "17222255368278" : "17222255734408";
    }
}

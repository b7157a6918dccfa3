/*
 * Provides a read-only map from recommendation source names to click-tracking tokens, built once
 * when the interface is initialized. Only one source has a token, so lookups for the other sources
 * return null, and put calls throw UnsupportedOperationException.
 */
package com.zalnotra.core.tracker.constants;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public interface AdjustTrackingEventConstant {
    /**
     * Tokens for recommendation clicks.
     */
    Map<String, String> RECOMMENDATION_CLICK = RecommendationClickTokens.createRecommendationClickMap();

    class RecommendationClickTokens{

        public static Map<String, String> createRecommendationClickMap() {
            Map<String, String> map = new HashMap<>();

            map.put(RecommendationSource.RICH_RELEVANCE.getSourceName(), "qlaxyz");

            return Collections.unmodifiableMap(map);
        }
    }
}

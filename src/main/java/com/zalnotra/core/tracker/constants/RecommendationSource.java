/*
 * Lists the recommendation sources, each with the lowercase name that serves as its key in the
 * click-token map.
 */
package com.zalnotra.core.tracker.constants;

/**
 * Constants related to recommendation module.
 */

public enum RecommendationSource {
    RICH_RELEVANCE("rich_relevance"), DATA_SCIENCE("data_science"), TAOBAO("taobao");

    public String sourceName;

    RecommendationSource(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceName() {
        return sourceName;
    }
}

package com.taobao.android;

/**
 * Builds the url strategy of an image (size limit and the like).
 */
public interface AliImageStrategyConfigBuilderInterface {
    AliImageStrategyConfigBuilderInterface setSizeLimitType(AliSizeLimitType type);

    Object build();

    /** How an image's size is limited; named as the strategy config's own types. */
    enum AliSizeLimitType {
    }
}

package com.zalnotra.android.provider.feed;

/**
 * Feed tab 状态监听
 */

public interface IFeedMainTabStatusListener {
    /**
     * 获取当前的 FeedBadge 状态
     */
    int getFeedCurrentBadgeType();

    /**
     * 获取当前的 FeedBadge 纯数字的值
     */
    int getFeedCurrentBadgeValue();

    /**
     * 清楚 feed 的数字 badge
     */
    void clearFeedBadgeValue();
}

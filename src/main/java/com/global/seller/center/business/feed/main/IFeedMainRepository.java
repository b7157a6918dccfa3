package com.global.seller.center.business.feed.main;

import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

/**
 * Where the feed list is fetched from, one page at a time.
 */
public interface IFeedMainRepository {
    void loadFeedList(int page, int pageSize, boolean useCache, AbsMtopListener listener);
}

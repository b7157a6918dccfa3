package com.global.seller.center.business.feed.main.bean;

import java.util.List;

/**
 * One page of the feed list answer: its zero-based page, the page count and the rows.
 */
public class FeedList {
    public int page;
    public int totalPage;
    public List<FeedListItem> feedItemList;
}

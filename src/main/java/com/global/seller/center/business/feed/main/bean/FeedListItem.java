package com.global.seller.center.business.feed.main.bean;

/**
 * One row of the feed list. No caller reads its fields.
 */
public class FeedListItem {
}

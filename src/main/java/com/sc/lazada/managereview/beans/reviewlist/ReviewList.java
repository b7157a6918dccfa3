package com.sc.lazada.managereview.beans.reviewlist;

import java.util.List;

/**
 * One row of the review list: the order, the product, the buyer's reviews and the seller's reply.
 */
public class ReviewList {
    public Order order;
    public Item item;
    public List<Reviews> reviews;
    public ReplyDO replyDO;
    public String imChatLink;

    public static class Order {
        public String name;
        public String value;
        public String link;
    }

    public static class Item {
        public String title;
        public String picture;
    }
}

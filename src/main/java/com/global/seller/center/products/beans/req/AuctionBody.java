/*
 * Request body that lists auction items by id. addItem creates the list lazily, so auctionids
 * stays null until the first call.
 */
package com.global.seller.center.products.beans.req;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * @description
 *
 * {"auctionids":[{"itemId":6009692856}
 */
@Keep
public class AuctionBody {

    public List<Item> auctionids;

    public void addItem(long id) {
        if (auctionids == null) {
            auctionids = new ArrayList<>();
        }
        // Each call appends, so calling twice with the same id adds two entries.
        auctionids.add(new Item(id));
    }

    public static class Item {
        public long itemId;
        public Item() {}

        public Item (long id) {
            this.itemId = id;
        }
    }
}

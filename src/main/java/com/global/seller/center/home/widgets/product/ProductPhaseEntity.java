/*
 * Holds the product widget payload that fastjson parses from the response's model string, shared
 * by both phase layouts. totalItemCount picks the phase. The nested types carry the cards, the
 * add-product tip, the seller-picks banner and key-attribute data.
 */
package com.global.seller.center.home.widgets.product;

import java.io.Serializable;
import java.util.List;

public class ProductPhaseEntity implements Serializable {
    public String title;
    public int totalItemCount;
    public SellerPicks sellerPicks;
    public KeyAttributeTips keyAttributeTips;
    public List<Item> itemList;
    public String itemListHref;
    public Tips tips;

    public class Item implements Serializable {
        public String itemId;
        public String mainImg;
        public String title;
        public boolean sellerPickFlag;
        /**
         * Phase 2 cards read the first metric into the view row and the second into the sold row.
         */
        public List<Metric> metrics;

        public class Metric implements Serializable {
            public String icon;
            public String text;
            public String value;
        }
    }

    public class Tips implements Serializable {
        public String icon;
        public String text;
    }

    public class SellerPicks implements Serializable {
        public String title;
        public boolean show;
        public String href;
    }

    public class KeyAttributeTips implements Serializable {
        public String title;
        public boolean visible;
        public String href;
        public String icon;
    }
}

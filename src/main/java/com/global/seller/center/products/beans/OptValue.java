/*
 * Generic payload made of a user id and a list of SKUs; each Sku subclass adds the fields that one
 * edit screen needs.
 */
package com.global.seller.center.products.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class OptValue<T extends OptValue.Sku> {
    public String userId;
    public List<T> sku;

    public static class Sku {
        public String sSkuId;
        public String sellerSku;
        public String skuId;
        public List<Prop> props;
        private transient String mName;

        /**
         * Joins each prop's text with '-', so texts Red and XL give "Red-XL". A null or empty
         * props list gives "". The result is cached after the first call, so later changes to
         * props are not reflected.
         */
        public String getName() {
            if (mName != null) {
                return mName;
            }
            if (props == null || props.isEmpty()) {
                return mName = "";
            }
            StringBuilder builder = new StringBuilder();
            boolean first = true;
            for (Sku.Prop prop : props) {
                if (!first) {
                    builder.append('-');
                }
                builder.append(prop.text);
                first = false;
            }
            return mName = builder.toString();
        }

        public static class Prop {
            public String id;
            public String name;
            public String alias;
            public String value;
            public String text;
            public String imageUrl;
        }

    }
}

/*
 * Builds an offer message with card and data type 200014 by writing currency, amounts, state and
 * products, plus an optional title, subtitle and summary, into data. Amounts are passed as strings
 * and stored unchanged.
 */
package app.message.builder;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Description: 构造报价消息
 */

public class OfferMessageBuilder extends MessageBuilder<OfferMessageBuilder> {
    @Override
    public int getCardType() {
        return 200014;
    }

    @Override
    public int getMessageDataType() {
        return 200014;
    }

    public OfferMessageBuilder setCurrency(@NonNull String currency) {
        data.put("currency", currency);
        return this;
    }

    public OfferMessageBuilder setMakeOfferState(@NonNull String makeOfferState) {
        data.put("makeOfferState", makeOfferState);
        return this;
    }

    public OfferMessageBuilder setOfferAmount(@NonNull String offerAmount) {
        data.put("offerAmount", offerAmount);
        return this;
    }

    public OfferMessageBuilder setOfferDiscount(@NonNull String offerDiscount) {
        data.put("offerDiscount", offerDiscount);
        return this;
    }

    public OfferMessageBuilder setOriginalAmount(@NonNull String originalAmount) {
        data.put("originalAmount", originalAmount);
        return this;
    }

    /**
     * Wraps the single product in a one-element array, so the JSON gets "products":[{...}]; a
     * second call replaces the array instead of appending to it.
     */
    public OfferMessageBuilder setProducts(@NonNull JSONObject products) {
        JSONArray productArray = new JSONArray();
        productArray.add(products);
        data.put("products", productArray);
        return this;
    }

    /**
     * A null subtitle leaves any earlier subtitle in place instead of clearing it.
     */
    public OfferMessageBuilder setSubTitle(JSONObject subTitle) {
        if (subTitle != null){
            data.put("subTitle", subTitle);
        }
        return this;
    }

    /**
     * A null or empty summary is skipped, so the key is missing from the JSON unless it was set
     * before.
     */
    public OfferMessageBuilder setSummary(String summary) {
        if (!TextUtils.isEmpty(summary)) {
            data.put("summary", summary);
        }
        return this;
    }
    /**
     * Follows the same rule as setSubTitle: null is ignored and the earlier value is kept.
     */
    public OfferMessageBuilder setTitle(JSONObject title) {
        if (title != null){
            data.put("title", title);
        }
        return this;
    }
}

package com.global.seller.center.business.feed.newitems.beans;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One product of the new-arrival list (the rows of "mtop.lazada.lsms.feeds.newArrival.product.list"),
 * with the fields the feed's screens read. Serializable: the chosen list goes back in an intent extra.
 * Two rows are the same product when their item ids are (the selection is matched by equality across
 * pages of the list, so identity would not find a row again after a reload).
 */
public class ItemBean implements Serializable {
    private String itemId;
    private String title;
    private String imageUrl;
    private String priceFormatted;
    private String createdTime;
    /** "1" when the product was already posted to the feed. */
    private String feedStatus;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPriceFormatted() {
        return priceFormatted;
    }

    public void setPriceFormatted(String priceFormatted) {
        this.priceFormatted = priceFormatted;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getFeedStatus() {
        return feedStatus;
    }

    public void setFeedStatus(String feedStatus) {
        this.feedStatus = feedStatus;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof ItemBean && itemId != null && TextUtils.equals(itemId, ((ItemBean) o).itemId);
    }

    @Override
    public int hashCode() {
        return itemId == null ? System.identityHashCode(this) : itemId.hashCode();
    }
}

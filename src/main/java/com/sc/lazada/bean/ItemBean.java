/*
 * Serializable, mutable record for one product as listed and previewed in the store builder, with
 * public fields and matching getters and setters for most of them. Two beans count as equal
 * exactly when their auctionId values are equal, so contains, remove and hash-based collections
 * treat beans with the same auctionId as one product. hashCode is built from that same field, so
 * the equals and hashCode contract holds.
 */
package com.sc.lazada.bean;

import java.io.Serializable;
import java.util.Objects;

public class ItemBean implements Serializable {

    public String imageUrl;

    /**
     * Prices are held as text; the raw and formatted forms are separate fields, and nothing here
     * converts one into the other.
     */
    public String price;

    public String discountPrice;

    public String discountPriceFormatted;

    public String priceFormatted;

    public String rating;

    public String title;

    public String auctionId;

    public String skuId;

    public String sku;

    public String status;

    /**
     * UI selection flag; it is not part of equality.
     */
    public boolean selected = false;


    /**
     * Position in the list the bean was last laid out from; ProductSelectedActivity sets it to 0,
     * 1, 2 for a three-product list.
     */
    public int mUiIndex;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuctionId() {
        return auctionId;
    }

    public void setAuctionId(String auctionId) {
        this.auctionId = auctionId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getPriceFormatted() {
        return priceFormatted;
    }

    public void setPriceFormatted(String priceFormatted) {
        this.priceFormatted = priceFormatted;
    }

    public String getDiscountPriceFormatted() {
        return discountPriceFormatted;
    }

    public void setDiscountPriceFormatted(String discountPriceFormatted) {
        this.discountPriceFormatted = discountPriceFormatted;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o){
            return true;
        } else if (o == null){
            return false;
        } else if (o instanceof ItemBean ){
            // Equality depends only on auctionId, so price, sku and selection are ignored. A null
            // auctionId equals only another null auctionId.
            return Objects.equals(auctionId, ((ItemBean) o).auctionId);
        }
        // Reached only when o is not an ItemBean; Object.equals is identity, already ruled out
        // above, so this yields false.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null auctionId, which matches the rule that null equals
        // null.
        return Objects.hashCode(auctionId);
    }

}

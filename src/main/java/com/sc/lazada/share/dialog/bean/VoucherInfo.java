/*
 * Holds one voucher's id, name, scope, title, discount, time line and share link as plain strings,
 * each with a getter and a setter, plus a selected flag.
 */
package com.sc.lazada.share.dialog.bean;

/**
 * One of the seller's vouchers that a product share can carry.
 */
public class VoucherInfo {

    private String promotionId;
    private String promotionName;
    private String promotionScope;
    private String title;
    private String discount;
    private String timeLine;
    private String shareLink;
    /**
     * Public with no setter, so callers write the field directly; isSelected reads the same field,
     * and it is false until set.
     */
    public boolean selected;

    public String getPromotionId() { return promotionId; }
    public void setPromotionId(String promotionId) { this.promotionId = promotionId; }
    public String getPromotionName() { return promotionName; }
    public void setPromotionName(String promotionName) { this.promotionName = promotionName; }
    public String getPromotionScope() { return promotionScope; }
    public void setPromotionScope(String promotionScope) { this.promotionScope = promotionScope; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDiscount() { return discount; }
    public void setDiscount(String discount) { this.discount = discount; }
    public String getTimeLine() { return timeLine; }
    public void setTimeLine(String timeLine) { this.timeLine = timeLine; }
    public String getShareLink() { return shareLink; }
    public void setShareLink(String shareLink) { this.shareLink = shareLink; }
    public boolean isSelected() { return selected; }
}

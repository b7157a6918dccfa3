/*
 * Holds one voucher: identity, name, region, discount values and type, channel, status, display
 * strings, redeemable count, minimum spend, usage limit and collectible and redeemable windows.
 * Every field is private and is reached through plain getters and setters that do no checking or
 * conversion. The list adapter reads the name, counts, display strings and status from it.
 */
package com.global.seller.center.home.campaign.dto;

import java.io.Serializable;

public class VoucherItemDto implements Serializable {

    /**
     * The list adapter colors rows by these codes: submitted gets its own color, deactivated and
     * pending deactivation share a background, and pending submission uses the default styles.
     */
    public static final int STATUS_PENDING_SUBMISSION = 1; // 待递交
    public static final int STATUS_SUBMITTED = 2; // 已递交
    public static final int STATUS_DEACTIVATED = 3; // 已停用
    public static final int STATUS_PENDING_DEACTIVATION = 4; // 待停用


    private String id;
    private String sceneId;
    private String sellerId;
    private String voucherName;
    private String regionId;
    /**
     * Numeric discount values are stored separately from discountTypeDisplay, which is the text
     * shown to the user.
     */
    private double discountValue;
    private int discountType;
    private String gmtCreate;
    private double maxDiscountValue;
    private int voucherChannel;
    /**
     * The adapter uses this code for color and background and statusDesc for the label, so the two
     * must be set to match.
     */
    private int status; // 1：递交待审核 2：已递交 3：令牌已停用 4: 令牌待停用
    private String statusDesc;
    private String discountTypeDisplay;
    private String channelDisplay;
    /**
     * Shown as the row's quantity text.
     */
    private int canRedeemedCount;
    private double minimumSpend;
    private int applyVoucherType;

    /**
     * Kept as long values; no unit or conversion is applied in this class.
     */
    private long collectibleDateStartTime;
    private long collectibleDateEndTime;

    private int usageLimit;

    private long redeemableDateStartTime;
    private long redeemableDateEndTime;

    /**
     * Like every accessor below, this only reads or writes its field.
     */
    public int getApplyVoucherType() {
        return applyVoucherType;
    }

    public void setApplyVoucherType(int applyVoucherType) {
        this.applyVoucherType = applyVoucherType;
    }

    /**
     * The adapter turns this into text before setting it on the quantity view.
     */
    public int getCanRedeemedCount() {
        return canRedeemedCount;
    }

    public void setCanRedeemedCount(int canRedeemedCount) {
        this.canRedeemedCount = canRedeemedCount;
    }

    public String getChannelDisplay() {
        return channelDisplay;
    }

    public void setChannelDisplay(String channelDisplay) {
        this.channelDisplay = channelDisplay;
    }

    public long getCollectibleDateEndTime() {
        return collectibleDateEndTime;
    }

    public void setCollectibleDateEndTime(long collectibleDateEndTime) {
        this.collectibleDateEndTime = collectibleDateEndTime;
    }

    public long getCollectibleDateStartTime() {
        return collectibleDateStartTime;
    }

    public void setCollectibleDateStartTime(long collectibleDateStartTime) {
        this.collectibleDateStartTime = collectibleDateStartTime;
    }

    /**
     * A numeric code; getDiscountTypeDisplay gives the text the list shows.
     */
    public int getDiscountType() {
        return discountType;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public String getDiscountTypeDisplay() {
        return discountTypeDisplay;
    }

    public void setDiscountTypeDisplay(String discountTypeDisplay) {
        this.discountTypeDisplay = discountTypeDisplay;
    }

    public double getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(double discountValue) {
        this.discountValue = discountValue;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getMaxDiscountValue() {
        return maxDiscountValue;
    }

    public void setMaxDiscountValue(double maxDiscountValue) {
        this.maxDiscountValue = maxDiscountValue;
    }

    public double getMinimumSpend() {
        return minimumSpend;
    }

    public void setMinimumSpend(double minimumSpend) {
        this.minimumSpend = minimumSpend;
    }

    public long getRedeemableDateEndTime() {
        return redeemableDateEndTime;
    }

    public void setRedeemableDateEndTime(long redeemableDateEndTime) {
        this.redeemableDateEndTime = redeemableDateEndTime;
    }

    public long getRedeemableDateStartTime() {
        return redeemableDateStartTime;
    }

    public void setRedeemableDateStartTime(long redeemableDateStartTime) {
        this.redeemableDateStartTime = redeemableDateStartTime;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    /**
     * Drives both the text color and the background of a list row's status label.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public int getUsageLimit() {
        return usageLimit;
    }

    public void setUsageLimit(int usageLimit) {
        this.usageLimit = usageLimit;
    }

    public int getVoucherChannel() {
        return voucherChannel;
    }

    public void setVoucherChannel(int voucherChannel) {
        this.voucherChannel = voucherChannel;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }
}

/*
 * Mutable holder of eight strings, each with a plain getter and setter. Nothing is checked,
 * derived or defaulted, so every field reads as null until set, and an empty string is kept as
 * given. Callers fill it field by field before passing it on.
 */
package com.zalnotra.android.provider.order;

/**
 * What an order's change-address link carries: the order, where it came from, and the chosen address.
 */
public class ChangeAddressParamsData {
    /**
     * The first four fields describe the order and where the link came from; none of them is
     * required by this class.
     */
    private String source;
    private String tradeOrderId;
    private String from;
    private String tradeOrderDetailPage;
    /**
     * The address fields are independent. Nothing ties fullName, phone or fullAddress to
     * addressId, so a caller changing the chosen address must update all four itself.
     */
    private String addressId;
    private String fullName;
    private String phone;
    private String fullAddress;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTradeOrderId() {
        return tradeOrderId;
    }

    public void setTradeOrderId(String tradeOrderId) {
        this.tradeOrderId = tradeOrderId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTradeOrderDetailPage() {
        return tradeOrderDetailPage;
    }

    public void setTradeOrderDetailPage(String tradeOrderDetailPage) {
        this.tradeOrderDetailPage = tradeOrderDetailPage;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }
}

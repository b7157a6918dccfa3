/*
 * Carries one order's data as a flat, mutable bean with no logic of its own. It is read and
 * written through fastjson, which the imports and annotations show, and it can also go through
 * Java serialization. Each field is reached only through its own getter and setter. The nested
 * skus, packages, shippingAddress and digital-info objects are stored and returned by reference,
 * so a caller that changes a list it got from a getter changes this order too. No field is derived
 * from another; related flags, counts, texts and timestamps are each set on their own and can
 * disagree.
 */
package com.global.seller.center.order.v2.api.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * There is no explicit constructor, so the implicit no-argument one builds an empty instance that
 * setters then fill. Until a setter runs, every String, list, JSON and address field is null,
 * every boolean is false and every int or long is 0. Readers must therefore treat 0 or false as
 * possibly meaning never set. Java serialization of an instance also walks the objects held in
 * skus, packages, shippingAddress and the two JSON fields.
 */
public class OrderItem implements Serializable {

    private String sellerNote;

    private String buyerId;

    private String buyerName;

    private String buyerAvatar;

    private boolean cashOnDelivery;

    private String countryCurrency;

    /**
     * Money amounts are kept as text in whatever format the producer wrote, so summing or
     * comparing two fees requires parsing them first. The same holds for totalRetailPrice,
     * totalSupplyPrice and totalUnitPrice.
     */
    private String shippingFee;

    private String paymentMethod;

    private String buyerNote;

    /**
     * The text fields updateDate and updateTime are independent of the numeric updatedTime.
     * Setting one leaves the others unchanged, so code that edits a timestamp must update both
     * forms if both are shown.
     */
    private String updateDate;

    private String updateTime;

    /**
     * The text fields createDate and createTime live beside the numeric creationTime with no link
     * between them; each has to be set on its own.
     */
    private String createDate;

    private String createTime;

    private boolean gc;

    /**
     * This list is null until setSkus is called and is kept as the exact list passed in, so later
     * changes by the caller show through this object.
     */
    private List<Sku> skus;

    /**
     * The packages list and the hasPackage flag are not tied together. hasPackage stays false even
     * with a non-empty list unless it is set explicitly, and the reverse also holds.
     */
    private List<Package> packages;

    private String orderNumber;

    private String orderType;

    private String orderTypeName;

    private boolean printedInvoice;

    private String tabStatus;

    private boolean includeDigital;

    /**
     * The SLA-extension values form a loose group: maxSLAExtensionDays, the show, agreed, timeout,
     * privilege and requested flags, the status text and the two quotas. None of them is checked
     * against the others here.
     */
    private int maxSLAExtensionDays;

    private boolean showSLAExtensionStatus;

    private boolean slaExtensionBuyerAgreed;

    private boolean slaExtensionBuyerConfirmTimeout;

    private boolean hasSLAExtensionPrivilege;

    private boolean slaExtensionRequested;

    private String slaExtensionStatus;

    /**
     * The total and used quotas are separate ints with no enforced relation. For example, setting
     * used to 5 while total is 3 is stored as given, so any count of remaining extensions must be
     * computed and range-checked by the caller.
     */
    private int slaExtensionTotalQuota;

    private int slaExtensionUsedQuota;

    private ShippingAddress shippingAddress;

    /**
     * 是否需要重打单
     */
    private boolean needReprint;

    /**
     * This timestamp is a plain long that reads as 0 when the JSON had no value for it; the same
     * holds for updatedTime, endTime and creationTime.
     */
    private long paymentTime;

    /**
     * totalQuantity and totalQuantityText are separate. Changing the number does not rewrite the
     * display text, so both must be set together to stay consistent.
     */
    private int totalQuantity;

    /**
     * The annotation fixes the JSON key for this field to newCancelLastWeek, so the key stays put
     * even if the accessor names change.
     */
    @JSONField(name = "newCancelLastWeek")
    private boolean newCancelLastWeek;

    /**
     * 是否有包裹
     */
    private boolean hasPackage;

    private boolean selected;

    /**
     * SLA倒计时的提示信息
     */
    private String slaCountDownInfo;
    /**
     * sla breached的提示信息
     */
    private String slaBreachedInfo;

    private String laneTags;

    /**
     * 数字商品信息，JSON Object
     */
    private JSONObject digitalInfo;
    /**
     * 数字商品的options信息
     */
    private JSONArray digitalOptionInfo;

    private String slaRuleInfo;

    private boolean enableSotBreached;

    private boolean enableSotWhiteList;

    private boolean preOrder;

    private boolean darazNewOrder;

    private long updatedTime;

    /**
     * 页面上展示的商品数量文案
     */
    private String totalQuantityText;

    private long endTime;

    private long creationTime;

    /**
     * Bean naming of the accessors isModa() and setModa() points to a property called moda. The
     * annotation names this field's JSON key isModa instead.
     */
    @JSONField(name = "isModa")
    private boolean isModa;

    private boolean noAction;

    private boolean printedAwb;

    private boolean printedCheckList;

    private boolean shopPromotion;

    /**
     * 订单是否包含赠品
     */
    private boolean freeGift;

    /**
     * 是否即时达订单
     */
    private boolean instant;

    /**
     * These price totals are text like shippingFee, and nothing here checks that they agree with
     * the prices held in skus.
     */
    private String totalRetailPrice;

    private String totalSupplyPrice;

    /**
     * 是否在详情中展示发票
     */
    private boolean showInvoiceInDetail;

    private String totalUnitPrice;

    /**
     * IM链接
     */
    private String imChatLink;

    /**
     * 仓库名称
     */
    private String warehouseName;

    private String taxCode;

    private boolean includeAutoCancelWhiteTag;

    /**
     * 是否为SFP灰度卖家
     */
    private boolean enableSFPGraySeller;

    /**
     * 预售订单
     */
    private boolean preSale;

    /**
     * 是否为店内自提订单
     */
    private boolean inStoreO2O;

    private boolean express;

    /**
     * 订单是否有保价
     */
    private boolean guarantee;
    /**
     * Every getter returns its field directly. Reference-typed results such as lists, JSON objects
     * and the address are the stored instances, not copies.
     */
    public String getBuyerAvatar() {
        return buyerAvatar;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public String getBuyerNote() {
        return buyerNote;
    }

    public String getCountryCurrency() {
        return countryCurrency;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public JSONObject getDigitalInfo() {
        return digitalInfo;
    }

    public JSONArray getDigitalOptionInfo() {
        return digitalOptionInfo;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getImChatLink() {
        return imChatLink;
    }

    public String getLaneTags() {
        return laneTags;
    }

    public int getMaxSLAExtensionDays() {
        return maxSLAExtensionDays;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    /**
     * The returned list is the stored one, so adding or removing packages through it changes this
     * order but does not update hasPackage.
     */
    public List<Package> getPackages() {
        return packages;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public long getPaymentTime() {
        return paymentTime;
    }

    public String getSellerNote() {
        return sellerNote;
    }

    public ShippingAddress getShippingAddress() {
        return shippingAddress;
    }

    public String getShippingFee() {
        return shippingFee;
    }

    public List<Sku> getSkus() {
        return skus;
    }

    public String getSlaBreachedInfo() {
        return slaBreachedInfo;
    }

    public String getSlaCountDownInfo() {
        return slaCountDownInfo;
    }

    /**
     * This getter boxes the primitive field, so the result is never null. It reads the same field
     * as isSlaExtensionBuyerAgreed, and both give the same value.
     */
    public Boolean getSlaExtensionBuyerAgreed() {
        return slaExtensionBuyerAgreed;
    }

    public String getSlaExtensionStatus() {
        return slaExtensionStatus;
    }

    public int getSlaExtensionTotalQuota() {
        return slaExtensionTotalQuota;
    }

    public int getSlaExtensionUsedQuota() {
        return slaExtensionUsedQuota;
    }

    public String getSlaRuleInfo() {
        return slaRuleInfo;
    }

    public String getTabStatus() {
        return tabStatus;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public String getTotalQuantityText() {
        return totalQuantityText;
    }

    public String getTotalRetailPrice() {
        return totalRetailPrice;
    }

    public String getTotalSupplyPrice() {
        return totalSupplyPrice;
    }

    public String getTotalUnitPrice() {
        return totalUnitPrice;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public boolean isCashOnDelivery() {
        return cashOnDelivery;
    }

    public boolean isDarazNewOrder() {
        return darazNewOrder;
    }

    public boolean isEnableSFPGraySeller() {
        return enableSFPGraySeller;
    }

    public boolean isEnableSotBreached() {
        return enableSotBreached;
    }

    public boolean isEnableSotWhiteList() {
        return enableSotWhiteList;
    }

    public boolean isExpress() {
        return express;
    }

    public boolean isFreeGift() {
        return freeGift;
    }

    public boolean isGc() {
        return gc;
    }

    public boolean isGuarantee() {
        return guarantee;
    }

    public boolean isHasPackage() {
        return hasPackage;
    }

    public boolean isHasSLAExtensionPrivilege() {
        return hasSLAExtensionPrivilege;
    }

    public boolean isInStoreO2O() {
        return inStoreO2O;
    }

    public boolean isIncludeAutoCancelWhiteTag() {
        return includeAutoCancelWhiteTag;
    }

    public boolean isIncludeDigital() {
        return includeDigital;
    }

    public boolean isInstant() {
        return instant;
    }

    /**
     * The getter is named after the field rather than with an is prefix added to it, and it
     * returns the primitive value.
     */
    public boolean isModa() {
        return isModa;
    }

    public boolean isNeedReprint() {
        return needReprint;
    }

    public boolean isNewCancelLastWeek() {
        return newCancelLastWeek;
    }

    public boolean isNoAction() {
        return noAction;
    }

    public boolean isPreOrder() {
        return preOrder;
    }

    public boolean isPreSale() {
        return preSale;
    }

    public boolean isPrintedAwb() {
        return printedAwb;
    }

    public boolean isPrintedCheckList() {
        return printedCheckList;
    }

    public boolean isPrintedInvoice() {
        return printedInvoice;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isShopPromotion() {
        return shopPromotion;
    }

    public boolean isShowInvoiceInDetail() {
        return showInvoiceInDetail;
    }

    public boolean isShowSLAExtensionStatus() {
        return showSLAExtensionStatus;
    }

    public boolean isSlaExtensionBuyerAgreed() {
        return slaExtensionBuyerAgreed;
    }

    public boolean isSlaExtensionBuyerConfirmTimeout() {
        return slaExtensionBuyerConfirmTimeout;
    }

    /**
     * Returns the primitive field boxed as a Boolean, which therefore is never null.
     */
    public Boolean isSlaExtensionRequested() {
        return slaExtensionRequested;
    }

    /**
     * Setters store the argument as given without validation, so null strings, lists and objects
     * are accepted and simply replace the current value.
     */
    public void setBuyerAvatar(String buyerAvatar) {
        this.buyerAvatar = buyerAvatar;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public void setBuyerNote(String buyerNote) {
        this.buyerNote = buyerNote;
    }

    public void setCashOnDelivery(boolean cashOnDelivery) {
        this.cashOnDelivery = cashOnDelivery;
    }

    public void setCountryCurrency(String countryCurrency) {
        this.countryCurrency = countryCurrency;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public void setDarazNewOrder(boolean darazNewOrder) {
        this.darazNewOrder = darazNewOrder;
    }

    public void setDigitalInfo(JSONObject digitalInfo) {
        this.digitalInfo = digitalInfo;
    }

    public void setDigitalOptionInfo(JSONArray digitalOptionInfo) {
        this.digitalOptionInfo = digitalOptionInfo;
    }

    public void setEnableSFPGraySeller(boolean enableSFPGraySeller) {
        this.enableSFPGraySeller = enableSFPGraySeller;
    }

    public void setEnableSotBreached(boolean enableSotBreached) {
        this.enableSotBreached = enableSotBreached;
    }

    public void setEnableSotWhiteList(boolean enableSotWhiteList) {
        this.enableSotWhiteList = enableSotWhiteList;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExpress(boolean express) {
        this.express = express;
    }

    public void setFreeGift(boolean freeGift) {
        this.freeGift = freeGift;
    }

    public void setGc(boolean gc) {
        this.gc = gc;
    }

    public void setGuarantee(boolean guarantee) {
        this.guarantee = guarantee;
    }

    public void setHasPackage(boolean hasPackage) {
        this.hasPackage = hasPackage;
    }

    public void setHasSLAExtensionPrivilege(boolean hasSLAExtensionPrivilege) {
        this.hasSLAExtensionPrivilege = hasSLAExtensionPrivilege;
    }

    public void setImChatLink(String imChatLink) {
        this.imChatLink = imChatLink;
    }

    public void setInStoreO2O(boolean inStoreO2O) {
        this.inStoreO2O = inStoreO2O;
    }

    public void setIncludeAutoCancelWhiteTag(boolean includeAutoCancelWhiteTag) {
        this.includeAutoCancelWhiteTag = includeAutoCancelWhiteTag;
    }

    public void setIncludeDigital(boolean includeDigital) {
        this.includeDigital = includeDigital;
    }

    public void setInstant(boolean instant) {
        this.instant = instant;
    }

    public void setLaneTags(String laneTags) {
        this.laneTags = laneTags;
    }

    public void setMaxSLAExtensionDays(int maxSLAExtensionDays) {
        this.maxSLAExtensionDays = maxSLAExtensionDays;
    }

    /**
     * The parameter is named moda, so the assignment needs no this qualifier to reach the isModa
     * field.
     */
    public void setModa(boolean moda) {
        isModa = moda;
    }

    public void setNeedReprint(boolean needReprint) {
        this.needReprint = needReprint;
    }

    public void setNewCancelLastWeek(boolean newCancelLastWeek) {
        this.newCancelLastWeek = newCancelLastWeek;
    }

    public void setNoAction(boolean noAction) {
        this.noAction = noAction;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOrderTypeName(String orderTypeName) {
        this.orderTypeName = orderTypeName;
    }

    /**
     * Stores the caller's list itself. Later edits by the caller show through getPackages, and
     * hasPackage is left as it was.
     */
    public void setPackages(List<Package> packages) {
        this.packages = packages;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setPaymentTime(long paymentTime) {
        this.paymentTime = paymentTime;
    }

    public void setPreOrder(boolean preOrder) {
        this.preOrder = preOrder;
    }

    public void setPreSale(boolean preSale) {
        this.preSale = preSale;
    }

    public void setPrintedAwb(boolean printedAwb) {
        this.printedAwb = printedAwb;
    }

    public void setPrintedCheckList(boolean printedCheckList) {
        this.printedCheckList = printedCheckList;
    }

    public void setPrintedInvoice(boolean printedInvoice) {
        this.printedInvoice = printedInvoice;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSellerNote(String sellerNote) {
        this.sellerNote = sellerNote;
    }

    public void setShippingAddress(ShippingAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public void setShippingFee(String shippingFee) {
        this.shippingFee = shippingFee;
    }

    public void setShopPromotion(boolean shopPromotion) {
        this.shopPromotion = shopPromotion;
    }

    public void setShowInvoiceInDetail(boolean showInvoiceInDetail) {
        this.showInvoiceInDetail = showInvoiceInDetail;
    }

    public void setShowSLAExtensionStatus(boolean showSLAExtensionStatus) {
        this.showSLAExtensionStatus = showSLAExtensionStatus;
    }

    /**
     * Stores the caller's list itself, so the caller and this order share one list from then on.
     */
    public void setSkus(List<Sku> skus) {
        this.skus = skus;
    }

    public void setSlaBreachedInfo(String slaBreachedInfo) {
        this.slaBreachedInfo = slaBreachedInfo;
    }

    public void setSlaCountDownInfo(String slaCountDownInfo) {
        this.slaCountDownInfo = slaCountDownInfo;
    }

    public void setSlaExtensionBuyerAgreed(boolean slaExtensionBuyerAgreed) {
        this.slaExtensionBuyerAgreed = slaExtensionBuyerAgreed;
    }

    public void setSlaExtensionBuyerConfirmTimeout(boolean slaExtensionBuyerConfirmTimeout) {
        this.slaExtensionBuyerConfirmTimeout = slaExtensionBuyerConfirmTimeout;
    }

    public void setSlaExtensionRequested(boolean slaExtensionRequested) {
        this.slaExtensionRequested = slaExtensionRequested;
    }

    public void setSlaExtensionStatus(String slaExtensionStatus) {
        this.slaExtensionStatus = slaExtensionStatus;
    }

    /**
     * The total is stored as given, with no check against slaExtensionUsedQuota or against
     * negative values.
     */
    public void setSlaExtensionTotalQuota(int slaExtensionTotalQuota) {
        this.slaExtensionTotalQuota = slaExtensionTotalQuota;
    }

    /**
     * The used count is stored as given, even when it exceeds slaExtensionTotalQuota or is
     * negative.
     */
    public void setSlaExtensionUsedQuota(int slaExtensionUsedQuota) {
        this.slaExtensionUsedQuota = slaExtensionUsedQuota;
    }

    public void setSlaRuleInfo(String slaRuleInfo) {
        this.slaRuleInfo = slaRuleInfo;
    }

    public void setTabStatus(String tabStatus) {
        this.tabStatus = tabStatus;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    /**
     * Only the number changes; totalQuantityText keeps its old value until setTotalQuantityText is
     * called too.
     */
    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public void setTotalQuantityText(String totalQuantityText) {
        this.totalQuantityText = totalQuantityText;
    }

    public void setTotalRetailPrice(String totalRetailPrice) {
        this.totalRetailPrice = totalRetailPrice;
    }

    public void setTotalSupplyPrice(String totalSupplyPrice) {
        this.totalSupplyPrice = totalSupplyPrice;
    }

    public void setTotalUnitPrice(String totalUnitPrice) {
        this.totalUnitPrice = totalUnitPrice;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Only the numeric field changes; updateDate and updateTime keep their old text.
     */
    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }
}

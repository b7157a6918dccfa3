/*
 * Carries one order line's SKU data as a mutable value object: identifiers, status, prices,
 * quantities, times, warehouse, SLA, shipping and many boolean order flags. Each private field has
 * a plain getter and setter that return or store the value unchanged, with no validation,
 * conversion or derived computation. Money amounts and most times are kept as strings exactly as
 * set, while a few times are longs, so related fields are never kept in step here. Fields never
 * set keep Java defaults: null for strings and lists, 0 for numbers, false for flags. No call
 * order is required.
 */
package com.global.seller.center.order.v2.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单sku信息
 */
public class Sku implements Serializable {
    /**
     * Stored and returned unchanged; nothing here links it to sellerSku or shopSku, so each
     * identifier has to be filled on its own.
     */
    private String itemId;

    /**
     * seller sku: seller店铺sku
     */
    private String sellerSku;

    /**
     * shop sku: 店铺sku
     */
    private String shopSku;

    /**
     * Kept as an opaque string; the class does not check or build its format, and it stays null
     * until set.
     */
    private String image;

    /**
     * item标题，商品标题
     */
    private String productName;

    // 商品标题（更新）
    private String productTitle;

    /**
     * sku信息
     */
    private String skuInfo;

    /**
     * Like image, held as plain text and returned exactly as set, with no check on its form.
     */
    private String itemUrl;

    /**
     * 是否取消待处理
     */
    private boolean isCancelPending;

    /**
     * 更新时间
     */
    private String updateTime;

    /**
     * 最后更新时间
     */
    private long updatedTime;

    /**
     * 订单创建时间
     */
    private String createTime;

    /**
     * Numeric counterpart of the string createTime above, with its own setter, so filling only one
     * of them leaves the other at null or 0.
     */
    private long creationTime; // 创建时间

    /**
     * 订单子id
     */
    private String orderItemId;
    /**
     * 订单子id
     */
    private List<String> orderItemIdList;

    /**
     * 包裹状态
     */
    private String packageStatus;

    /**
     * 包裹状态
     */
    private String packageStatusName;
    /**
     * 商品状态
     */
    private String itemStatus;

    /**
     * reverse_initiator
     */
    private String reverseInitiator;

    /**
     * 售后原因
     */
    private String requestReverseReason;

    /**
     * Reads 0 until set, and the setter takes any int with no range check, so neither a zero nor a
     * negative count is rejected here.
     */
    private int quantity; // 商品数量

    /**
     * Free text with no fixed set of values enforced by this class.
     */
    private String paymentMethod; // 支付方式

    /**
     * Money is carried as text, so there is no arithmetic or rounding here; a value such as
     * "12.50" comes back exactly as it went in, and parsing is left to the reader.
     */
    private String shippingFee; // 运费

    /**
     * 非必填, 可能为空
     * 运费补贴
     */
    private String shippingFeePromo;

    /**
     * 非必填, 可能为空
     * 商品退款金额
     */
    private String refunds;

    /**
     * 非必填, 可能为空
     * 其他费用
     */
    private String otherFees;

    /**
     * Stored as its own string; nothing here subtracts it from a price or total.
     */
    private String promotions; // 代金券

    /**
     * No total is derived from this field: with unitPrice "10.00" and quantity 3, totalUnitPrice
     * still holds only whatever was passed to setTotalUnitPrice, not "30.00".
     */
    private String unitPrice; // 商品单价

    /**
     * 产品零售价
     */
    private String retailPrice;

    /**
     * 供货价
     */
    private String supplyPrice;

    /**
     * Independent of quantity; setting one never changes the other, so a caller building totals
     * must set both.
     */
    private int totalQuantity; // 商品总数量

    /**
     * Filled only through its setter and never recomputed from unitPrice and quantity.
     */
    private String totalUnitPrice; // 商品总单价

    /**
     * 商品零售价乘以数量
     */
    private String totalRetailPrice;

    /**
     * 供货价乘以数量
     */
    private String totalSupplyPrice;

    // 是否可售后 true:可售后/ false:不可售后（如商品已退货）
    private boolean allowReturn;


    /**
     * A long that reads 0 until set, so an unset value cannot be told apart from an explicit 0.
     */
    private long paymentTime; // 支付时间

    /**
     * The code and the name below are separate fields with no lookup between them; setting one
     * leaves the other as it was.
     */
    private String warehouseCode;

    private String warehouseName;

    /**
     * 仓库类型
     */
    private String warehouseType;

    /**
     * 仓库所有者
     */
    private String warehouseOwner;

    /**
     * 最晚打包时间
     */
    private String slaTime;

    /**
     * 发货时间
     */
    private String deliveryTime;

    // 更新日期
    private String updateDate;

    /**
     * A third creation value beside createTime and creationTime; all of them are stored separately
     * and may disagree.
     */
    private String createDate; //创建日期

    /**
     * 发货时间
     */
    private String slaDate;

    /**
     * Null until set, so a null here can mean either no cancellation or simply not filled.
     */
    private String cancelDate; // 取消时间

    /**
     * SLA 倒计时信息
     */
    private String slaCountDownInfo;

    /**
     * sla rule
     */
    private String slaRuleInfo;

    /**
     * 是否sla breached
     */
    private boolean slaBreached;

    // slaBreached的理由
    private String slaBreachedInfo;

    /**
     * SOT Hub逻辑优化的不同版本，用来区分界面 UI 展示
     */
    private String sotSla;

    // sot 滞留白名单
    private boolean enableSotWhiteList;

    // sot breach 白名单
    private boolean enableSotBreached;

    // abc 滞留白名单
    private boolean enableABCWhiteList;

    /**
     * 控制是否展示 slaExtensionDialog 弹窗
     * slaExtensionBuyerConfirmTimeout = false 展示
     */
    private boolean slaExtensionBuyerConfirmTimeout;
    /**
     * 是否有slaExtension，true代表有 false代表没有
     */
    private boolean slaExtensionBuyerAgreed;

    // btm 白名单
    private boolean enableSFPGraySeller;

    /**
     * 子广告活动id
     */
    private String childCampaignId;

    /**
     * shipping provider
     */
    private String shipmentProviderName;

    /**
     * 买家名称
     */
    private String buyerName;

    /**
     * A plain flag, false unless set; its isLvgFlag and setLvgFlag accessors give the bean
     * property the name lvgFlag.
     */
    private boolean lvgFlag;

    /**
     * 用户可识别标识符分配给订单数据库
     *
     */
    private String orderNumber;

    /**
     * 履约订单id
     *
     */
    private String fulfillmentOrderId;

    /**
     * 操作服务返回的操作性数据。行为数据提供了有关操作可能被执行在包
     */
    private List<SlaOption> slaOptions;

    // 支持开票
    private String invoice;

    /**
     * Separate from the invoice string above; setting either leaves the other untouched.
     */
    private String invoiceName;

    // 已打印发票(true/false)
    private boolean printedInvoice;

    // 已打印checklist(true/false)
    private boolean printedCheckList;

    // 已打印单号(true/false)
    private boolean printedAwb;

    // 是否o2o订单
    private boolean o2o;

    /**
     * Stored apart from o2o; nothing here requires that one flag implies the other.
     */
    private boolean inStoreO2O;

    /**
     * 是否数字商品
     */
    private boolean digital;

    /**
     * 品牌馆标识
     */
    private boolean shopPromotion;

    /**
     * 自动取消白名单
     */
    private boolean autoCancelWhiteTag;

    /**
     * 是否免费样品
     */
    private boolean freeSample;

    /**
     * 配送类型
     */
    private String deliveryType;

    /**
     * 订单类型名称
     */
    private String orderTypeName;

    // 订单类型
    private int orderType;

    /**
     * 配送选项
     */
    private String deliveryOption;

    /**
     * These delivery flags are independent booleans, so any mix, including several true at once,
     * can be stored.
     */
    private boolean express;

    private boolean guarantee;

    private boolean instant;

    private boolean preOrder;


    /**
     * An amount kept as text like the other money fields, with no sign or format check.
     */
    private String adjustFee;

    /**
     * Held separately from deliveryType and deliveryOption; the three strings are never reconciled
     * here.
     */
    private String appDeliveryType;

    /**
     * Held apart from shipmentProviderName and the first-mile name below; each provider name is
     * set by its own setter.
     */
    private String lastMileShipmentProviderName;

    private String firstMileShipmentProviderName;

    /**
     * Not tied to printedAwb, printedInvoice or printedCheckList; a true here leaves those print
     * flags as they were.
     */
    private boolean needReprint;

    private boolean semiManaged;

    /**
     * CBT AOD订单标签
     */
    private boolean isAODMainProduct;

    /**
     * Free text returned exactly as set; nothing here formats it for printing.
     */
    private String giftWrapping; // CBT 订单 打印 礼品小票

    /**
     * Kept separate from giftWrapping; each string has its own accessors.
     */
    private String personalization; // CBT 订单 打印 礼品小票

    /**
     * A flag that stays false unless a caller sets it.
     */
    private boolean mp3Order;

    /**
     * Kept as the name stands, with isSof and setSof giving the bean property sof.
     */
    private boolean sof;

    private boolean gc;

    public String getSellerSku() {
        return sellerSku;
    }

    public void setSellerSku(String sellerSku) {
        this.sellerSku = sellerSku;
    }

    public String getShopSku() {
        return shopSku;
    }

    public void setShopSku(String shopSku) {
        this.shopSku = shopSku;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSkuInfo() {
        return skuInfo;
    }

    public void setSkuInfo(String skuInfo) {
        this.skuInfo = skuInfo;
    }

    /**
     * The accessors drop the field's is prefix, so bean introspection sees a property named
     * cancelPending, read by isCancelPending and written by setCancelPending, while the field
     * itself is named isCancelPending.
     */
    public boolean isCancelPending() {
        return isCancelPending;
    }

    /**
     * The parameter is cancelPending, but it is written into the field isCancelPending; no this
     * prefix is needed because the names differ.
     */
    public void setCancelPending(boolean cancelPending) {
        isCancelPending = cancelPending;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Single-item id; the orderItemIdList field further down is separate, and setting one does not
     * fill the other.
     */
    public String getOrderItemId() {
        return orderItemId;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public String getPackageStatus() {
        return packageStatus;
    }

    public void setPackageStatus(String packageStatus) {
        this.packageStatus = packageStatus;
    }

    public String getPackageStatusName() {
        return packageStatusName;
    }

    public void setPackageStatusName(String packageStatusName) {
        this.packageStatusName = packageStatusName;
    }

    public String getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(String itemStatus) {
        this.itemStatus = itemStatus;
    }

    public String getReverseInitiator() {
        return reverseInitiator;
    }

    public void setReverseInitiator(String reverseInitiator) {
        this.reverseInitiator = reverseInitiator;
    }

    public String getRequestReverseReason() {
        return requestReverseReason;
    }

    public void setRequestReverseReason(String requestReverseReason) {
        this.requestReverseReason = requestReverseReason;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getShippingFee() {
        return shippingFee;
    }

    public void setShippingFee(String shippingFee) {
        this.shippingFee = shippingFee;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public String getTotalUnitPrice() {
        return totalUnitPrice;
    }

    public void setTotalUnitPrice(String totalUnitPrice) {
        this.totalUnitPrice = totalUnitPrice;
    }

    /**
     * Returns 0 when no payment time was ever set.
     */
    public long getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(long paymentTime) {
        this.paymentTime = paymentTime;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getWarehouseType() {
        return warehouseType;
    }

    public void setWarehouseType(String warehouseType) {
        this.warehouseType = warehouseType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * May return null when the line was never cancelled or the field was not filled.
     */
    public String getCancelDate() {
        return cancelDate;
    }

    public void setCancelDate(String cancelDate) {
        this.cancelDate = cancelDate;
    }

    public String getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(String retailPrice) {
        this.retailPrice = retailPrice;
    }

    public String getTotalRetailPrice() {
        return totalRetailPrice;
    }

    public void setTotalRetailPrice(String totalRetailPrice) {
        this.totalRetailPrice = totalRetailPrice;
    }

    public String getSupplyPrice() {
        return supplyPrice;
    }

    public void setSupplyPrice(String supplyPrice) {
        this.supplyPrice = supplyPrice;
    }

    public String getTotalSupplyPrice() {
        return totalSupplyPrice;
    }

    public void setTotalSupplyPrice(String totalSupplyPrice) {
        this.totalSupplyPrice = totalSupplyPrice;
    }

    /**
     * False by default, so an object where this was never set reads as not returnable.
     */
    public boolean isAllowReturn() {
        return allowReturn;
    }

    public void setAllowReturn(boolean allowReturn) {
        this.allowReturn = allowReturn;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getSlaTime() {
        return slaTime;
    }

    public void setSlaTime(String slaTime) {
        this.slaTime = slaTime;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getSlaDate() {
        return slaDate;
    }

    public void setSlaDate(String slaDate) {
        this.slaDate = slaDate;
    }

    public String getPromotions() {
        return promotions;
    }

    public void setPromotions(String promotions) {
        this.promotions = promotions;
    }

    public String getRefunds() {
        return refunds;
    }

    public void setRefunds(String refunds) {
        this.refunds = refunds;
    }

    public String getOtherFees() {
        return otherFees;
    }

    public void setOtherFees(String otherFees) {
        this.otherFees = otherFees;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    /**
     * Long time value that shares no state with the string updateTime or updateDate.
     */
    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getSlaCountDownInfo() {
        return slaCountDownInfo;
    }

    public void setSlaCountDownInfo(String slaCountDownInfo) {
        this.slaCountDownInfo = slaCountDownInfo;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getSlaRuleInfo() {
        return slaRuleInfo;
    }

    public void setSlaRuleInfo(String slaRuleInfo) {
        this.slaRuleInfo = slaRuleInfo;
    }

    public String getWarehouseOwner() {
        return warehouseOwner;
    }

    public void setWarehouseOwner(String warehouseOwner) {
        this.warehouseOwner = warehouseOwner;
    }

    public String getSlaBreachedInfo() {
        return slaBreachedInfo;
    }

    public void setSlaBreachedInfo(String slaBreachedInfo) {
        this.slaBreachedInfo = slaBreachedInfo;
    }

    /**
     * The flag and slaBreachedInfo are set separately, so a true flag does not ensure a reason
     * string is present.
     */
    public boolean isSlaBreached() {
        return slaBreached;
    }

    public void setSlaBreached(boolean slaBreached) {
        this.slaBreached = slaBreached;
    }

    public String getSotSla() {
        return sotSla;
    }

    public void setSotSla(String sotSla) {
        this.sotSla = sotSla;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public String getChildCampaignId() {
        return childCampaignId;
    }

    public void setChildCampaignId(String childCampaignId) {
        this.childCampaignId = childCampaignId;
    }

    public String getShipmentProviderName() {
        return shipmentProviderName;
    }

    public void setShipmentProviderName(String shipmentProviderName) {
        this.shipmentProviderName = shipmentProviderName;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public boolean isLvgFlag() {
        return lvgFlag;
    }

    public void setLvgFlag(boolean lvgFlag) {
        this.lvgFlag = lvgFlag;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getFulfillmentOrderId() {
        return fulfillmentOrderId;
    }

    public void setFulfillmentOrderId(String fulfillmentOrderId) {
        this.fulfillmentOrderId = fulfillmentOrderId;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to the returned list are
     * seen through this object; null until set.
     */
    public List<SlaOption> getSlaOptions() {
        return slaOptions;
    }

    /**
     * Keeps the caller's list instance rather than a copy, so later edits to that list show
     * through this bean.
     */
    public void setSlaOptions(List<SlaOption> slaOptions) {
        this.slaOptions = slaOptions;
    }

    /**
     * Same reference semantics as getSlaOptions: the returned list is the stored one, or null if
     * never set.
     */
    public List<String> getOrderItemIdList() {
        return orderItemIdList;
    }

    /**
     * Stores the given list reference as is; null is accepted and later returned unchanged.
     */
    public void setOrderItemIdList(List<String> orderItemIdList) {
        this.orderItemIdList = orderItemIdList;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public boolean isPrintedInvoice() {
        return printedInvoice;
    }

    public void setPrintedInvoice(boolean printedInvoice) {
        this.printedInvoice = printedInvoice;
    }

    public boolean isPrintedCheckList() {
        return printedCheckList;
    }

    public void setPrintedCheckList(boolean printedCheckList) {
        this.printedCheckList = printedCheckList;
    }

    public boolean isPrintedAwb() {
        return printedAwb;
    }

    public void setPrintedAwb(boolean printedAwb) {
        this.printedAwb = printedAwb;
    }

    public boolean isO2o() {
        return o2o;
    }

    public void setO2o(boolean o2o) {
        this.o2o = o2o;
    }

    public boolean isShopPromotion() {
        return shopPromotion;
    }

    public void setShopPromotion(boolean shopPromotion) {
        this.shopPromotion = shopPromotion;
    }

    public String getAdjustFee() {
        return adjustFee;
    }

    public void setAdjustFee(String adjustFee) {
        this.adjustFee = adjustFee;
    }

    public String getAppDeliveryType() {
        return appDeliveryType;
    }

    public void setAppDeliveryType(String appDeliveryType) {
        this.appDeliveryType = appDeliveryType;
    }

    public String getLastMileShipmentProviderName() {
        return lastMileShipmentProviderName;
    }

    public void setLastMileShipmentProviderName(String lastMileShipmentProviderName) {
        this.lastMileShipmentProviderName = lastMileShipmentProviderName;
    }

    public String getFirstMileShipmentProviderName() {
        return firstMileShipmentProviderName;
    }

    public void setFirstMileShipmentProviderName(String firstMileShipmentProviderName) {
        this.firstMileShipmentProviderName = firstMileShipmentProviderName;
    }

    public boolean isSemiManaged() {
        return semiManaged;
    }

    public void setSemiManaged(boolean semiManaged) {
        this.semiManaged = semiManaged;
    }

    public boolean isAutoCancelWhiteTag() {
        return autoCancelWhiteTag;
    }

    public void setAutoCancelWhiteTag(boolean autoCancelWhiteTag) {
        this.autoCancelWhiteTag = autoCancelWhiteTag;
    }

    public boolean isNeedReprint() {
        return needReprint;
    }

    public void setNeedReprint(boolean needReprint) {
        this.needReprint = needReprint;
    }

    public boolean isFreeSample() {
        return freeSample;
    }

    public void setFreeSample(boolean freeSample) {
        this.freeSample = freeSample;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public boolean isDigital() {
        return digital;
    }

    public void setDigital(boolean digital) {
        this.digital = digital;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public void setOrderTypeName(String orderTypeName) {
        this.orderTypeName = orderTypeName;
    }

    /**
     * Returns 0 when never set; the numeric type and orderTypeName are stored apart and not
     * checked against each other.
     */
    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getDeliveryOption() {
        return deliveryOption;
    }

    public void setDeliveryOption(String deliveryOption) {
        this.deliveryOption = deliveryOption;
    }

    public boolean isExpress() {
        return express;
    }

    public void setExpress(boolean express) {
        this.express = express;
    }

    public boolean isGuarantee() {
        return guarantee;
    }

    public void setGuarantee(boolean guarantee) {
        this.guarantee = guarantee;
    }

    public boolean isInstant() {
        return instant;
    }

    public void setInstant(boolean instant) {
        this.instant = instant;
    }

    public boolean isPreOrder() {
        return preOrder;
    }

    public void setPreOrder(boolean preOrder) {
        this.preOrder = preOrder;
    }

    public String getShippingFeePromo() {
        return shippingFeePromo;
    }

    public void setShippingFeePromo(String shippingFeePromo) {
        this.shippingFeePromo = shippingFeePromo;
    }

    public boolean isInStoreO2O() {
        return inStoreO2O;
    }

    public void setInStoreO2O(boolean inStoreO2O) {
        this.inStoreO2O = inStoreO2O;
    }

    /**
     * Independent of enableSotBreached and enableABCWhiteList; all three flags are stored and read
     * separately.
     */
    public boolean isEnableSotWhiteList() {
        return enableSotWhiteList;
    }

    public void setEnableSotWhiteList(boolean enableSotWhiteList) {
        this.enableSotWhiteList = enableSotWhiteList;
    }

    public boolean isEnableSotBreached() {
        return enableSotBreached;
    }

    public void setEnableSotBreached(boolean enableSotBreached) {
        this.enableSotBreached = enableSotBreached;
    }

    /**
     * A boolean defaults to false, so a Sku where this was never set reads as false, the value the
     * field comment ties to showing the dialog.
     */
    public boolean isSlaExtensionBuyerConfirmTimeout() {
        return slaExtensionBuyerConfirmTimeout;
    }

    public void setSlaExtensionBuyerConfirmTimeout(boolean slaExtensionBuyerConfirmTimeout) {
        this.slaExtensionBuyerConfirmTimeout = slaExtensionBuyerConfirmTimeout;
    }

    /**
     * Stored apart from the timeout flag above; the class allows both flags true, both false, or
     * any mix.
     */
    public boolean isSlaExtensionBuyerAgreed() {
        return slaExtensionBuyerAgreed;
    }

    public void setSlaExtensionBuyerAgreed(boolean slaExtensionBuyerAgreed) {
        this.slaExtensionBuyerAgreed = slaExtensionBuyerAgreed;
    }

    public boolean isEnableSFPGraySeller() {
        return enableSFPGraySeller;
    }

    public void setEnableSFPGraySeller(boolean enableSFPGraySeller) {
        this.enableSFPGraySeller = enableSFPGraySeller;
    }

    public String getInvoiceName() {
        return invoiceName;
    }

    public void setInvoiceName(String invoiceName) {
        this.invoiceName = invoiceName;
    }

    public boolean isEnableABCWhiteList() {
        return enableABCWhiteList;
    }

    public void setEnableABCWhiteList(boolean enableABCWhiteList) {
        this.enableABCWhiteList = enableABCWhiteList;
    }

    public boolean isSof() {
        return sof;
    }

    public void setSof(boolean sof) {
        this.sof = sof;
    }

    public boolean isFreeGift() {
        return freeGift;
    }

    public void setFreeGift(boolean freeGift) {
        this.freeGift = freeGift;
    }

    /**
     * Declared after its accessors; where a field sits among the members has no effect on how the
     * getter and setter behave.
     */
    private boolean freeGift;

    /**
     * With getter isAODMainProduct and setter setAODMainProduct, bean introspection names the
     * property AODMainProduct, keeping the capitals because its first two letters are upper case.
     */
    public boolean isAODMainProduct() {
        return isAODMainProduct;
    }

    /**
     * The parameter AODMainProduct is written into the field isAODMainProduct; the differing names
     * let it omit the this prefix.
     */
    public void setAODMainProduct(boolean AODMainProduct) {
        isAODMainProduct = AODMainProduct;
    }

    public boolean isMp3Order() {
        return mp3Order;
    }

    public void setMp3Order(boolean mp3Order) {
        this.mp3Order = mp3Order;
    }

    public boolean isGc() {
        return gc;
    }

    public void setGc(boolean gc) {
        this.gc = gc;
    }

    /**
     * False until set; like the other flags it is written by its setter alone and no other field
     * changes it.
     */
    private boolean packed;

    public void setPacked(boolean packed) {
        this.packed = packed;
    }

    public boolean isPacked() {
        return packed;
    }

    public String getGiftWrapping() {
        return giftWrapping;
    }

    public void setGiftWrapping(String giftWrapping) {
        this.giftWrapping = giftWrapping;
    }

    public String getPersonalization() {
        return personalization;
    }

    public void setPersonalization(String personalization) {
        this.personalization = personalization;
    }
}

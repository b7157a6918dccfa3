/*
 * Holds the display and shipping data for one package as a mutable, serializable bean whose only
 * behaviour is its accessors. Each getter returns its field exactly as stored and each setter
 * overwrites it, with no validation, conversion or cross-field checks, so nulls, empty strings and
 * inconsistent combinations pass through unchanged. Fields that are never set keep Java defaults:
 * null for strings and lists, false for booleans, and 0 for the int and long counters and
 * timestamps. The class declares no serialVersionUID, so the JVM derives one from its shape, and
 * adding, removing or retyping a field changes that value.
 */
package com.global.seller.center.order.v2.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 插件接口返回的Package实体类. 包在插件接口中属于发货最小单位，与旧系统中的orderGroup语意一致.
 */
public class Package implements Serializable {

    /**
     * true表示大件商品.
     */
    private boolean express;

    /**
     * 包裹ID、履约单ID、订单号
     */
    private String packageId;
    /**
     * Kept separately from packageId and orderNumber. Nothing here ties the three identifiers
     * together or checks that they refer to the same package, so callers must set them
     * consistently.
     */
    private String fulfillmentOrderId;
    /**
     * Stored as a String, so leading zeros and non-numeric characters are kept exactly as given.
     */
    private String orderNumber;

    /**
     * 外部状态
     */
    private String packageStatus;

    /**
     * 内部状态
     */
    private String packageStatusName;

    /**
     * 状态描述
     */
    private String packageStatusNameText;


    /**
     * true表示无法检测物流
     */
    private boolean sof;


    /**
     * 跳转到下一个页面的链接
     */
    private String invoice;
    
    
    /**
     * 下一个页面发票的模版
     */
    private String invoiceName;

    /**
     * 发票抬头
     */
    private String invoiceTitle;

    /**
     * 打印的时候发票抬头
     */
    private String printInvoiceTitle;

    /**
     * 支付的货币单位
     */
    private String countryCurrency;

    /**
     * 支付方式
     */
    private String paymentMethod;


    /**
     * 物流单号
     */
    private String trackingNumber;

    /**
     * 物流公司名称
     */
    private String shipmentProviderName;

    /**
     * 物流公司CODE
     */
    private String shippingProviderCode;


    /**
     * 商品数
     */

    private int totalQuantity;
    /**
     * 此包里面涉及到的SKU列表
     */
    private List<Sku> skus;

    /**
     * 其他SKU数
     */
    private String moreSkuNum;

    /**
     * 额外特殊服务商品数
     */
    private String specialServiceProductsNum;

    /**
     * 最晚出货的排序标记, 如：需在{06}月{09}日周{五}24{:}00前出货
     */
    private String slaCountDownInfo;

    /**
     * 包所在仓库名称
     */
    private String warehouseName;

    /**
     * 下单日期MM-dd
     */
    private String createDate;

    /**
     * 下单时间
     */
    private String createTime;

    /**
     * 包裹允许的配送时间最小值
     */
    private String expectDeliveryMinTime;

    /**
     * 包裹允许的配送时间最大值
     */
    private String expectDeliveryMaxTime;

    /**
     * 可操作动作列表
     */
    private List<Action> actions;

    /**
     * 主动态显示的文本
     */
    private String mainActionText;

    /**
     * 商品零售价
     */
    private String totalRetailPrice;

    /**
     * 用于发货流程
     */
    private long creationTime;
    /**
     * The field carries an is prefix, but its accessors are isCancelPending and setCancelPending,
     * so JavaBeans introspection exposes the property as cancelPending. A tool that reads fields
     * directly would see the name isCancelPending instead, and renaming either side changes what
     * such tools expose.
     */
    private boolean isCancelPending;
    /**
     * This flag and the three below are independent booleans. Nothing prevents dropoff and pickup
     * from both being true, and until set each of them reads false.
     */
    private boolean cashOnDelivery;
    private boolean instant;
    private boolean dropoff;
    private boolean pickup;

    /**
     * 订单sot
     */
    private boolean enableSotBreached;
    /**
     * Set separately from enableSotBreached, so either may be true without the other.
     */
    private boolean enableSotWhiteList;

    /**
     * sfp 灰度商家
     */
    private boolean enableSFPGraySeller;

    /**
     * true - 可操作两个菜单(重新打印，打包) ; false - 可操作一个菜单(重新打印) ; 不可操作展示无
     */
    private boolean showSecondaryActionView;

    /**
     * is pre-order
     */
    private boolean preOrder;


    /**
     * 订单支付时间
     */
    private long paymentTime;
    private boolean gc;

    /**
     * 配送方式
     */
    private String deliveryType;

    /**
     * 发货日期
     */
    private String packageDeliveredTime;

    /**
     * Stored alongside deliveryType with no link between them, so setting one leaves the other
     * untouched.
     */
    private String appDeliveryType;

    /**
     * A separate list from skus. This class does not keep the two lists the same length or in the
     * same order, and either may be null.
     */
    private List<SkuImage> skuImageModels;

    /**
     * Defaults to false, so a package built without calling setNeedCancelConfirm reads as needing
     * no confirmation.
     */
    private boolean needCancelConfirm;

    /**
     * 自动取消时间正文
     */
    private String cancelTriggerStr;

    /**
     * 自动取消时间格式日期 yyyy-MM-dd
     */
    private String cancelTriggerDate;

    /**
     * 自动取消时间格式时间 HH:mm
     */
    private String cancelTriggerTime;

    /**
     * O2O 自提订单
     */
    private boolean inStoreO2O;

    /**
     * Defaults to false. includeAutoCancelWhiteTag is a separate flag and is neither set nor
     * cleared when this one changes.
     */
    private boolean guarantee;

    /**
     * guarantee客诉超时关闭标签
     */
    private boolean includeAutoCancelWhiteTag;

    /**
     * 是否需要重新打印标签
     */
    private  boolean needReprint;

    /**
     * SPTS订单-商品总成本
     */
    private String totalSupplyPrice;

    /**
     * SPTS订单-商品总售价
     */
    private String totalUnitPrice;

    /**
     * 是否为店铺优惠
     */
    private boolean shopPromotion;

    /**
     * 物流延迟申请状态
     */
    private String slaExtensionStatus;

    /**
     * 已提交延迟出货申请
     */
    private boolean slaExtensionRequested;

    /**
     * 买家已同意延迟出货(true-同意,false-拒绝
     */
    private boolean slaExtensionBuyerAgreed;

    /**
     * 买家确认超时，自动操作请求同意/拒绝
     */
    private boolean slaExtensionBuyerConfirmTimeout;

    /**
     * 物流延迟已使用配额
     */
    private int slaExtensionUsedQuota;

    /**
     * 物流延迟总配额
     */
    private int slaExtensionTotalQuota;

    /**
     * 物流延迟申请说明
     */
    private String slaRuleInfo;

    /**
     * 标记订单SLA是否已违约
     */
    private boolean slaBreached;

    //公共订单标签
    private List<LabelInfo> labels;
    //是否打印过面单
    private boolean printedAwb;

    //设置是否打印过核对单
    private boolean printedCheckList;

    //设置是否打印过发货单
    private boolean printedInvoice;

    //是否已打包
    private boolean packed;

    //是否揽收失败
    private boolean pickupFailed;

    /**
     * Only two states can be returned. Because the field defaults to false, a package whose value
     * was never set reads the same as one explicitly set to false.
     */
    public boolean isShowSecondaryActionView() {
        return showSecondaryActionView;
    }

    public void setShowSecondaryActionView(boolean showSecondaryActionView) {
        this.showSecondaryActionView = showSecondaryActionView;
    }

    public String getSlaCountDownInfo() {
        return slaCountDownInfo;
    }

    public void setSlaCountDownInfo(String slaCountDownInfo) {
        this.slaCountDownInfo = slaCountDownInfo;
    }

    public String getFulfillmentOrderId() {

        return fulfillmentOrderId;
    }

    /**
     * The value goes straight into fulfillmentOrderId with no trimming or null check.
     */
    public void setFulfillmentOrderId(String order) {
        this.fulfillmentOrderId = order;
    }

    public boolean isExpress() {
        return express;
    }

    public void setExpress(boolean express) {
        this.express = express;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    /**
     * The three status fields are separate Strings. Setting packageStatus does not update
     * packageStatusName or packageStatusNameText, so callers must set all three together when the
     * status changes.
     */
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

    public String getPackageStatusNameText() {
        return packageStatusNameText;
    }

    public void setPackageStatusNameText(String packageStatusNameText) {
        this.packageStatusNameText = packageStatusNameText;
    }

    public boolean isSof() {
        return sof;
    }

    public void setSof(boolean sof) {
        this.sof = sof;
    }

    /**
     * invoice, invoiceName, invoiceTitle and printInvoiceTitle are stored independently. Changing
     * invoiceTitle does not update printInvoiceTitle.
     */
    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getInvoiceName() {
		return invoiceName;
	}

	public void setInvoiceName(String invoiceName) {
		this.invoiceName = invoiceName;
	}

	public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getCountryCurrency() {
        return countryCurrency;
    }

    public void setCountryCurrency(String countryCurrency) {
        this.countryCurrency = countryCurrency;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }

    public String getShipmentProviderName() {
        return shipmentProviderName;
    }

    public void setShipmentProviderName(String shipmentProviderName) {
        this.shipmentProviderName = shipmentProviderName;
    }

    public String getShippingProviderCode() {
        return shippingProviderCode;
    }

    public void setShippingProviderCode(String shippingProviderCode) {
        this.shippingProviderCode = shippingProviderCode;
    }


    /**
     * Held as an int, while moreSkuNum and specialServiceProductsNum are Strings, so comparing
     * them means parsing those two first. Nothing here recomputes totalQuantity from skus, so it
     * can drift from the list if only one of them is updated.
     */
    public int getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    /**
     * Returns the stored list reference itself, so adding or removing elements on the result
     * changes this package's SKU list. The result is null if setSkus was never called.
     */
    public List<Sku> getSkus() {
        return skus;
    }

    /**
     * Keeps the caller's list reference instead of copying it, so later changes the caller makes
     * to that list show up here.
     */
    public void setSkus(List<Sku> skus) {
        this.skus = skus;
    }

    public String getMoreSkuNum() {
        return moreSkuNum;
    }

    public void setMoreSkuNum(String moreSkuNum) {
        this.moreSkuNum = moreSkuNum;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExpectDeliveryMinTime() {
        return expectDeliveryMinTime;
    }

    public void setExpectDeliveryMinTime(String expectDeliveryMinTime) {
        this.expectDeliveryMinTime = expectDeliveryMinTime;
    }

    public String getExpectDeliveryMaxTime() {
        return expectDeliveryMaxTime;
    }

    public void setExpectDeliveryMaxTime(String expectDeliveryMaxTime) {
        this.expectDeliveryMaxTime = expectDeliveryMaxTime;
    }

    /**
     * Uses the same reference sharing as getSkus: the returned list is the stored one, or null
     * when unset.
     */
    public List<Action> getActions() {
        return actions;
    }

    public void setActions(List<Action> actions) {
        this.actions = actions;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getMainActionText() {
        return mainActionText;
    }

    public void setMainActionText(String mainActionText) {
        this.mainActionText = mainActionText;
    }

    /**
     * Prices are Strings, so this class does no arithmetic or currency formatting. Combining
     * totalRetailPrice, totalSupplyPrice and totalUnitPrice needs parsing by the caller, and
     * countryCurrency is not attached to any of them.
     */
    public String getTotalRetailPrice() {
        return totalRetailPrice;
    }

    public void setTotalRetailPrice(String totalRetailPrice) {
        this.totalRetailPrice = totalRetailPrice;
    }

    /**
     * A long that stays 0 until set. createDate and createTime are separate Strings and are
     * neither derived from this value nor kept in step with it.
     */
    public long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }


    public boolean isCancelPending() {
        return isCancelPending;
    }

    /**
     * Assigns the field without a this qualifier, because the parameter name cancelPending differs
     * from the field name isCancelPending.
     */
    public void setCancelPending(boolean cancelPending) {
        isCancelPending = cancelPending;
    }


    public boolean isCashOnDelivery() {
        return cashOnDelivery;
    }

    public void setCashOnDelivery(boolean cashOnDelivery) {
        this.cashOnDelivery = cashOnDelivery;
    }

    public boolean isInstant() {
        return instant;
    }

    public void setInstant(boolean instant) {
        this.instant = instant;
    }

    public boolean isDropoff() {
        return dropoff;
    }

    public void setDropoff(boolean dropoff) {
        this.dropoff = dropoff;
    }

    public boolean isPickup() {
        return pickup;
    }

    public void setPickup(boolean pickup) {
        this.pickup = pickup;
    }

    public boolean isEnableSotBreached() {
        return enableSotBreached;
    }

    public void setEnableSotBreached(boolean enableSotBreached) {
        this.enableSotBreached = enableSotBreached;
    }

    public boolean isEnableSotWhiteList() {
        return enableSotWhiteList;
    }

    public void setEnableSotWhiteList(boolean enableSotWhiteList) {
        this.enableSotWhiteList = enableSotWhiteList;
    }

    public boolean isEnableSFPGraySeller() {
        return enableSFPGraySeller;
    }

    public void setEnableSFPGraySeller(boolean enableSFPGraySeller) {
        this.enableSFPGraySeller = enableSFPGraySeller;
    }

    /**
     * Defaults to false. No other flag, such as instant, is adjusted when this one is set.
     */
    public boolean isPreOrder() {
        return preOrder;
    }

    public void setPreOrder(boolean preOrder) {
        this.preOrder = preOrder;
    }

    public String getPrintInvoiceTitle() {
        return printInvoiceTitle;
    }

    public void setPrintInvoiceTitle(String printInvoiceTitle) {
        this.printInvoiceTitle = printInvoiceTitle;
    }

    /**
     * Returns 0 when never set, which callers cannot tell apart from a stored value of 0.
     */
    public long getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(long paymentTime) {
        this.paymentTime = paymentTime;
    }

    public boolean isGc() {
        return gc;
    }

    public void setGc(boolean gc) {
        this.gc = gc;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getPackageDeliveredTime() {
        return packageDeliveredTime;
    }

    public void setPackageDeliveredTime(String packageDeliveredTime) {
        this.packageDeliveredTime = packageDeliveredTime;
    }

    public String getAppDeliveryType() {
        return appDeliveryType;
    }

    public void setAppDeliveryType(String appDeliveryType) {
        this.appDeliveryType = appDeliveryType;
    }

    /**
     * Returns the stored list reference, or null when unset, with the same sharing as getSkus.
     */
    public List<SkuImage> getSkuImageModels() {
        return skuImageModels;
    }

    public void setSkuImageModels(List<SkuImage> skuImageModels) {
        this.skuImageModels = skuImageModels;
    }

    public boolean isNeedCancelConfirm() {
        return needCancelConfirm;
    }

    public void setNeedCancelConfirm(boolean needCancelConfirm) {
        this.needCancelConfirm = needCancelConfirm;
    }

    public String getSpecialServiceProductsNum() {
        return specialServiceProductsNum;
    }

    public void setSpecialServiceProductsNum(String specialServiceProductsNum) {
        this.specialServiceProductsNum = specialServiceProductsNum;
    }

    public String getCancelTriggerStr() {
        return cancelTriggerStr;
    }

    public void setCancelTriggerStr(String cancelTriggerStr) {
        this.cancelTriggerStr = cancelTriggerStr;
    }

    /**
     * The automatic-cancellation moment is split into two Strings, with cancelTriggerStr as a
     * third. Nothing here keeps the three in agreement or checks the yyyy-MM-dd and HH:mm shapes
     * named in their field comments.
     */
    public String getCancelTriggerDate() {
        return cancelTriggerDate;
    }

    public void setCancelTriggerDate(String cancelTriggerDate) {
        this.cancelTriggerDate = cancelTriggerDate;
    }

    public String getCancelTriggerTime() {
        return cancelTriggerTime;
    }

    public void setCancelTriggerTime(String cancelTriggerTime) {
        this.cancelTriggerTime = cancelTriggerTime;
    }

    public boolean isInStoreO2O() {
        return inStoreO2O;
    }

    public void setInStoreO2O(boolean inStoreO2O) {
        this.inStoreO2O = inStoreO2O;
    }

    public boolean isGuarantee() {
        return guarantee;
    }

    public void setGuarantee(boolean guarantee) {
        this.guarantee = guarantee;
    }

    public boolean isIncludeAutoCancelWhiteTag() {
        return includeAutoCancelWhiteTag;
    }

    public void setIncludeAutoCancelWhiteTag(boolean includeAutoCancelWhiteTag) {
        this.includeAutoCancelWhiteTag = includeAutoCancelWhiteTag;
    }

    public boolean isNeedReprint() {
        return needReprint;
    }

    public void setNeedReprint(boolean needReprint) {
        this.needReprint = needReprint;
    }

    /**
     * packed and the printed flags below are set independently. Marking a package printed does not
     * mark it packed, and none of them clears needReprint.
     */
    public boolean isPacked() {
        return packed;
    }

    public void setPacked(boolean packed) {
        this.packed = packed;
    }

    public String getTotalSupplyPrice() {
        return totalSupplyPrice;
    }

    public void setTotalSupplyPrice(String totalSupplyPrice) {
        this.totalSupplyPrice = totalSupplyPrice;
    }

    public String getTotalUnitPrice() {
        return totalUnitPrice;
    }

    public void setTotalUnitPrice(String totalUnitPrice) {
        this.totalUnitPrice = totalUnitPrice;
    }

    public boolean isShopPromotion() {
        return shopPromotion;
    }

    public void setShopPromotion(boolean shopPromotion) {
        this.shopPromotion = shopPromotion;
    }

    public boolean isSlaExtensionRequested() {
        return slaExtensionRequested;
    }

    public void setSlaExtensionRequested(boolean slaExtensionRequested) {
        this.slaExtensionRequested = slaExtensionRequested;
    }

    public boolean isSlaExtensionBuyerAgreed() {
        return slaExtensionBuyerAgreed;
    }

    /**
     * The field defaults to false, so a package where the buyer has not yet answered reads the
     * same as one where the buyer refused. slaExtensionRequested and
     * slaExtensionBuyerConfirmTimeout are separate flags to check alongside it.
     */
    public void setSlaExtensionBuyerAgreed(boolean slaExtensionBuyerAgreed) {
        this.slaExtensionBuyerAgreed = slaExtensionBuyerAgreed;
    }

    public boolean isSlaExtensionBuyerConfirmTimeout() {
        return slaExtensionBuyerConfirmTimeout;
    }

    public void setSlaExtensionBuyerConfirmTimeout(boolean slaExtensionBuyerConfirmTimeout) {
        this.slaExtensionBuyerConfirmTimeout = slaExtensionBuyerConfirmTimeout;
    }

    public int getSlaExtensionUsedQuota() {
        return slaExtensionUsedQuota;
    }

    /**
     * No check ties this value to slaExtensionTotalQuota. For example, setting used to 3 and total
     * to 2 is accepted, and negative values are stored as given.
     */
    public void setSlaExtensionUsedQuota(int slaExtensionUsedQuota) {
        this.slaExtensionUsedQuota = slaExtensionUsedQuota;
    }

    public int getSlaExtensionTotalQuota() {
        return slaExtensionTotalQuota;
    }

    /**
     * Remaining quota is not stored. A caller that needs it computes total minus used, for example
     * 5 - 2 = 3, and must handle the case where used exceeds total.
     */
    public void setSlaExtensionTotalQuota(int slaExtensionTotalQuota) {
        this.slaExtensionTotalQuota = slaExtensionTotalQuota;
    }

    public String getSlaRuleInfo() {
        return slaRuleInfo;
    }

    public void setSlaRuleInfo(String slaRuleInfo) {
        this.slaRuleInfo = slaRuleInfo;
    }

    /**
     * Held as free text. slaExtensionRequested and slaBreached are not derived from it and are not
     * changed when it is set.
     */
    public String getSlaExtensionStatus() {
        return slaExtensionStatus;
    }

    public void setSlaExtensionStatus(String slaExtensionStatus) {
        this.slaExtensionStatus = slaExtensionStatus;
    }

    public boolean isSlaBreached() {
        return slaBreached;
    }

    public void setSlaBreached(boolean slaBreached) {
        this.slaBreached = slaBreached;
    }

    /**
     * Returns the stored label list reference, or null, so callers iterating it should expect null
     * when labels were never set.
     */
    public List<LabelInfo> getLabels() {
        return labels;
    }

    public void setLabels(List<LabelInfo> labels) {
        this.labels = labels;
    }

    public boolean isPrintedAwb() {
        return printedAwb;
    }

    public void setPrintedAwb(boolean printedAwb) {
        this.printedAwb = printedAwb;
    }

    public boolean isPrintedCheckList() {
        return printedCheckList;
    }

    public void setPrintedCheckList(boolean printedCheckList) {
        this.printedCheckList = printedCheckList;
    }

    public boolean isPrintedInvoice() {
        return printedInvoice;
    }

    public void setPrintedInvoice(boolean printedInvoice) {
        this.printedInvoice = printedInvoice;
    }

    public boolean isPickupFailed() {
        return pickupFailed;
    }

    /**
     * Independent of pickup, dropoff and the printed flags, so setting pickupFailed changes none
     * of them.
     */
    public void setPickupFailed(boolean pickupFailed) {
        this.pickupFailed = pickupFailed;
    }

}

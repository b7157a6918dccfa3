/*
 * Holds the state for one render of the product editing page: the user's cached input, the
 * property groups for basic, warranty, sales, logistics and qualification data, a video property,
 * a notification text and a JSON string of page-wide settings. Callers fill it through setters and
 * read it back through getters. getNativeData creates its cache on first use, and isSupplyMode
 * works out a flag from the settings string each time it is called. The class is Serializable so
 * it can be passed or stored as a whole.
 */
package com.sc.lazada.addproduct.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class RenderInfo implements Serializable {

    private static final long serialVersionUID = -3233194451984466044L;

    /**
     * 用户填写的数据缓存
     */
    private NativeData nativeData;

    private long renderTime;
    private int renderType;
    /**
     * Raw JSON text of page-wide settings; isSupplyMode parses it again on every call and keeps no
     * parsed object.
     */
    private String global;

    /**
     * 所有属性信息
     **/
    private ProductPropertyInfo categoryPropertyInfo;// 基础信息
    private ProductPropertyInfo warrantyPropertyInfo;// 保修信息
    private ProductPropertyInfo skuPropertyInfo;// 销售信息
    private ProductPropertyInfo packagePropertyInfo;// 物流信息
    private ProductPropertyInfo qualificationProperty;// 资质信息
    private String notification;
    /**
     * 视频属性
     */
    private PropertyMember newVideoPropertyMember;

    /**
     * 商品质量是否填充完毕
     */
    private boolean productQualityAllFill = false;

    /**
     * Resets render time, type, settings, cached input, notification, the quality flag and four of
     * the property groups to their defaults; after this, getNativeData hands out a new empty
     * cache.
     */
    public void clear() {
        renderTime = 0;
        renderType = 0;
        global = null;
        nativeData = null;
        categoryPropertyInfo = null;
        warrantyPropertyInfo = null;
        skuPropertyInfo = null;
        packagePropertyInfo = null;
        notification = null;
        productQualityAllFill = false;
    }

    public ProductPropertyInfo getCategoryPropertyInfo() {
        return categoryPropertyInfo;
    }

    public String getGlobal() {
        return global;
    }

    /**
     * Creates the cache lazily and keeps it in the field, so this never returns null and repeated
     * calls return the same object until setNativeData or clear replaces it.
     */
    public NativeData getNativeData() {
        if (nativeData == null) {
            nativeData = new NativeData();
        }
        return nativeData;
    }

    public PropertyMember getNewVideoPropertyMember() {
        return newVideoPropertyMember;
    }

    public String getNotification() {
        return notification;
    }

    public ProductPropertyInfo getPackagePropertyInfo() {
        return packagePropertyInfo;
    }

    public ProductPropertyInfo getQualificationProperty() {
        return qualificationProperty;
    }

    public long getRenderTime() {
        return renderTime;
    }

    public int getRenderType() {
        return renderType;
    }

    public ProductPropertyInfo getSkuPropertyInfo() {
        return skuPropertyInfo;
    }

    public ProductPropertyInfo getWarrantyPropertyInfo() {
        return warrantyPropertyInfo;
    }

    public boolean isProductQualityAllFill() {
        return productQualityAllFill;
    }

    /**
     * Returns true only when global parses as a JSON object whose pageMode equals MP3 exactly; a
     * null or empty string, a missing key, any other value or a parse error gives false.
     */
    public boolean isSupplyMode() {
        String global = getGlobal();
        if (!TextUtils.isEmpty(global)) {
            try {
                JSONObject jsonObject = JSON.parseObject(global);
                if (jsonObject.containsKey("pageMode")) {
                    String mode = jsonObject.getString("pageMode");
                    // The comparison is case sensitive: {"pageMode":"MP3"} yields true while
                    // {"pageMode":"mp3"} yields false.
                    return TextUtils.equals(mode, "MP3");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void setCategoryPropertyInfo(ProductPropertyInfo categoryPropertyInfo) {
        this.categoryPropertyInfo = categoryPropertyInfo;
    }

    public void setGlobal(String global) {
        this.global = global;
    }

    public void setNativeData(NativeData nativeData) {
        this.nativeData = nativeData;
    }

    public void setNewVideoPropertyMember(PropertyMember newVideoPropertyMember) {
        this.newVideoPropertyMember = newVideoPropertyMember;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public void setPackagePropertyInfo(ProductPropertyInfo packagePropertyInfo) {
        this.packagePropertyInfo = packagePropertyInfo;
    }

    public void setProductQualityAllFill(boolean productQualityAllFill) {
        this.productQualityAllFill = productQualityAllFill;
    }

    public void setQualificationProperty(ProductPropertyInfo qualificationProperty) {
        this.qualificationProperty = qualificationProperty;
    }

    public void setRenderTime(long renderTime) {
        this.renderTime = renderTime;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public void setSkuPropertyInfo(ProductPropertyInfo skuPropertyInfo) {
        this.skuPropertyInfo = skuPropertyInfo;
    }

    public void setWarrantyPropertyInfo(ProductPropertyInfo warrantyPropertyInfo) {
        this.warrantyPropertyInfo = warrantyPropertyInfo;
    }
}

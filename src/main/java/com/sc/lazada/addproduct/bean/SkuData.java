/*
 * Describes one product variant with its price, stock, weight, dimensions, images and seller
 * identifiers, mapped by fastjson, where the JSONField names Barcode and SellerSku replace the
 * field names. fillVariation copies another variant's values into this one and makes its own
 * copies of the nested special price, the dimensions and the image list.
 */
package com.sc.lazada.addproduct.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SkuData implements Serializable {

    private static final long serialVersionUID = 4282195542179834628L;

    @SuppressWarnings("WeakerAccess")
    public static class PackageDimensions implements Serializable {
        public String length;
        public String width;
        public String height;

        public PackageDimensions() {
        }

        public PackageDimensions(String length, String width, String height) {
            this.length = length;
            this.width = width;
            this.height = height;
        }
    }

    public long skuId;
    public String name;
    public String price;
    public boolean active = true;
    public String quantity;// 库存
    public String oldQuantity = String.valueOf(0);//原始库存
    public String packageWeight;// 包裹重量
    public String weightUnit;
    public List<String> images;
    public String shop_sku;
    public String productCustomInfo;
    public SpecialPrice special_price;

    public List<PropertyOptions> props;

    public boolean invalid;

    @JSONField(name = "Barcode")
    public String barcode;

    public String supply_price;

    @JSONField(name = "SellerSku")
    public String sellerSku;

    public PackageDimensions packageDimensions;

    /**
     * Copies source into this variant. special_price and packageDimensions get new objects and
     * images gets a new list, so later changes to those on either variant do not reach the other.
     * When source has no special price, no dimensions or an empty image list, this variant keeps
     * its current value for that field and does not clear it. Every other copied field is
     * overwritten, even with null.
     */
    public void fillVariation(SkuData source) {
        this.skuId = source.skuId;
        this.name = source.name;
        if (source.special_price != null) {
            this.special_price = new SpecialPrice();
            this.special_price.longTerm = source.special_price.longTerm;
            this.special_price.end = source.special_price.end;
            this.special_price.start = source.special_price.start;
            this.special_price.value = source.special_price.value;
        }
        if (source.images != null && !source.images.isEmpty()) {
            this.images = new ArrayList<>();
            this.images.addAll(source.images);
        }

        if (source.packageDimensions != null) {
            this.packageDimensions = new PackageDimensions();
            this.packageDimensions.length = source.packageDimensions.length;
            this.packageDimensions.width = source.packageDimensions.width;
            this.packageDimensions.height = source.packageDimensions.height;
        }
        this.packageWeight = source.packageWeight;
        this.weightUnit = source.weightUnit;
        this.quantity = source.quantity;
        this.barcode = source.barcode;
        this.oldQuantity = source.oldQuantity;
        this.shop_sku = source.shop_sku;
        this.price = source.price;
        this.active = source.active;
        this.supply_price = source.supply_price;
        this.productCustomInfo = source.productCustomInfo;
        this.invalid = source.invalid;
        this.sellerSku = source.sellerSku;
    }
}

/*
 * Serializable SKU record whose obtainSkuKey builds a key out of the values of its property
 * options.
 */
package com.sc.lazada.addproduct.bean.revamp;

import android.text.TextUtils;

import com.sc.lazada.addproduct.bean.SpecialPrice;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;

import java.io.Serializable;
import java.util.List;

/**
 * sku 信息
 */
public class PlSkuData implements Serializable {

  public boolean active = true;
  public Long skuId;
  public String SellerSku;
  public String price;
  public String promotionPriceStart;
  public String promotionPriceEnd;

  public double promotionPrice;

  public List<String> images;
  public List<PlPropertyOptions> props;
  public int quantity;

  public SpecialPrice special_price;
  public String shop_sku;

  /**
   * Joins the value of each non-null option with "^" and returns "-" when props is null or empty
   * or when the joined text is empty. Example: values "Red", a null option, then "XL" give
   * "Red^XL". An option whose value is null adds the text "null".
   */
  public String obtainSkuKey() {
    if (props == null || props.isEmpty()) {
      return "-";
    } else {
      StringBuilder skuKey = new StringBuilder();
      boolean appended = false;
      for (int i = 0; i < props.size(); i++) {
        PlPropertyOptions options = props.get(i);
        if (options == null) {
          continue;
        }
        // A caret goes before every option except the first one added, so the key never starts or
        // ends with one.
        if (appended) {
          skuKey.append("^");
        }
        appended = true;
        skuKey.append(options.value);
      }
      if (TextUtils.isEmpty(skuKey.toString())) {
        skuKey.append("-");
      }
      return skuKey.toString();
    }
  }
}

/*
 * Standard product-attribute group holding the title, images, descriptions and media members, plus
 * nested types for multi-language text. The description and highlight types each carry a list of
 * language label/value pairs and translation settings, and highlights store one value per
 * language.
 */
package com.sc.lazada.addproduct.bean.revamp.property;

import android.text.TextUtils;

import com.sc.lazada.addproduct.bean.PlImageBean;
import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;

import common.middleware.core.base.kit.host.config.CountryConfig;

import java.io.Serializable;
import java.util.List;

/**
 * PL(发品页面)标准单品属性
 */

public class ProductListingSpuProperty extends BaseProductProperty {
    public PropertyDescription enDescription; // 长文描述
    public PropertyHighlight shortDescription; // 描述要点
    public boolean supportDescEdit; // 支持描述编辑
    public ProductPropertyMember description; // 商品描述
    public List<PlImageBean> mainImageUrls; // 商品图片URL列表
    public boolean mainImage; // 是否有主图
    /**
     * A separate title string, kept beside the inherited label.
     */
    public String title;
    public ProductPropertyMember packageContent;
    public ProductPropertyMember newVideo;
    public ProductPropertyMember size_chart;
    // 多语言描述
    public static class PropertyDescription extends ProductPropertyMember {
        public String value;
        public List<PropertyLanguageObj> languageList;
        public boolean disableTranslate;
        public String translateUrl;
    }

    // 多语言值
    public static class PropertyLanguageValue implements Serializable {
        public String label;
        public String key;
        public String value;

        /**
         * True when key equals the current country's language code or label is exactly "English".
         * A key matching getLanguageCode therefore counts whatever its label is.
         */
        public boolean isEnglish() {
            return TextUtils.equals(key, CountryConfig.getLanguageCode()) || TextUtils.equals("English", label);
        }
    }

    // 多语言key/lable
    public static class PropertyLanguageObj implements Serializable {
        public String label;
        public String value;
    }

    // 描述要点
    public static class PropertyHighlight extends ProductPropertyMember {
        /**
         * A list of per-language entries, the same element type that ProductListingOther parses
         * from the warranty policy value.
         */
        public List<PropertyLanguageValue> value;
        public List<PropertyLanguageObj> languageList;
        public boolean disableTranslate;
        public String translateUrl;
    }
}

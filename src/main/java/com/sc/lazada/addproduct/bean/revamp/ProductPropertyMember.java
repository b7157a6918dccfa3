/*
 * Describes one product property field: its UI type, flags, numeric limits and current value.
 * dataSource holds the candidate options as a JSON array string. The helpers parse dataSource and
 * value with fastjson on every call and map between an option's value and its text.
 * setValueByDataSourceText stores an option's value string in value.
 */
package com.sc.lazada.addproduct.bean.revamp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 属性
 */
public class ProductPropertyMember implements Serializable {
    public String name;
    public String label;
    public String bizType;
    public String group;
    public String placeholder;
    public String uiType;
    public String dataSource;
    public boolean important;
    public boolean required;
    public boolean visible;
    public String value;
    public boolean hasThumbnail;
    public boolean hasImage;
    public boolean hasAlias;
    public String aliasPattern;
    public boolean allowImageUpload;
    public double minimum;
    public double maximum;
    public ArrayList<PlPropertyOptions> resultProperty;

    /** 是否是二级属性 */
    public boolean secondaryProp;
    /** 是否是自定义属性 */
    public boolean customize;
    /** 属性的唯一标识码 */
    public int id  = this.hashCode();

    /** 多选框 */
    public boolean multiple;

    /** 非法正则校验 */
    public List<IllegalPatternObj> illegalPatterns;

    public ProductAsyncObj async;

    /**
     * 非法正则校验实体
     */
    public static class IllegalPatternObj implements Serializable {
        public String pattern;
        public String message;
    }

    public static class ProductAsyncObj implements Serializable {

        public String matchUrl;
        public String method;
        public String searchUrl;
        public String queryBrandHistoryUrl;

    }


    /**
     * Parses dataSource as a JSON array of cls; a null or empty dataSource gives a new empty list
     * instead.
     */
    public <T> List<T> obtainDataRevertByDataSource(Class<T> cls) {
        if (TextUtils.isEmpty(dataSource)) {
            return new ArrayList<T>();
        } else {
            return JSON.parseArray(dataSource, cls);
        }
    }

    /**
     * Returns the first non-null option whose value equals the argument, or null if the argument
     * is empty or nothing matches.
     */
    public PlPropertyOptions obtainPlPropertyRevertFromDataSourceByValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        List<PlPropertyOptions> options = obtainDataRevertByDataSource(PlPropertyOptions.class);
        PlPropertyOptions selectTarget = null;
        for (int i = 0; i < options.size(); i++) {
            PlPropertyOptions optionTemp = options.get(i);

            if (optionTemp == null) {
                continue;
            }

            if (TextUtils.equals(optionTemp.value, value)) {
                selectTarget = optionTemp;
                break;
            }
        }
        return selectTarget;
    }

    /**
     * Parses the value field as a JSON array of cls, for fields that store several selections; a
     * null or empty value gives a new empty list.
     */
    public <T> List<T> obtainValueRevertByValueString(Class<T> cls) {
        if (TextUtils.isEmpty(value)) {
            return new ArrayList<T>();
        } else {
            return JSON.parseArray(value, cls);
        }
    }

    /**
     * True only for a RadioGroup whose value maps to an option with text exactly "Yes". Example:
     * dataSource [{"value":"1","text":"Yes"}] with value "1" gives true, and value "2" gives
     * false.
     */
    public boolean radioSelectYes() {
        if (!TextUtils.equals(uiType, "RadioGroup")) {
            return false;
        }

        PlPropertyOptions options = obtainPlPropertyRevertFromDataSourceByValue(value);

        if (options == null) {
            return false;
        }

        return TextUtils.equals(options.text, "Yes");
    }


    /**
     * Reverse lookup: stores the value of the first option whose text matches. Empty text or no
     * match leaves value unchanged.
     */
    public void setValueByDataSourceText(String text) {

        if (TextUtils.isEmpty(text)) {
            return;
        }

        final List<PlPropertyOptions> options = obtainDataRevertByDataSource(PlPropertyOptions.class);
        PlPropertyOptions selectTarget = null;
        for (int i = 0; i < options.size(); i++) {
            PlPropertyOptions optionTemp = options.get(i);

            if (optionTemp == null) {
                continue;
            }

            if (TextUtils.equals(optionTemp.text, text)) {
                selectTarget = optionTemp;
                break;
            }
        }
        if (selectTarget == null) {
            return;
        }
        this.value = selectTarget.value;
    }
}

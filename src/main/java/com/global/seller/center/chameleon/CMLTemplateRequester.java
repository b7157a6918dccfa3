/*
 * Describes one template lookup, either through a locator or through server-sent JSON data holding
 * name, version and url. The requester counts as valid when either source is usable, and the
 * locator is checked first. It also carries a cache flag and a slot for the matched template,
 * which Chameleon.isTemplateAllowed fills; the first non-null template stored there stays.
 */
package com.global.seller.center.chameleon;

import com.alibaba.fastjson.JSONObject;

/**
 * 通过 {@link CMLTemplateLocator} 表示要寻找的模版，或直接通过 {@link com.alibaba.fastjson.JSONObject} 来表示服务端下发的模版数据
 *
 */
public class CMLTemplateRequester {
    private CMLTemplateLocator locator;
    //模版数据使用 JSONObject 表示，需要包含 name、version、url 字段。通过服务端直接下发的方式来分发模版时，需要指定
    private JSONObject specificTemplateData;
    //是否需要缓存请求匹配到的模版
    private boolean cachePotentialTemplate;
    //缓存的模版对象，只在首次设置时生效
    private CMLTemplate potentialTemplate;

    public static boolean specificTemplateDataValid() {
        return false;
    }

    public CMLTemplateRequester(CMLTemplateLocator locator) {
        // Passes null data, so isValid then depends only on the locator.
        this(locator, (JSONObject) null);
    }

    public CMLTemplateRequester(JSONObject data) {
        // Passes a null locator, so getElementName returns "" and isValid depends only on the
        // data.
        this((CMLTemplateLocator) null, data);
    }

    public CMLTemplateRequester(CMLTemplateLocator locator, JSONObject specificTemplateData) {
        this.locator = locator;
        this.specificTemplateData = specificTemplateData;
    }

    public String getElementName() {
        // Gives an empty string, not null, when no locator is set.
        return locator != null ? locator.elementName : "";
    }

    public CMLTemplateLocator getLocator() {
        return this.locator;
    }

    public CMLTemplate getPotentialTemplate() {
        return this.potentialTemplate;
    }

    public JSONObject getSpecificTemplateData() {
        return this.specificTemplateData;
    }

    public boolean isCachePotentialTemplate() {
        return this.cachePotentialTemplate;
    }

    public boolean isSpecificTemplateDataExist() {
        // All three keys must be present. Only their presence is checked, not their values. For
        // example, data with name and version but no url gives false.
        return this.specificTemplateData == null ? false : this.specificTemplateData.containsKey("name") && this.specificTemplateData.containsKey("version") && this.specificTemplateData.containsKey("url");
    }

    public boolean isTemplateLocatorExist() {
        return this.locator != null && this.locator.isValid();
    }

    public boolean isValid() {
        // A locator that exists but is not valid still lets valid server data make the requester
        // usable.
        return this.isTemplateLocatorExist() || this.isSpecificTemplateDataExist();
    }

    public void setCachePotentialTemplate(boolean cachePotentialTemplate) {
        this.cachePotentialTemplate = cachePotentialTemplate;
    }

    public void setLocator(CMLTemplateLocator locator) {
        this.locator = locator;
    }

    public void setPotentialTemplate(CMLTemplate potentialTemplate) {
        // Once a non-null template is stored, later calls are ignored. A null argument leaves the
        // slot open for the next call.
        if (this.potentialTemplate == null) {
            this.potentialTemplate = potentialTemplate;
        }

    }

    public void setSpecificTemplateData(JSONObject specificTemplateData) {
        this.specificTemplateData = specificTemplateData;
    }

    @Override
    public String toString() {
        return "CMLTemplateRequester{locator=" + this.locator + ", specificTemplateData=" + this.specificTemplateData + '}';
    }
}

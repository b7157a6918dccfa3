/*
 * Serializable bean for one subscription domain: key, name, status, tip label and resource items,
 * set and read through plain accessors with no checks.
 */
package com.alibaba.garbero.kit.api.model;

import java.io.Serializable;
import java.util.List;

/** One subscription domain of an app's settings, with the resource items subscribed under it. */
public class SubscribeDomainItemModel implements Serializable {

    private String domainKey;
    private String domainName;
    private String status;
    private String tipLabel;
    /**
     * The list is stored and returned as given, not copied, so changes made through the getter or
     * to the list passed in show in this model. Serializing the model also needs this list and its
     * items to be serializable.
     */
    private List<SubscribeResouceItemModel> resourceItems;

    public String getDomainKey() {
        return domainKey;
    }

    public void setDomainKey(String domainKey) {
        this.domainKey = domainKey;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTipLabel() {
        return tipLabel;
    }

    public void setTipLabel(String tipLabel) {
        this.tipLabel = tipLabel;
    }

    public List<SubscribeResouceItemModel> getResourceItems() {
        return resourceItems;
    }

    public void setResourceItems(List<SubscribeResouceItemModel> resourceItems) {
        this.resourceItems = resourceItems;
    }
}

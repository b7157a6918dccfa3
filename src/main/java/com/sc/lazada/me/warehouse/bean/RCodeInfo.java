package com.sc.lazada.me.warehouse.bean;

import java.io.Serializable;

/**
 * A location at one level of the address tree (country, region, province, city, street) and
 * whether it is the one chosen.
 */
public class RCodeInfo implements Serializable {

    private String locationId;
    private String nameLocal;
    private boolean selected;

    public String getLocationId() { return locationId; }
    public void setLocationId(String locationId) { this.locationId = locationId; }
    public String getNameLocal() { return nameLocal; }
    public void setNameLocal(String nameLocal) { this.nameLocal = nameLocal; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}

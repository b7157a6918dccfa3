package com.sc.lazada.me.warehouse.bean;

/**
 * One field of the warehouse address form: its name and label, the value entered, whether it is
 * required or shown ("true", any case), whether it is disabled ("true"), its UI type, and the address found for it on the map.
 */
public class WarehouseItemInfo {

    private String name;
    private String label;
    private String value;
    private boolean required;
    private boolean visible = true;
    private String uiType;
    private String disabled;
    private AddressQueryInfo extData;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public boolean getRequired() { return required; }
    public void setRequired(String required) { this.required = Boolean.parseBoolean(required); }
    public boolean getVisible() { return visible; }
    public void setVisible(String visible) { this.visible = Boolean.parseBoolean(visible); }
    public void setUiType(String uiType) { this.uiType = uiType; }
    public String getDisabled() { return disabled; }
    public void setDisabled(String disabled) { this.disabled = disabled; }
    public AddressQueryInfo getExtData() { return extData; }
    public void setExtData(AddressQueryInfo extData) { this.extData = extData; }
}

package com.global.seller.center.products.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A key attribute of a product as a form field: its property, the kind of field ("input",
 * "select"...), its label, the options offered and the options chosen.
 */
public class KeyUIBean implements Serializable {

    public String propertyId;
    public String uiType;
    public String label;
    public boolean required;
    public List<Option> values;
    public List<Option> result;

    public static class Option implements Serializable {
        public String label;
        public String value;
        public boolean isSelect;
    }
}

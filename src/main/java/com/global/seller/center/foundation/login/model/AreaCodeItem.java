/*
 * Serializable item for a country and its dialling area code, with an int flag value and a
 * selection mark. The constructors set the first three fields and can also set the mark.
 */
package com.global.seller.center.foundation.login.model;

import java.io.Serializable;

public class AreaCodeItem implements Serializable {

    public String countryName;
    public String areaCode;
    public int countryFlag;
    public boolean selected;

    public AreaCodeItem() {
    }

    /**
     * Leaves selected false.
     */
    public AreaCodeItem(String countryName, String areaCode, int countryFlag) {
        this.countryName = countryName;
        this.areaCode = areaCode;
        this.countryFlag = countryFlag;
    }


    public AreaCodeItem(String countryName, String areaCode, int countryFlag, boolean selected) {
        this.countryName = countryName;
        this.areaCode = areaCode;
        this.countryFlag = countryFlag;
        this.selected = selected;
    }

}

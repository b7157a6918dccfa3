package com.global.seller.center.middleware.core.country;

import java.io.Serializable;
import java.util.List;

/**
 * A country the seller can sign in for: its names, phone code, flags and languages.
 */
public class CountryItem implements Serializable {

    public String countryName;
    public String countryDisplayName;
    public String phoneCode;
    public int flagId;
    public int roundFlag;
    public String language0;
    public String language1;
    public List<String> extraLanguage;
    public boolean isChecked;
}

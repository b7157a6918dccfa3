/*
 * Describes one product sub-tab: metric code, label, hint, number type and currency code.
 */
package com.global.seller.center.home.advisor.data;

import java.io.Serializable;

public class AdvisorProductSubTabData implements Serializable {

    public String indexCode;
    public String label;
    public String hint;
    public String numberType;
    public String currencyCode;

}

/*
 * A realtime KPI card: metric code, value, hint and number type.
 */
package com.global.seller.center.home.advisor.data;

import java.io.Serializable;

public class RealtimeCardData implements Serializable {

    public String indexCode;
    public String value;
    public String hint;
    public String numberType;

}

/*
 * One chart point; the timestamp and the value are both kept as strings.
 */
package com.global.seller.center.home.advisor.data;

import java.io.Serializable;

public class DashboardDetailChartPoint implements Serializable {

    public String timestamp;
    public String value;

}

package com.global.seller.center.home.widgets.dashboard.bean;

import java.io.Serializable;

/**
 * The dashboard core info's accumulated hourly series; no caller reads its fields.
 */
public class AccumulatedHourlyData implements Serializable {
}

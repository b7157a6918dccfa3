package com.global.seller.center.smartcem.beans;

import java.util.List;

/**
 * One page of the sent engagements.
 */
public class OverviewList {
    public List<SelectionBean> data;
}

package com.global.seller.center.smartcem.beans;

import java.util.List;

/**
 * The engagement list API's answer.
 */
public class EngagementSelection {
    public List<SelectionBean> model;
}

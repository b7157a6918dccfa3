/*
 * Serializable sort options: SortItemBean entries plus a defaultKey string.
 */
package com.global.seller.center.products.qc.bean;

import java.io.Serializable;
import java.util.List;

public class SortBean implements Serializable {
    public String defaultKey;
    public List<SortItemBean> dataSource;
}

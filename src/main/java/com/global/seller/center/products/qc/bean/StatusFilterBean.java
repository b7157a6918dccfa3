/*
 * Serializable wrapper around a list of StatusFilterItemBean choices.
 */
package com.global.seller.center.products.qc.bean;

import java.io.Serializable;
import java.util.List;

public class StatusFilterBean implements Serializable{
    public List<StatusFilterItemBean> dataSource;
}

/*
 * Serializable title, value, code and link record shared as generic widget data.
 */
package com.global.seller.center.business.dynamic.framework.base;

import java.io.Serializable;

/**
 * @Description: 通用组件统一数据结构
 */
public class SsuWidgetDataEntity implements Serializable {

    public String title;

    public String value;

    public String code;
    
    public String linkUrl;
}

/*
 * Identifies a template by a domain name and an element name. getAvailableTemplateType always
 * returns 0.
 */
package com.global.seller.center.chameleon;

import android.text.TextUtils;

/**
 * @desc 模板主键，由业务域和组件名称确定一个组件
 */

public class CMLTemplateLocator {
	/**
	 * 业务域
	 */
	public String domainName;
	/**
	 * 组件名
	 */
	public String elementName;
	
	public CMLTemplateLocator(String domainName, String elementName) {
		this.domainName = domainName;
		this.elementName = elementName;
	}
	
	/**
	 * TextUtils.isEmpty treats null and "" alike, so a locator missing either field is invalid.
	 */
	public boolean isValid() {
		return !TextUtils.isEmpty(this.domainName) && !TextUtils.isEmpty(this.elementName);
	}
	
	@Override
	public String toString() {
		return "CMLTemplateLocator{" + "domainName='" + domainName + '\'' + ", elementName='" + elementName + '\'' + '}';
	}
	
	/**
	 * 返回组件可用的数据模板类型
	 *
	 * @return int
	 */
	public int getAvailableTemplateType() {
		return 0;
	}
}

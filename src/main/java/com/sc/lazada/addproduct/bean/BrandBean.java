/*
 * Holds one brand choice as display text plus a numeric value, converts itself into a
 * PropertyOptions entry for option lists, and builds the JSON object used for the no-brand choice.
 */
package com.sc.lazada.addproduct.bean;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class BrandBean implements Serializable {
	private static final long serialVersionUID = 6443146408820450439L;
	public String text;
	public long value;
	public long id;
	public boolean createOption;

	/**
	 * Builds a new object on each call, so callers may change the result; its value 0L can then
	 * match a BrandBean whose value is 0 under equals.
	 */
	public static JSONObject getNoBrandValue() {
		JSONObject noBrand = new JSONObject();
		noBrand.put("text", "No Brand");
		noBrand.put("value", 0L);
		return noBrand;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (obj instanceof BrandBean) {
			BrandBean bean = (BrandBean) obj;
			// Brands match on value alone, so text, id and createOption are ignored; other objects
			// fall back to identity.
			if (bean.value == value) {
				return true;
			}
		}
		return super.equals(obj);
	}

	/**
	 * The numeric value becomes a string, e.g. 123L gives "123", so the option compares by that
	 * string with the text.
	 */
	public PropertyOptions toPropertyOption() {
		PropertyOptions options = new PropertyOptions();
		options.text = text;
		options.value = String.valueOf(value);
		return options;
	}
}

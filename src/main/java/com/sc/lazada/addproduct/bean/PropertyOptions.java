/*
 * Holds one selectable option for a property, keyed by value and text. Only the fields without
 * serialize = false reach JSON output; the rest, such as selection, alias, thumbnail and image
 * state, stay local to the device.
 */
package com.sc.lazada.addproduct.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class PropertyOptions implements Serializable {
	private static final long serialVersionUID = -4389402415557842077L;
	public String text;
	public String value;
	@JSONField(serialize = false)
	public String alias;
	public String rate;
	@JSONField(serialize = false)
	public boolean selected;
	@JSONField(serialize = false)
	public boolean aliasEditable;

	@JSONField(serialize = false)
	public boolean disabled;
	@JSONField(serialize = false)
	public boolean isAdd; //判断是否是手动添加的
	public String name;
	@JSONField(serialize = false)
	public String subName;
	@JSONField(serialize = false)
	public boolean imageDisplayed;
	public String url;
	public String label;
	@JSONField(serialize = false)
	public String subLabel;
	@JSONField(serialize = false)
	public boolean hasThumbnail;
	/**
	 * Starts at 1 and is never written to JSON.
	 */
	@JSONField(serialize = false)
	public int thumbnail_source = 1;

	public List<String> images;
	@JSONField(serialize = false)
	public String imageUrl;
	@JSONField(serialize = false)
	public String imageLocalPath;
	public String origin;

	public PropertyOptions() {
	}

	/**
	 * Sets only the display text; value stays null, so isValidate is false until it is set.
	 */
	public PropertyOptions(String text) {
		this.text = text;
	}

	/**
	 * Takes value first and text second, the reverse of the field order.
	 */
	public PropertyOptions(String value, String text) {
		this.value = value;
		this.text = text;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		PropertyOptions options = (PropertyOptions) o;
		// Two options are equal when value and text both match, null matching null. Alias,
		// selection and images do not count, and hashCode uses the same two fields.
		return TextUtils.equals(value, options.value) &&
				TextUtils.equals(text, options.text);
	}

	@Override
	public int hashCode() {
		return Objects.hash(text, value);
	}

	/**
	 * Both text and value must be non-empty; a blank on either side gives false.
	 */
	public boolean isValidate() {
		return !TextUtils.isEmpty(text) && !TextUtils.isEmpty(value);
	}

}

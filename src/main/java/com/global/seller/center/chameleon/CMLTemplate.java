/*
 * Holds a template's name, url and version as strings. It converts to and from DXTemplateItem,
 * reads from JSON, and supports Parcelable, Serializable and ordering. Identity is name plus
 * version: equals, hashCode and getTemplateKey use those two and ignore url. compareTo orders by
 * numeric version only within one name.
 */
package com.global.seller.center.chameleon;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.chameleon.monitor.CMLMonitor;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.io.Serializable;

/**
 * CML 模板信息
 * <p>
 * version Integer
 * name    string
 * url     string
 */
public class CMLTemplate implements Parcelable, Serializable, Comparable<CMLTemplate> {
	
	public String name;
	public String url;
	public String version;
	
	public CMLTemplate() {
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * from DXTemplateItem
	 *
	 * @param item DXTemplateItem
	 * @return CMLTemplate, or null when item is null
	 */
	public static CMLTemplate fromDXTemplateItem(DXTemplateItem item) {
		if (item == null) {
			return null;
		}
		CMLTemplate template = new CMLTemplate();
		// Maps item.a to name, item.b to version (turned into text with String.valueOf) and item.c
		// to url; toDXTemplateItem reverses this mapping.
		template.name = item.a;
		template.version = String.valueOf(item.b);
		template.url = item.c;
		return template;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order name, url, version must match the read order in the Parcel constructor,
		// or fields come back swapped.
		dest.writeString(this.name);
		dest.writeString(this.url);
		dest.writeString(this.version);
	}
	
	public CMLTemplate(Parcel in) {
		this.name = in.readString();
		this.url = in.readString();
		this.version = in.readString();
	}
	
	@Override
	public int compareTo(CMLTemplate o) {
		if (o == null) {
			return 1;
		}
		String comparePrefix = o.name;
		String compareVersion = o.version;
		// Whenever the names differ, 1 is returned whichever side is larger, so only templates
		// with the same name get a real order.
		if (!TextUtils.equals(name, comparePrefix)) {
			return 1;
		}
		// An empty version sorts below a non-empty one, and two empty versions are equal.
		if (TextUtils.isEmpty(version) && TextUtils.isEmpty(compareVersion)) {
			return 0;
		}
		if (!TextUtils.isEmpty(version) && TextUtils.isEmpty(compareVersion)) {
			return 1;
		}
		if (TextUtils.isEmpty(version) && !TextUtils.isEmpty(compareVersion)) {
			return -1;
		}
		long thisVersionNum = 0;
		long compareVersionNum = 0;
		// Versions are compared as numbers: "5" against "12" gives -1, while a text comparison
		// would put "5" after "12". A version that does not parse counts as 0.
		try {
			thisVersionNum = Long.valueOf(version);
		} catch (Exception e) {
			thisVersionNum = 0;
		}
		try {
			compareVersionNum = Long.valueOf(compareVersion);
		} catch (Exception e) {
			compareVersionNum = 0;
		}
		if (thisVersionNum <= compareVersionNum) {
			if (thisVersionNum == compareVersionNum) {
				return 0;
			}
			return -1;
		} else {
			return 1;
		}
	}
	
	public static final Parcelable.Creator<CMLTemplate> CREATOR = new Parcelable.Creator<CMLTemplate>() {
		@Override
		public CMLTemplate createFromParcel(Parcel source) {
			return new CMLTemplate(source);
		}
		
		@Override
		public CMLTemplate[] newArray(int size) {
			return new CMLTemplate[size];
		}
	};
	
	@Override
	public boolean equals(@Nullable Object other) {
		if (this == other) {
			return true;
		}
		if (other == null) {
			return false;
		}
		if (getClass() != other.getClass()) {
			return false;
		}
		CMLTemplate otherTemplate = (CMLTemplate) other;
		return TextUtils.equals(name, otherTemplate.name) && TextUtils.equals(version, otherTemplate.version);
	}
	
	@Override
	public int hashCode() {
		// Built from the same two fields as equals, with null treated as 0, so equal templates
		// always hash alike.
		return (name == null ? 0 : name.hashCode()) * 31 + (version == null ? 0 : version.hashCode());
	}
	
	/**
	 * 获取模板标识符
	 *
	 * @return 模板标识符
	 */
	public String getTemplateKey() {
		// Plain concatenation: name "home" with version "3" gives "home3", and a null part appears
		// as the text "null".
		return name + version;
	}
	
	/**
	 * 验证数据是否有效
	 *
	 * @return boolean
	 */
	public boolean isValid() {
		// Name and version must be non-empty, but url only needs to be non-null, so an empty url
		// still passes.
		return !TextUtils.isEmpty(this.name) && !TextUtils.isEmpty(this.version) && this.url != null;
	}
	
	/**
	 * 从JSON对象中读取数据
	 *
	 * @param temp 模板数据
	 */
	public void reload(JSONObject temp) {
		// Only keys that are present overwrite fields, and absent keys keep their earlier values.
		// A null object throws, and so does the JSON constructor that calls this.
		if (temp == null) {
			throw new IllegalArgumentException("Component data is null when try to execute reload!");
		}
		if (temp.containsKey("name")) {
			this.name = temp.getString("name");
		}
		if (temp.containsKey("url")) {
			this.url = temp.getString("url");
		}
		if (temp.containsKey("version")) {
			this.version = temp.getString("version");
		}
	}
	
	public CMLTemplate(JSONObject object) {
		reload(object);
	}
	
	/**
	 * 将CMLTemplate转换成DXTemplateItem
	 *
	 * @return DXTemplateItem
	 */
	public DXTemplateItem toDXTemplateItem() {
		DXTemplateItem item = new DXTemplateItem();
		item.a = this.name;
		try {
			// If the version does not parse as a long, item.b keeps whatever value the new item
			// was given, and the bad name and version are reported through CMLMonitor.
			item.b = Long.valueOf(this.version);
		} catch (Throwable e) {
			e.printStackTrace();
			CMLMonitor.reportInvalidParam("bad template: " + this.name + this.version);
		}
		item.c = this.url;
		return item;
	}
	
	@Override
	public String toString() {
		return "CMLTemplate{, name='" + name + '\'' + ", version='" + version + '\'' + '}';
	}
}

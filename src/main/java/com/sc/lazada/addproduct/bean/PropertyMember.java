/*
 * Describes one editable product attribute as the form reads it: input type, label, current value,
 * limits, options, units and display flags. Instances are matched by name, and the nested Rule
 * holds file limits.
 */
package com.sc.lazada.addproduct.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PropertyMember implements Serializable {
	private static final long serialVersionUID = 1588084549353884947L;
	public String uiType;
	public String name;
	public String label;
	public double minimum;
	public double maximum;
	public String info;
	public int maxLength;
	public int minLength;
	public String value;
	public String placeholder;
	public List<PropertyOptions> result;
	public boolean multiple;
	public boolean required;
	public int maxItems;
	public boolean allowImage;
	public List<MultiLangValueBean> languageList;
	public String precision;
	// 本地id，不参与序列化
	@JSONField(serialize = false)
	public int id = hashCode();
	public Object rule;
	public JSONArray supportSizeDimension;
	public boolean disabled;// 是否可用，true，不可用
	public String async;
	/**
	 * Text lookup tables; PackageEntity.parseFrom reads a weightUnitText map from here to label
	 * the unit in currUnit.
	 */
	public Map<String, Object> locale;
	public String readonlyComp;
	public String dataSource;

	public boolean hasImage;
	public boolean hasAlias;
	public String attributes;
	public boolean customize;
	public boolean visible = true;

	public boolean hasThumbnail;

	public Number lengthMinimum;
	public Number lengthMaximum;

	public Number widthMinimum;
	public Number widthMaximum;

	public Number heightMinimum;
	public Number heightMaximum;

	public boolean secondaryProp;
	public String specialPriceMsg1;// 营销价错误消息
	public String specialPriceMsg2;// 营销价错误消息
	public Number discountRateMin;// 折扣率最小值
	public Number discountRateMax;// 折扣率最大值
	public String sizeGroupId;

	public boolean isAiFilled;// 是否AI填充过的
	public boolean allFill;
	public String validationAction;

	public String currUnit;
	public List<PropertyOptions> units;

	public boolean customInput;

	@Override
	public boolean equals(@Nullable Object obj) {
		if (obj instanceof PropertyMember) {
			PropertyMember member = (PropertyMember) obj;
			// Two members with the same name, two null names included, are equal whatever their
			// other fields. Anything else falls back to identity.
			if (TextUtils.equals(name, member.name)) {
				return true;
			}
		}
		return super.equals(obj);
	}

	/**
	 * File limits: accepted kinds in accept, with minSize and maxSize as bounds.
	 */
	public static class Rule implements Serializable {
		public List<String> accept;
		public long maxSize;
		public long minSize;
	}
}

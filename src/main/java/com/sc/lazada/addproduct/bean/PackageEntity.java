/*
 * Describes a product package by width, height, length and weight kept as strings, with an
 * optional weight unit. It can be built from two PropertyMember values, one holding the weight and
 * one holding the package JSON. It also renders a one-line summary.
 */
package com.sc.lazada.addproduct.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.Map;

public class PackageEntity implements Serializable {
	public boolean packageBySKU;
	public String width;
	public String height;
	public String length;
	public String weight;
	public Unit unitName;

	public PackageEntity() {

	}

	public PackageEntity(boolean packageBySKU, String width, String height, String length, String weight, Unit unitName) {
		this.packageBySKU = packageBySKU;
		this.width = width;
		this.height = height;
		this.length = length;
		this.weight = weight;
		this.unitName = unitName;
	}

	public PackageEntity(String width, String height, String length, String weight) {
		this.width = width;
		this.height = height;
		this.length = length;
		this.weight = weight;
	}

	public String getWidth() {
		return width;
	}

	public String getHeight() {
		return height;
	}

	public String getLength() {
		return length;
	}

	public String getWeight() {
		return weight;
	}

	/**
	 * The summary text of the package: "" when no dimension or weight is set, else as toString
	 * without the per-SKU case.
	 */
	public String obtainDesContent() {
		// Only an all-empty set returns ""; any missing part shows as "null". Weight "1.5", no
		// unit, 10, 20 and 5 give "1.5kg; 10x20x5cm".
		if (TextUtils.isEmpty(weight) && TextUtils.isEmpty(length) && TextUtils.isEmpty(width) && TextUtils.isEmpty(height)) {
			return "";
		}
		return weight + (unitName == null ? "kg" : unitName.label) + "; " + length + "x" + width + "x" + height + "cm";
	}

	/**
	 * Returns null when either member is null, the package JSON is empty, or the weight is empty.
	 * Otherwise the weight member's value and unit replace whatever the JSON held.
	 */
	public static PackageEntity parseFrom(PropertyMember weightProp, PropertyMember packageInfoProp) {
		if (weightProp == null || packageInfoProp == null
				|| TextUtils.isEmpty(packageInfoProp.value)) {
			return null;
		}
		PackageEntity entity = JSON.parseObject(packageInfoProp.value, PackageEntity.class);
		if (!TextUtils.isEmpty(weightProp.value)) {
			entity.weight = weightProp.value;
			if (!TextUtils.isEmpty(weightProp.currUnit)) {
				Unit unit = new Unit();
				String displayUnit = null;
				// The display label comes from the locale's weightUnitText map keyed by the unit
				// code. With no match the code itself is the label, e.g. currUnit "g" and map
				// {"g":"gram"} give label "gram" and value "g".
				if (weightProp.locale != null && weightProp.locale.containsKey("weightUnitText")) {
					Map<String, String> weightMap = (Map<String, String>) weightProp.locale.get("weightUnitText");
					if (weightMap != null && weightMap.containsKey(weightProp.currUnit)) {
						displayUnit = weightMap.get(weightProp.currUnit);
					}
				}
				unit.label = TextUtils.isEmpty(displayUnit) ? weightProp.currUnit : displayUnit;
				unit.value = weightProp.currUnit;
				entity.unitName = unit;
			} else {
				entity.unitName = null;
			}
			return entity;
		}
		return null;
	}

	@NonNull
	@Override
	public String toString() {
		String result = "";
		// Packages set per SKU give "", with no summary.
		if (!packageBySKU) {
			result = weight + (unitName == null ? "kg" : unitName.label) + "; " + length + "x" + width + "x" + height + "cm";
		}
		return result;
	}

	public static class Unit implements Serializable {
		public String label;
		public String value;
	}
}

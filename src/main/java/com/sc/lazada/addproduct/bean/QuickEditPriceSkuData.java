/*
 * Adds price data to a quick-edit SKU: the SKU price, an optional supply price, sale price and
 * promotion dates and rules. getPrice and setPrice pick between the two price fields by a flag, so
 * callers need not know which one is active.
 */
package com.sc.lazada.addproduct.bean;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class QuickEditPriceSkuData extends QuickEditBaseSkuData {
	public String skuPrice;
	public PromotionDate promotionDate;
	public String salePrice;
	/**
	 * Transient, so Java serialization skips these error texts.
	 */
	public transient String priceError;
	public transient String specialPriceError;
	public transient String specialPriceErrorType;
	public transient String specialPricePromotionError;
	public List<PromotionRule> promotionRule;
	public WrapperPrice supplyPrice;
	public String longTerm;
	public JSONObject notice;

	@Nullable
	public String getPrice(boolean isSupplyPrice) {
		if (isSupplyPrice) {
			// A missing wrapper reads as null, not as an error.
			return supplyPrice != null ? supplyPrice.price : null;
		} else {
			return skuPrice;
		}
	}

	public void setPrice(String price, boolean isSupplyPrice) {
		if (isSupplyPrice) {
			// Creates the wrapper on first write, so setPrice with the flag set never leaves
			// supplyPrice null.
			if (supplyPrice == null) {
				supplyPrice = new WrapperPrice(price);
			} else {
				supplyPrice.price = price;
			}
		} else {
			skuPrice = price;
		}
	}

	/**
	 * Start and end of a promotion, as long values.
	 */
	public static class PromotionDate implements Serializable {
		public long end;
		public long start;
	}

	/**
	 * One promotion rule with a message, precision, rule text, type and float bounds.
	 */
	public static class PromotionRule implements Serializable {
		public String message;
		public String precision;
		public String rule;
		public float max;
		public float min;
		public String type;
	}

	public static class WrapperPrice implements Serializable {
		public String price;

		public WrapperPrice() {
		}

		public WrapperPrice(String price) {
			this.price = price;
		}
	}
}

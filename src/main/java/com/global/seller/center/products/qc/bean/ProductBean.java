/*
 * Serializable product record made of string fields, nullable category and suggested-category
 * lists, and a nullable list of nested Sku entries. suggestedCategory nests lists, so each entry
 * is itself a list of strings.
 */
package com.global.seller.center.products.qc.bean;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class ProductBean implements Serializable {
	@Nullable
	public List<String> auctionCategory;
	public String auctionCreate;
	public String auctionId;
	public String auctionModified;
	public String auctionTitle;
	public String autoRejectTime;
	public String mainImageUrl;

	@Nullable
	public List<Sku> skus;
	@Nullable
	public List<List<String>> suggestedCategory;
	/**
	 * Stays -1 until a value is assigned.
	 */
	public int status = -1;

	public static class Sku implements Serializable{
		public String mainImage;
		public String price;
		public List<String> property;
		public String sellerSKU;
	}

}

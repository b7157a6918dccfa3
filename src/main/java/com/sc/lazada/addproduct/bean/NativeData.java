/*
 * Keeps the product fields read and edited locally: a multilingual title, description, category,
 * main images, SKU list and flags. The title list is read by position, index 0 for the English
 * title and index 1 for the local one, and can be set from a list or parsed from a JSON array
 * string.
 */
package com.sc.lazada.addproduct.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NativeData implements Serializable {
	private static final long serialVersionUID = 4282195542179834624L;

	/**
	 * Leaves productId and mainImage untouched and puts supportDescEdit back to its default of
	 * true.
	 */
	public void clear() {
		title = null;
		description = null;
		categoryPath = null;
		supportDescEdit = true;
		mainImages = null;
		skuList = null;
	}

	private List<MultiLangValueBean> title;
	private String description;
	private Category categoryPath;
	/**
	 * Read and written in JSON under the name mainImageUrls instead of the field name.
	 */
	@JSONField(name = "mainImageUrls")
	private ArrayList<ImageBean> mainImages;
	private boolean mainImage;
	private String productId;
	private ArrayList<SkuData> skuList;
	private boolean supportDescEdit = true;

	/**
	 * Falls back to the local title when the English one is null or empty; the result is null if
	 * neither exists.
	 */
	public String getArbitraryTitleNotEmpty() {
		if (!TextUtils.isEmpty(getEnTitle())) {
			return getEnTitle();
		}
		return getLocalTitle();
	}

	public String getTitleJsonStr() {
		return title == null ? null : JSON.toJSONString(title);
	}

	public void setTitle(List<MultiLangValueBean> title) {
		this.title = title;
	}

	/**
	 * An empty string leaves the title as it was. Bad JSON is logged, and the title also stays
	 * unchanged.
	 */
	public void setTitle(String title) {
		if (TextUtils.isEmpty(title)) {
			return;
		}
		try {
			setTitle(JSON.parseArray(title, MultiLangValueBean.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only overwrites entries that already exist and never adds any: with a null or empty list
	 * nothing changes, and with one entry the local title is dropped.
	 */
	public void setTitleAndLocal(String enTitle, String localTitle) {
		if (title != null && !title.isEmpty()) {
			title.get(0).value = enTitle;
			if (title.size() > 1) {
				title.get(1).value = localTitle;
			}
		}
	}

	public List<MultiLangValueBean> getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Category getCategoryPath() {
		return categoryPath;
	}

	public void setCategoryPath(Category categoryPath) {
		this.categoryPath = categoryPath;
	}

	public ArrayList<ImageBean> getMainImages() {
		return mainImages;
	}

	public void setMainImages(ArrayList<ImageBean> mainImages) {
		this.mainImages = mainImages;
	}

	/**
	 * Gives every main image the same type; with no list it does nothing.
	 */
	public void updateImageType(int type) {
		if (mainImages != null) {
			for (ImageBean bean : mainImages) {
				bean.type = type;
			}
		}
	}

	public boolean hasMainImage() {
		return mainImage;
	}

	public void setMainImage(boolean mainImage) {
		this.mainImage = mainImage;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getEnTitle() {
		if (title == null || title.isEmpty()) {
			return null;
		}
		return title.get(0).value;
	}

	public String getLocalTitle() {
		if (title == null || title.size() <= 1) {
			return null;
		}
		return title.get(1).value;
	}

	public ArrayList<SkuData> getSkuList() {
		return skuList;
	}

	public void setSkuList(ArrayList<SkuData> skuList) {
		this.skuList = skuList;
	}

	public boolean isSupportDescEdit() {
		return supportDescEdit;
	}

	public void setSupportDescEdit(boolean supportDescEdit) {
		this.supportDescEdit = supportDescEdit;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}

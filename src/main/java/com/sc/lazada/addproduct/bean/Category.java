/*
 * Describes one product category node from a category tree or list, with its text and numeric
 * paths, its status flags, and a short label built from the end of its path.
 */
package com.sc.lazada.addproduct.bean;

import androidx.annotation.NonNull;

import com.global.seller.center.middleware.ui.base.list.BaseListData;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Category extends BaseListData implements Serializable {
	private static final long serialVersionUID = 4282195542179834625L;

	/**
	 * Fixed at class load from short codes to category ids; lookups for any other code return
	 * null.
	 */
	public static final Map<String, Long> FREE_SAMPLE_CATEGORY_ID_MAP = new HashMap<>();

	static {
		FREE_SAMPLE_CATEGORY_ID_MAP.put("id", 18955L);
		FREE_SAMPLE_CATEGORY_ID_MAP.put("vn", 15267L);
		FREE_SAMPLE_CATEGORY_ID_MAP.put("th", 14451L);
		FREE_SAMPLE_CATEGORY_ID_MAP.put("my", 10002962L);
		FREE_SAMPLE_CATEGORY_ID_MAP.put("ph", 25012L);
		FREE_SAMPLE_CATEGORY_ID_MAP.put("sg", 10002958L);
	}

	public long id;
	public String name;
	public String label;
	public String spell;
	public boolean leaf;
	public boolean active;
	public boolean disabled;
	public String disabledTip;
	public List<String> path;  // 商品类目文字路径
	public List<Integer> idpath;   // 商品类目数字路径
	/**
	 * Left out of JSON output and starts as true, so only local code can change it.
	 */
	@JSONField(serialize = false)
	public boolean isRecommend = true;

	@NonNull
	@Override
	public String toString() {
		// Shows at most the last two path entries joined by " > ": ["A","B","C"] gives "B > C" and
		// ["A"] gives "A". The loop starts at max(size - 2, 0) so a one-entry path still works. A
		// null or empty path uses Object's text.
		if (path != null && !path.isEmpty()) {
			StringBuilder result = new StringBuilder();
			int size = path.size();
			for (int i = Math.max(size - 2, 0); i <= size - 1; i++) {
				result.append(path.get(i));
				if (i < size - 1) {
					result.append(" > ");
				}
			}
			return result.toString();
		}
		return super.toString();
	}
}

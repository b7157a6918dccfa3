/*
 * Parses an ampersand-separated key=value string into the caller's map, swapping placeholder
 * values for live data through DXLazTransformableParam.
 */
package com.global.seller.center.chameleon.event;

import android.text.TextUtils;

import com.global.seller.center.chameleon.utils.CMLUtil;

import java.util.Map;

/**
 * 业务透传参数处理
 */
public class DXLazCommonParamProcessor {

	/**
	 * 对入参进行处理
	 */
	public static void process(String commonParam, Map<String, String> paramsKeyValueMap) {
		if (TextUtils.isEmpty(commonParam) || paramsKeyValueMap == null) {
			return;
		}

		// Example: "a=1&b=@country&c" puts a→"1", b→the current country code and c→""; keys
		// already in the map are overwritten.
		String[] paramsArray = commonParam.split("&");
		if (CMLUtil.isArrayEmpty(paramsArray)) {
			return;
		}

		for (String paramsKeyValueStr : paramsArray) {
			String[] paramsKeyValue = paramsKeyValueStr.split("=");
			if (paramsKeyValue != null) {
				// A bare key, a trailing "k=" (split drops the empty tail) or an empty segment
				// yields one element and maps to "". Pieces with two or more '=' signs are
				// skipped.
				if (paramsKeyValue.length == 1) {
					String key = paramsKeyValue[0];
					String value = "";
					paramsKeyValueMap.put(key, value);
				} else if (paramsKeyValue.length == 2) {
					String key = paramsKeyValue[0];
					String value = paramsKeyValue[1];
					paramsKeyValueMap.put(key, DXLazTransformableParam.tryTransform(value));
				}
			}
		}
	}
}

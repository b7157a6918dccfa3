/*
 * Turns a JSON share description into a ShareRequest, applying each recognized key only if it is
 * present. Numeric codes are mapped to the enums of ShareRequest and AbsMedia by comparing their
 * getValue results. The nested extras and shareBannerInfo objects are copied into a HashMap and a
 * ShareBannerInfo, and keys are read in a fixed order.
 */
package com.zalnotra.android.share.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.vo.ShareBannerInfo;

import java.util.HashMap;
import java.util.Set;

public class ShareJsonParserHelper {

	public static ShareRequest buildShareRequestWithJson(Context context, JSONObject jsonData) {
		ShareRequest shareRequest = ShareRequest.build(context);
		// getIntValue reads a present but null value as 0. A number that matches no
		// SHARE_MEDIA_TYPE passes null to withMediaType.
		if (jsonData.containsKey("mediaType")) {
			int mediaTypeValue = jsonData.getIntValue("mediaType");
			shareRequest.withMediaType(getMediaTypeByValue(mediaTypeValue));
		}
		// sourceId and bizCode both feed withBizCode, and when both keys are present bizCode is
		// passed second. For example, sourceId 3 and bizCode 7 end with withBizCode(7) as the last
		// call.
		if (jsonData.containsKey("sourceId")) {
			int sourceId = jsonData.getIntValue("sourceId");
			shareRequest.withBizCode(sourceId);
		}
		if (jsonData.containsKey("activityId")) {
			shareRequest.withActivityId(jsonData.getString("activityId"));
		}
		if (jsonData.containsKey("title")) {
			shareRequest.withTitle(jsonData.getString("title"));
		}
		if (jsonData.containsKey("subject")) {
			shareRequest.withSubject(jsonData.getString("subject"));
		}
		if (jsonData.containsKey("webUrl")) {
			shareRequest.withWeb(jsonData.getString("webUrl"));
		}
		if (jsonData.containsKey("webThumbsUrl")) {
			shareRequest.withWebThumbsUrl(jsonData.getString("webThumbsUrl"));
		}
		if (jsonData.containsKey("imageUrl")) {
			shareRequest.withImage(jsonData.getString("imageUrl"));
		}
		if (jsonData.containsKey("panelTitle")) {
			shareRequest.withPanelTitle(jsonData.getString("panelTitle"));
		}
		if (jsonData.containsKey("panelSubTitle")) {
			shareRequest.withPanelSubTitle(jsonData.getString("panelSubTitle"));
		}
		if (jsonData.containsKey("platformList")) {
			JSONArray platformList = jsonData.getJSONArray("platformList");
			shareRequest.withPlatformList(getPlatformByValue(platformList));
		}
		if (jsonData.containsKey("excludedPlatformList")) {
			JSONArray excludePlatformList = jsonData.getJSONArray("excludedPlatformList");
			shareRequest.withExcludedPlatformList(getPlatformByValue(excludePlatformList));
		}
		if (jsonData.containsKey("excludedPlatformList")) {
			JSONArray excludePlatformList = jsonData.getJSONArray("excludedPlatformList");
			shareRequest.withExcludedPlatformList(getPlatformByValue(excludePlatformList));
		}

		if (jsonData.containsKey("extras")) {
			JSONObject extras = jsonData.getJSONObject("extras");
			shareRequest.setExtra(convertToMap(extras));
		}

		if (jsonData.containsKey("bizCode")) {
			shareRequest.withBizCode(jsonData.getIntValue("bizCode"));
		}

		if (jsonData.containsKey("bizData")) {
			shareRequest.setBizData(jsonData.getString("bizData"));
		}

		// Missing fields inside shareBannerInfo leave the matching ShareBannerInfo fields null. A
		// present but null shareBannerInfo makes bannerInfo null, so the first getString call
		// throws a NullPointerException.
		if (jsonData.containsKey("shareBannerInfo")) {
			JSONObject bannerInfo = jsonData.getJSONObject("shareBannerInfo");
			ShareBannerInfo shareBannerInfo = new ShareBannerInfo();
			shareBannerInfo.activityId = bannerInfo.getString("activityId");
			shareBannerInfo.activityName = bannerInfo.getString("activityName");
			shareBannerInfo.backImg = bannerInfo.getString("backImg");
			shareBannerInfo.actionUrl = bannerInfo.getString("actionUrl");
			shareRequest.withBannerInfo(shareBannerInfo);
		}
		String aMinVersion = null;
		String iMinVersion = null;
		String defaultUrl = null;
		if (jsonData.containsKey("aMinVersion")) {
			aMinVersion = jsonData.getString("aMinVersion");
		}
		if (jsonData.containsKey("iMinVersion")) {
			iMinVersion = jsonData.getString("iMinVersion");
		}
		if (jsonData.containsKey("defaultUrl")) {
			defaultUrl = jsonData.getString("defaultUrl");
		}
		// Downgrade parameters are set only when StringUtil.isNull(defaultUrl) is false.
		// aMinVersion and iMinVersion may still be null at that point.
		if (!StringUtil.isNull(defaultUrl)) {
			shareRequest.withDowngradeParams(aMinVersion, iMinVersion, defaultUrl);
		}

		return shareRequest;
	}

	/**
	 * Copies only the top level: nested objects and arrays are put into the map as the fastjson
	 * values returned by get.
	 */
	private static HashMap<String, Object> convertToMap(JSONObject jsonObject) {
		HashMap<String, Object> map = new HashMap<>();
		Set<String> keys = jsonObject.keySet();
		for (String key : keys) {
			map.put(key, jsonObject.get(key));
		}
		return map;
	}

	/**
	 * Linear scan over all constants that returns the first whose getValue equals value, or null
	 * if none does.
	 */
	private static AbsMedia.SHARE_MEDIA_TYPE getMediaTypeByValue(int value) {
		AbsMedia.SHARE_MEDIA_TYPE[] values = AbsMedia.SHARE_MEDIA_TYPE.values();
		for (AbsMedia.SHARE_MEDIA_TYPE sourceId : values) {
			if (sourceId.getValue() == value) {
				return sourceId;
			}
		}
		return null;
	}

	/**
	 * Builds an array as long as the input, where each slot holds the SHARE_PLATFORM whose
	 * getValue equals that element, or null if none matches. If some platform has value 1 and none
	 * has 99, [1, 99] gives that platform followed by null. The (int) cast needs each element to
	 * be an Integer.
	 */
	private static ShareRequest.SHARE_PLATFORM[] getPlatformByValue(JSONArray value) {
		Object[] vs = value.toArray();
		ShareRequest.SHARE_PLATFORM[] platforms = new ShareRequest.SHARE_PLATFORM[vs.length];
		ShareRequest.SHARE_PLATFORM[] values = ShareRequest.SHARE_PLATFORM.values();
		for (int i = 0; i < vs.length; i++) {
			for (ShareRequest.SHARE_PLATFORM platform : values) {
				if (platform.getValue() == (int) vs[i]) {
					platforms[i] = platform;
				}
			}
		}
		return platforms;
	}

	/**
	 * Same lookup as getMediaTypeByValue, but over SHARE_SOURCE_ID.
	 */
	private static ShareRequest.SHARE_SOURCE_ID getSourceIdByValue(int value) {
		ShareRequest.SHARE_SOURCE_ID[] values = ShareRequest.SHARE_SOURCE_ID.values();
		for (ShareRequest.SHARE_SOURCE_ID sourceId : values) {
			if (sourceId.getValue() == value) {
				return sourceId;
			}
		}
		return null;
	}
}

/*
 * Reads two remote configuration entries through OrangeConfig, which fall back to built-in JSON
 * defaults, and parses them with fastjson. getQualityStrategy finds the runtime's lower-cased
 * country code in the quality map and returns its "value" entry, or 0 when the config, the country
 * entry or the value is missing. getUncompatibleDevices returns the parsed string-to-string map,
 * or null when parsing fails. Both methods log the raw config before they parse it.
 */
package com.zalnotra.android.videosdk.config;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalnotra.android.videosdk.runtime.LazVideoSDKRuntime;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class CloudConfig {

  private static final String TAG = "CloudConfig";
  private static final String DEFAULT_QUALITY_CONFIG = "{"
      + "\"sg\":{\"value\":0},"
      + "\"my\":{\"value\":0},"
      + "\"ph\":{\"value\":0},"
      + "\"th\":{\"value\":0},"
      + "\"vn\":{\"value\":0},"
      + "\"id\":{\"value\":0}"
      + "}";

  private static final String DEFAULT_INCOMPATIBLE_DEVICES_CONFIG = "{\"asus\": \"ASUS_T00J|ASUS_TOOF\"}";

  public static int getQualityStrategy(Context context) {
    Map<String, Map<String, Integer>> configMap = getVideoQualityConfig();

    if (configMap == null) {
      return 0;
    }
    String countryCode = LazVideoSDKRuntime.getInstance().getIVideoSDKRuntimeProvider().getCountryCode();
    // Keys are lower-case, so the country "SG" becomes "sg", which with the default config
    // resolves to {"value":0} and returns 0.
    Map<String, Integer> map = configMap.get(countryCode.toLowerCase());
    if (map == null) {
      return 0;
    }
    Integer ret = map.get("value");
    return ret != null ? ret : 0;
  }

  public static Map<String, String> getUncompatibleDevices() {
    String uncompatibleDevicesStr = OrangeConfig.getInstance()
        .getConfig("android_video_uncompatible_devices", "intel_device", DEFAULT_INCOMPATIBLE_DEVICES_CONFIG);

    Log.i(TAG, "getUncompatibleDevices:" + uncompatibleDevicesStr);

    Map<String, String> configMap = null;
    try {
      // A parse failure is only logged, and the caller then receives null.
      configMap = JSON.parseObject(uncompatibleDevicesStr, new TypeReference<Map<String, String>>() {
      }.getType(), JSON.DEFAULT_PARSER_FEATURE);
    } catch (Exception e) {
      Log.e(TAG, "parseObject exp:" + e);
    }
    return configMap;
  }

  private static Map<String, Map<String, Integer>> getVideoQualityConfig() {

    String qualityConfigJsonStr = OrangeConfig.getInstance()
        .getConfig("android_video_quality_selection", "resourceIndex", DEFAULT_QUALITY_CONFIG);
    Log.i(TAG, "getVideoQualityConfig:" + qualityConfigJsonStr);

    Map<String, Map<String, Integer>> configMap = null;
    try {
      // When parsing throws, configMap stays null, and getQualityStrategy turns that into strategy
      // 0.
      configMap = JSON.parseObject(qualityConfigJsonStr, new TypeReference<Map<String, Object>>() {
      }.getType(), JSON.DEFAULT_PARSER_FEATURE);
    } catch (Exception e) {
      Log.e(TAG, "parseObject exp:" + e);
    }
    return configMap;
  }
}

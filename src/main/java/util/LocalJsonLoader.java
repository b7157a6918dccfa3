package util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.utils.AssetUtils;

/**
 * Reads a JSON object from the app's assets; null when the name is empty, the asset is missing or unreadable.
 */
public class LocalJsonLoader {

    public static JSONObject load(Context context, String assetPath) {
        if (TextUtils.isEmpty(assetPath)) {
            return null;
        }
        String text = AssetUtils.readAsset(context, assetPath);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return JSON.parseObject(text);
        } catch (RuntimeException e) {
            return null;
        }
    }
}

package helper;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Address helpers of the mini-app bridges.
 */
public class AppUtil {

    /** The address with each non-null parameter added to its query (a value as its text). */
    public static Uri appendQueryParams(Uri uri, JSONObject params) {
        if (uri == null || params == null || params.isEmpty()) {
            return uri;
        }
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return builder.build();
    }
}

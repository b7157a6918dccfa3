/*
 * Builds and recognises a failed AppInfoResult2 whose error code marks a fallback to the default
 * mtop request; a null result also counts as such a fallback.
 */
package garbero;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.channel.GarberoAppModel;

import remote.AppInfoResult2;

import java.util.List;

public class DowngradeResults {

    public static AppInfoResult2<List<GarberoAppModel>, JSONObject> createDowngradeResult() {
        AppInfoResult2<List<GarberoAppModel>, JSONObject> result = new AppInfoResult2<>();
        result.success = false;
        // This code is the marker isDowngradeResult looks for.
        result.errorCode = "ERR_DOWNGRADE_TO_DEFAULT_REQUEST";
        result.errorMsg = "出现异常降级到mtop请求";
        return result;
    }

    public static boolean isDowngradeResult(AppInfoResult2<List<GarberoAppModel>, JSONObject> appInfoResult2) {
        // A missing result is treated as a downgrade, so callers fall back.
        if (appInfoResult2 == null) {
            return true;
        }
        if (TextUtils.equals("ERR_DOWNGRADE_TO_DEFAULT_REQUEST", appInfoResult2.errorCode)) {
            return true;
        }
        return false;
    }

}

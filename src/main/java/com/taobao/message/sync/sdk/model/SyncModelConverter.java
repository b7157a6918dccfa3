/*
 * Parses a JSON sync string into the requested model class with fastjson. It returns null for
 * empty input and, in non-debug builds, for a parse failure after logging it.
 */
package com.taobao.message.sync.sdk.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

public class SyncModelConverter {
    public static <T extends BaseSyncModel> T convert(String syncInfo, Class<T> clz) {
        if (TextUtils.isEmpty(syncInfo)) {
            return null;
        }
        T data = null;
        try {
            data = (T) JSON.parseObject(syncInfo, clz);
        } catch (Exception e) {
            // Debug builds rethrow, so malformed payloads fail loudly; other builds fall through
            // and return null.
            if (Env.isDebug()) {
                throw new RuntimeException(e);
            }
            MessageLog.e("SyncModelConverter", e);
        }
        return data;
    }
}

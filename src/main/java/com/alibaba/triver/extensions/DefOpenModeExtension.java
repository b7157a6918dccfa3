/*
 * Decides how a mini app opens, based on remote config groups. Parent ids listed in a JSON
 * whitelist open as multi-instance, and all others open as single-instance. The single-instance
 * mode is clearTop or new-instance, and the maximum instance count has a floor of 2. getOpenMode
 * and getSingleMode catch errors and fall back to defaults.
 */
package com.alibaba.triver.extensions;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.point.TriverOpenModeProxy;

import java.util.List;
import java.util.Map;

public class DefOpenModeExtension implements TriverOpenModeProxy {
    public DefOpenModeExtension() {
    }

    @Override
    public TriverOpenModeProxy.OpenMode getOpenMode(String parentId, Uri uri, List<RVAppRecord> apps) {
        try {
            Map<String, String> multiAppMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_white_list_config");
            if(multiAppMap != null) {
                String whiteList = multiAppMap.get("multiInstanceWhiteList");
                if(!TextUtils.isEmpty(whiteList)) {
                    // The whitelist is a JSON array, such as ["app1"], which with parentId "app1"
                    // yields MULTI_INSTANCE. Non-string entries never match, and a parse error is
                    // caught and ends in SINGLE_INSTANCE.
                    List list = JSON.parseArray(whiteList);

                    for (Object appId : list) {
                        if(appId instanceof String && TextUtils.equals((String)appId, parentId)) {
                            return TriverOpenModeProxy.OpenMode.MULTI_INSTANCE;
                        }
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e("GarberoOpenModePoint", "getOpenMode error", e);
        }

        return TriverOpenModeProxy.OpenMode.SINGLE_INSTANCE;
    }

    @Override
    public int getMaxInstanceCount(String parentId, Uri uri) {
        return this.getMaxInstanceCount();
    }

    @Override
    public SingleMode getSingleMode(String parentId, Uri uri) {
        try {
            Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_common_config");
            if(configs != null) {
                String singleMode = configs.get("getSingleMode");
                // The comparison ignores case. Any other value, including a missing key, gives
                // NEW_INSTANCE, and a missing config group does too.
                if(!TextUtils.isEmpty(singleMode) && "clearTop".equalsIgnoreCase(singleMode)) {
                    RVLogger.e("DefOpenModeExtension", "getSingleMode clearTop");
                    return SingleMode.CLEAR_TOP;
                } else {
                    RVLogger.e("DefOpenModeExtension", "getSingleMode newInstance");
                    return SingleMode.NEW_INSTANCE;
                }
            }
        } catch (Throwable e) {
            RVLogger.e("DefOpenModeExtension", "getSingleMode exception", e);
        }

        return SingleMode.NEW_INSTANCE;
    }

    /**
     * Defaults to 2 and never returns less. For example, "5" gives 5, "1" gives 2, while "abc" or
     * a missing key gives 2.
     */
    private int getMaxInstanceCount() {
        int maxAppInstanceCount = 2;
        Map<String, String> taskMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_common_config");
        if(taskMap != null) {
            String value = taskMap.get("maxInstanceCount");
            if(!TextUtils.isEmpty(value)) {
                try {
                    maxAppInstanceCount = Integer.parseInt(value);
                } catch (Exception e) {
                    RVLogger.e("TROrangeController", "getMaxInstanceCount parseInt error", e);
                    return maxAppInstanceCount;
                }

                if(maxAppInstanceCount < 2) {
                    maxAppInstanceCount = 2;
                }
            }
        }

        return maxAppInstanceCount;
    }
}

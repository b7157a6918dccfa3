/*
 * Builds the parameter map for a remove-favor request. It has the same keys as the add-favor map,
 * but never pre_spm_id or spm_id. The constructor fixes version "1.0" and stores the flag and
 * frame type, which are read only when toMap runs.
 */
package com.alibaba.triver.kit.favor;

import android.os.Bundle;

import com.alibaba.garbero.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.utils.KitUtils;

import java.util.HashMap;
import java.util.Map;

public class RemoveFavorOptParam extends RequestParams {

    private boolean onlyOperateNotifyAccount = false;
    private String appFrameType;

    public RemoveFavorOptParam(String appId, Bundle startParams, boolean onlyOperateNotifyAccount, String appFrameType) {
        super(appId, startParams);
        this.version = "1.0";
        this.onlyOperateNotifyAccount = onlyOperateNotifyAccount;
        this.appFrameType = appFrameType;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> bizParams = new HashMap<String, Object>();
        bizParams.put("miniapp_id", getAppId());
        bizParams.put("page_name", "miniapp_client_container");
        bizParams.put("app_name", "miniapp_client_container");
        // The key is written only when the flag is true, so false leaves it out instead of sending
        // false.
        if (onlyOperateNotifyAccount) {
            bizParams.put("only_operate_notify_account", true);
        }
        bizParams.put("isSubscription", true);
        if (FrameType.isPub(appFrameType)) {
            bizParams.put("relationType", KitUtils.getRelationshipType().getName());
        }
        return bizParams;
    }
}

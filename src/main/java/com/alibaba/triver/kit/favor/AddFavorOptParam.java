/*
 * Builds the business-parameter map for an add-favor request. The map holds the app id, fixed page
 * and app names, spm_id "miniapp_page", isSubscription true and a few optional keys. The
 * constructor fixes version "1.0" and stores the spm, the notify-account flag and the frame type,
 * which toMap reads each time it is called.
 */
package com.alibaba.triver.kit.favor;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.garbero.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.utils.KitUtils;

import java.util.HashMap;
import java.util.Map;

public class AddFavorOptParam extends RequestParams {

    private String spm;
    private boolean onlyOperateNotifyAccount = false;
    private String appFrameType;

    public AddFavorOptParam(String appId, Bundle startParams, String spm, boolean onlyOperateNotifyAccount, String appFrameType) {
        super(appId, startParams);
        this.version = "1.0";
        this.spm = spm;
        this.onlyOperateNotifyAccount = onlyOperateNotifyAccount;
        this.appFrameType = appFrameType;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> bizParams = new HashMap<String, Object>();
        bizParams.put("miniapp_id", getAppId());
        bizParams.put("page_name", "miniapp_client_container");
        bizParams.put("app_name", "miniapp_client_container");
        // A null or empty spm adds no pre_spm_id key at all, rather than sending an empty value.
        if (!TextUtils.isEmpty(spm)) {
            bizParams.put("pre_spm_id", spm);
        }
        bizParams.put("spm_id", "miniapp_page");
        if (onlyOperateNotifyAccount) {
            bizParams.put("only_operate_notify_account", true);
        }
        bizParams.put("isSubscription", true);
        // relationType is added only for pub frame types, using the name from
        // KitUtils.getRelationshipType().
        if (FrameType.isPub(appFrameType)) {
            bizParams.put("relationType", KitUtils.getRelationshipType().getName());
        }
        return bizParams;
    }
}

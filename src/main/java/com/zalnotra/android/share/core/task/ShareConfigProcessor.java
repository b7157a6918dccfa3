/*
 * Fetches share panel configuration for the request's activity and business code from the remote
 * service. It keeps the parsed PanelConfigBean, which callers read through getShareConfigBean
 * after the listener has reported success. The object acts as its own network callback.
 */
package com.zalnotra.android.share.core.task;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.vo.PanelConfigBean;
import com.zalnotra.android.share.network.LazAbsRemoteListener;
import com.zalnotra.android.share.network.LazMtopClient;
import com.zalnotra.android.feedgenerator.base.network.LazMtopRequest;
import com.zalnotra.android.share.server.ShareConfigRequest;
import com.zalnotra.android.share.utils.LLog;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * it's used to get share panel config
 * Remote call - http
 */
public class ShareConfigProcessor extends LazAbsRemoteListener implements IPrepareProcessor<ShareRequest, Boolean> {
    private OnProcessorListener processorListener;
    /**
     * Stays null until a successful response is parsed.
     */
    private PanelConfigBean shareConfigBean;

    public PanelConfigBean getShareConfigBean() {
        return shareConfigBean;
    }

    @Override
    public int getTaskId() {
        return 3;
    }

    @Override
    public boolean isBlock() {
        // Returns false, while the image and short-link steps return true.
        return false;
    }

    @Override
    public void process(ShareRequest request, OnProcessorListener listener) {
        processorListener = listener;
        LazMtopRequest mtopRequest = new ShareConfigRequest();
        JSONObject params= new JSONObject();
        params.put("activityId", request.getActivityId());
        params.put("bizCode", request.getBizCode());
        mtopRequest.setRequestParams(params);
        // This object receives the reply through onResultError or onResultSuccess.
        new LazMtopClient(mtopRequest, this).startRequest();
    }

    @Override
    public void onResultError(MtopResponse response, String error) {
        LLog.w("SHARE_CONFIG_INFO", "onResultError: " + response + " s: " + error);
        if (processorListener != null){
            processorListener.onProcessResult(this, false);
        }
    }

    @Override
    public void onResultSuccess(JSONObject result) {
        LLog.w("SHARE_CONFIG_INFO", "onResultSuccess: " + result);
        try {
            // A null body and a failed conversion to PanelConfigBean both end in a false result.
            // The bean is replaced only when conversion succeeds.
            if (result != null){
                shareConfigBean = result.toJavaObject(PanelConfigBean.class);
                if (processorListener != null){
                    processorListener.onProcessResult(this, true);
                }
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if (processorListener != null){
            processorListener.onProcessResult(this, false);
        }
    }
}

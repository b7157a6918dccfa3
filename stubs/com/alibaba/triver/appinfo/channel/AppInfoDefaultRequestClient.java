package com.alibaba.triver.appinfo.channel;

import com.alibaba.fastjson.JSONObject;
import java.util.List;

/** Stand-in for the mini-app container kit (triver) SDK: AppInfoDefaultRequestClient, with what the app calls. */
public class AppInfoDefaultRequestClient implements IAppInfoRequestClient {
    public JSONObject buildErrorData(byte[] bytes) {
        return null;
    }
    public List<GarberoAppModel> buildResult(byte[] bytes) {
        return null;
    }
    public RouterConfigModel.GuardConfig getGuardConfig() {
        return null;
    }
    public Object requestAppInfo(Object arg) {
        return null;
    }
    public void setRequestInfo(RouterConfigModel.ChannelModel channelModel) {
    }

    public static class ResultDO {
    }
}

package com.alibaba.triver.appinfo.channel;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.appinfo.core.AppRequestParams;
import java.util.List;

/** Stand-in for the mini-app container kit (triver) SDK: AppInfoDefaultRequestClient, with what the app calls.
 * The SDK's default app-info channel isn't here, so every request comes back as failed. */
public class AppInfoDefaultRequestClient implements IAppInfoRequestClient {
    public RouterConfigModel.GuardConfig getGuardConfig() {
        return null;
    }
    public void setRequestInfo(RouterConfigModel.ChannelModel channelModel) {
    }
    @Override
    public remote.AppInfoResult2<List<GarberoAppModel>, JSONObject> requestAppInfo(AppRequestParams appRequestParams) {
        remote.AppInfoResult2<List<GarberoAppModel>, JSONObject> result = new remote.AppInfoResult2<>();
        result.success = false;
        result.errorCode = "NO_CHANNEL";
        result.errorMsg = "no app info channel";
        return result;
    }

    public static class ResultDO {
    }
}

package com.alibaba.triver.appinfo.channel;

import com.alibaba.fastjson.JSONObject;
import java.util.List;

/** Stand-in for the mini-app container kit (triver) SDK: IAppInfoRequestClient, with what the app calls. */
public interface IAppInfoRequestClient {
    JSONObject buildErrorData(byte[] bytes);
    List<GarberoAppModel> buildResult(byte[] bytes);
    RouterConfigModel.GuardConfig getGuardConfig();
    Object requestAppInfo(Object arg);
    void setRequestInfo(RouterConfigModel.ChannelModel channelModel);
}

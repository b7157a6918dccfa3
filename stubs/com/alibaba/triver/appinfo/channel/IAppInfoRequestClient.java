package com.alibaba.triver.appinfo.channel;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.appinfo.core.AppRequestParams;
import java.util.List;

/** Stand-in for the mini-app container kit (triver) SDK: IAppInfoRequestClient, with what the app calls. */
public interface IAppInfoRequestClient {
    default JSONObject buildErrorData(byte[] bytes) {
        return null;
    }
    default List<GarberoAppModel> buildResult(byte[] bytes) {
        return null;
    }
    RouterConfigModel.GuardConfig getGuardConfig();
    /** The channel's answer, of the type the app's client gives; the stand-in channel has none. */
    default <R> R requestAppInfo(AppRequestParams appRequestParams) {
        return null;
    }
    default Object requestAppInfo(Object arg) {
        return null;
    }
    void setRequestInfo(RouterConfigModel.ChannelModel channelModel);
}

/*
 * Builds an mtop request from the running App, an optional invoker app id and caller options,
 * sends it through the IMtopProxy obtained from RVProxy, and turns the reply into an MtopResult.
 * requestAsync and requestSync both call buildParams first and parseResponse on the reply. The
 * async path reports through CommonListener, and the sync path returns the result. The invoker app
 * id and key are resolved from the AppModel's template config and plugin lists. An exception
 * thrown while building or sending becomes a failure whose error code is the exception's class
 * name.
 */
package com.alibaba.triver.kit.api.network;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.DynamicPluginInfo;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MtopClient
 */
public class SendMtopRequestClient {

    /**
     * Flattened outcome of one request. data holds the top-level "data" field of the JSON body as
     * a string, or null when the reply carried no body.
     */
    public static class MtopResult {
        public boolean success;
        public String data;
        public String errorCode;
        public String errorMsg;
    }

    /**
     * 请求结果回调
     */
    public interface CommonListener {
        void onSuccess(String data);

        /**
         * data is whatever parseResponse extracted for an unsuccessful reply, and null when the
         * failure came from a thrown exception.
         */
        void onFailure(String errorCode, String errorMessage, String data);
    }

    //解析response
    public final MtopResult parseResponse(SendMtopResponse response) {
        MtopResult result = new MtopResult();
        // A null response becomes a failure with a fixed local error code, so callers never
        // receive a null MtopResult.
        if(response == null) {
            result.success = false;
            result.errorCode = "MTOP_RESPONSE_NULL";
            result.errorMsg = "网络请求异常";
            return result;
        }
        // A reply without a body counts as a failure even if its success flag is set. The server's
        // error code and message are still passed on.
        if(response.data == null) {
            RVLogger.d("[mtop]","response data is null");
            //请求结果不成功
            result.success = false;
            result.errorCode = response.errorCode;
            result.errorMsg = response.errorMsg;
            return result;
        } else {
            // With a body present, success is copied as is, so a failed reply can still carry data
            // through to onFailure.
            result.success = response.success;
            result.errorCode = response.errorCode;
            result.errorMsg = response.errorMsg;

            //提取data字段
            result.data = extractDataField(response.data);
            return result;
        }
    }

    /**
     * Decodes the bytes as UTF-8, parses them with fastjson and returns the top-level "data" value
     * as a string. Null or empty bytes, or a body that parses to null, give null. Malformed JSON
     * makes fastjson throw, and inside requestSync that exception is returned as a failed result.
     */
    public String extractDataField(byte[] originData) {
        //byte[]转String
        if (originData != null && originData.length > 0) {
            String response = new String(originData, Charset.forName("UTF-8"));

            //提取data字段
            if (!TextUtils.isEmpty(response)) {
                JSONObject original = JSON.parseObject(response);
                if (original != null) {
                    return original.getString("data");
                }
            }
        }
        return null;
    }

    /**
     * mtop请求参数
     */
    public static class RequestOptions {

        public String api;
        public String version;
        public boolean needLogin;
        public String accountSite;

        public AppModel appModel;

        /**
         * Extra key/value pairs that buildParams copies into the request data after the
         * app-derived entries.
         */
        public Map<String, String> extraData = new HashMap<>();

        /**
         * Returns the map itself, not a copy, so later changes by the caller show up in the next
         * buildParams.
         */
        public static Map getExtraData(RequestOptions requestOptions) {
            return requestOptions.extraData;
        }

        /**
         * 添加额外的请求数据
         */
        public void putExtra(String key, String value) {
            this.extraData.put(key, value);
        }
    }

    /**
     * With a null mainApp, only the constructor runs and requestOptions are ignored entirely. In
     * that case api, version and login settings stay unset.
     */
    public final SendMtopParams buildParams(App mainApp, String invokerAppId, RequestOptions requestOptions) {
        SendMtopParams mtopParam = new SendMtopParams(
            mainApp != null ? mainApp.getAppId() : null,
            mainApp != null ? mainApp.getStartParams() : null
        );
        if (mainApp != null) {
            // The app's own AppModel wins, and requestOptions.appModel is used only when the app
            // holds none.
            AppModel useAppModel = mainApp.getData(AppModel.class);
            if(useAppModel == null && requestOptions != null) {
                useAppModel = requestOptions.appModel;
            }
            DynamicPluginInfo dynamicPluginInfo = mainApp.getData(DynamicPluginInfo.class);

            //请求app相关参数
            mtopParam.addData("mainAppId", mainApp.getAppId());
            // Without any AppModel, the app key, invoker fields and appId header are all omitted,
            // and only mainAppId is added.
            if (useAppModel != null) {
                mtopParam.addData("mainAppKey", useAppModel.getAppInfoModel().getAppKey());
                mtopParam.addData("invokerAppId", resolveInvokerAppId(invokerAppId, useAppModel));
                mtopParam.addData("invokerAppKey", resolveInvokerAppKey(invokerAppId, useAppModel, dynamicPluginInfo));
            }


            //请求mtop和login相关参数
            if (requestOptions != null) {
                mtopParam.needLogin = requestOptions.needLogin;
                mtopParam.api = requestOptions.api;
                mtopParam.v = requestOptions.version;
                mtopParam.accountSite = requestOptions.accountSite;
                // Every extra entry is added to the request data, including keys whose value is
                // null.
                Map<String, String> extraData = RequestOptions.getExtraData(requestOptions);
                for (Map.Entry<String, String> entry : extraData.entrySet()) {
                    mtopParam.addData(entry.getKey(), entry.getValue());
                }
            }

            // The header uses the model's appId. When the fallback model from requestOptions is in
            // use, this may differ from mainApp.getAppId().
            if(useAppModel != null) {
                //在header里添加appid
                Map<String, String> header = new HashMap<>();
                header.put("appId", useAppModel.getAppId());
                mtopParam.setHeaders(header);
            }
        }

        return mtopParam;
    }

    /**
     * 发送异步网络请求
     */
    public void requestAsync(App mainApp, String invokerAppId, RequestOptions requestOptions, final CommonListener listener) {
        try {

            // Params are built inside the try. An exception from buildParams, the proxy lookup or
            // the send call lands in the catch and reaches onFailure with no data.
            IMtopProxy mtopProxy = RVProxy.get(IMtopProxy.class);
            mtopProxy.requestInnerAsync(
                buildParams(mainApp, invokerAppId, requestOptions),
                new IMtopProxy.Callback() {
                    @Override
                    public void onResult(SendMtopResponse mtopResponseWrapper) {
                        MtopResult mtopResult = parseResponse(mtopResponseWrapper);
                        if (mtopResult.success) {
                            // An exception thrown by the listener's own onSuccess is turned into
                            // an onFailure call, so one request can reach both callbacks.
                            try {
                                listener.onSuccess(mtopResult.data);
                            } catch (Exception e) {
                                RVLogger.e("SyncMtopRequestClient", "execute error", e);
                                listener.onFailure(e.getClass().getName(), e.getMessage(), null);
                            }
                        } else {
                            listener.onFailure(mtopResult.errorCode, mtopResult.errorMsg, mtopResult.data);
                        }
                    }
                }
            );

        } catch (Exception exception) {
            RVLogger.e("SyncMtopRequestClient", "execute error", exception);
            listener.onFailure(exception.getClass().getName(), exception.getMessage(), null);
        }
    }

    /**
     * 发送同步网络请求
     */
    public MtopResult requestSync(App mainApp, String invokerAppId, RequestOptions requestOptions) {

        //发起同步请求
        try {
            // Blocks on requestInnerSync. Any exception, including one from buildParams or
            // parseResponse, comes back as a failed MtopResult with the exception class name as
            // errorCode and null data.
            IMtopProxy mtopProxy = RVProxy.get(IMtopProxy.class);
            SendMtopResponse mtopResponseWrapper = mtopProxy
                .requestInnerSync(
                buildParams(mainApp, invokerAppId, requestOptions)
            );
            return parseResponse(mtopResponseWrapper);
        } catch (Exception e) {
            RVLogger.e("SyncMtopRequestClient",  "execute error", e);
            MtopResult errorResult = new MtopResult();
            errorResult.success = false;
            errorResult.errorCode = e.getClass().getName();
            errorResult.errorMsg = e.getMessage();
            return errorResult;
        }
    }

    /**
     * A non-empty invokerAppId always wins. Otherwise the template id is used when the template
     * config has one, else the model's appId. For example, invokerAppId "" with template id "T"
     * gives "T". useAppModel and its AppInfoModel must be non-null.
     */
    public static String resolveInvokerAppId(String invokerAppId, AppModel useAppModel) {
        String appId = useAppModel.getAppId();
        if (useAppModel.getAppInfoModel().getTemplateConfig() != null && useAppModel.getAppInfoModel().getTemplateConfig().getTemplateId() != null) {
            //存在模板配置时使用模板appId
            appId = useAppModel.getAppInfoModel().getTemplateConfig().getTemplateId();
        }

        return TextUtils.isEmpty(invokerAppId) ? appId : invokerAppId;
    }

    /**
     * The default is the template config's appKey when present, else the main app's key. For a
     * non-empty invokerAppId, the first static plugin with a matching appId supplies the key, even
     * if that key is null. Dynamic plugins are searched next, and with no match the default is
     * returned.
     */
    public static String resolveInvokerAppKey(String invokerAppId, AppModel mainAppModel, DynamicPluginInfo dynamicPluginInfo) {
        String invokerAppKey = mainAppModel.getAppInfoModel().getAppKey();
        if (mainAppModel.getAppInfoModel().getTemplateConfig() != null && mainAppModel.getAppInfoModel().getTemplateConfig().getAppKey() != null) {
            invokerAppKey = mainAppModel.getAppInfoModel().getTemplateConfig().getAppKey();
        }
        if(!TextUtils.isEmpty(invokerAppId)) {
            // 使用与invokerAppId匹配的插件的appKey
            List<PluginModel> plugins = mainAppModel.getAppInfoModel().getPlugins();
            if(plugins != null) {
                for(PluginModel pluginModel: plugins) {
                    if(TextUtils.equals(pluginModel.getAppId(), invokerAppId)) {
                        return pluginModel.getAppKey();
                    }
                }
            }
            if (dynamicPluginInfo != null && dynamicPluginInfo.getPluginModels() != null) {
                for (PluginModel pluginModel : dynamicPluginInfo.getPluginModels()) {
                    if (TextUtils.equals(pluginModel.getAppId(), invokerAppId)) {
                        return pluginModel.getAppKey();
                    }
                }
            }
        }

        return invokerAppKey;
    }

}

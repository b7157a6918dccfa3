/*
 * Exposes a fixed set of mini-app bridge operations as abilities under BaseAbility: upload, track
 * info, navigation bar, window push and pop, trade payment, and ucc bind, trust login and unbind.
 * execute() maps an api name to one method. Each method reads the app, page or ApiContext from the
 * IAbilityContext user data map, reshapes the params map into what the matching bridge extension
 * expects, and calls it. Every method returns an ExecutingResult at once; where an extension
 * reports back, the result reaches the AbilityCallback through the adapter built by
 * createBridgeCallBack.
 */
package com.alibaba.garbero.pha_engine.megabridge.ability;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.jsapi.app.WindowBridgeExtension;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.pay.ProTradePayBridgeExtension;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.alibaba.api.network.AliNetworkBridgeExtension;
import com.alibaba.garbero.alibaba.api.ucc.UccBridgeExtension;
import com.alibaba.triver.bridge.TitleBarBridge;
import com.alibaba.garbero.kit.api.utils.GarbeRoUrlUtils;
import com.alibaba.garbero.support.ui.auth.settings.AuthorizeSettingBridge;

import ability.BaseAbility;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.Executor;

public class VelreRiaAbilityImpl extends BaseAbility implements Serializable {

    /**
     * Adapts bridge responses to ability results. A null response finishes with an empty
     * FinishResult. A BridgeResponse.Error becomes an ErrorResult with code "500" whose data
     * carries the original errorCode and errorMessage, so Error(2, m) yields errorCallback("500",
     * "", {errorCode:2, errorMessage:m}). Any other response finishes with its JSON payload.
     */
    private BridgeCallback createBridgeCallBack(final AbilityCallback callback) {
        return new BridgeCallback() {
            @Override
            public void sendBridgeResponse(BridgeResponse response) {
                if (response == null){
                    callback.finishCallback(new FinishResult());
                }
                else if (response instanceof BridgeResponse.Error) {
                    // 转换catch Error
                    JSONObject errorDataObject = new JSONObject();
                    errorDataObject.put("errorCode", ((BridgeResponse.Error) response).getErrorCode());
                    errorDataObject.put("errorMessage", ((BridgeResponse.Error) response).getErrorMessage());
                    callback.errorCallback(new ErrorResult("500", "", errorDataObject));
                } else {
                    JSONObject result = response.get();
                    callback.finishCallback(new FinishResult(result, ""));
                }
            }

            // Converts the JSON object to a Map before finishing, with "result" as the second
            // FinishResult argument.
            @Override
            public void sendJSONResponse(JSONObject jsonObject) {
                callback.finishCallback(new FinishResult(JSON.toJavaObject(jsonObject, Map.class),"result"));
            }

            // The body is empty, so replies sent through this overload never reach callback.
            @Override
            public void sendJSONResponse(JSONObject jsonObject, boolean b) {
            }
        };
    }

    @Override
    public ExecuteResult arupUploadFile(final IAbilityContext context, final Map<String, ?> params, final AbilityCallback callback) {
        // The upload runs on the normal executor, and this method returns ExecutingResult before
        // the upload starts.
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NORMAL).execute(new Runnable() {
            @Override
            public void run() {
                App app = (App) context.getUserDataMap().get("app");
                // Keys are renamed on the way: filePath becomes filename, fileName becomes
                // fieldName and bizType becomes bizId. xArupMeta must already be a fastjson
                // JSONObject, or the cast fails inside the task.
                String filename = (String) params.get("filePath");
                String fieldName = (String) params.get("fileName");
                String bizId = (String) params.get("bizType");
                JSONObject xArupMeta = (JSONObject) params.get("xArupMeta");
                ApiContext apiContext = (ApiContext) context.getUserDataMap().get("apiContext");
                new AliNetworkBridgeExtension().arupUploadFile(apiContext, app, filename, fieldName, bizId,
                        xArupMeta, createBridgeCallBack(callback));
            }
        });
        return new ExecutingResult();
    }

    @Override
    public ExecuteResult getMiniAppTrackInfo(IAbilityContext context, Map<String, ?> params, AbilityCallback callback) {
        // app comes from the user data map under "app", and the bridge reports through the
        // callback adapter.
        App app = (App) context.getUserDataMap().get("app");
        new AuthorizeSettingBridge().getMiniAppTrackInfo(app, createBridgeCallBack(callback));
        return new ExecutingResult();
    }

    @Override
    public ExecuteResult hideNavigatorBar(IAbilityContext context, Map<String, ?> params, AbilityCallback callback) {
        Page page = (Page) context.getUserDataMap().get("page");
        // Both values are cast to String, so each must be a String or absent. callback is not
        // passed to the bridge here.
        new TitleBarBridge().hideNavigatorBar((String) params.get("animationType"), (String) params.get("animation"), page);
        return new ExecutingResult();
    }

    @Override
    public ExecuteResult popWindow(IAbilityContext context, Map<String, ?> params, AbilityCallback callback) {
        App app = (App) context.getUserDataMap().get("app");
        // params becomes a fastjson JSONObject by serializing and reparsing it, the same round
        // trip the ucc methods use.
        new WindowBridgeExtension().popWindow(app, JSON.parseObject(JSON.toJSONString(params)));
        return new ExecutingResult();
    }

    @Override
    public ExecuteResult pushWindow(IAbilityContext context, Map<String, ?> params, AbilityCallback callback) {
        App app = (App) context.getUserDataMap().get("app");
        Page page = (Page) context.getUserDataMap().get("page");
        final Executor executor = RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI);
        WindowBridgeExtension bridgeExtension = new WindowBridgeExtension();
        String path = (String) params.get("path");
        String url = (String) params.get("url");
        String type = (String) params.get("type");
        // A non-empty path replaces the url with a hash route, and type is not added: path
        // "pages/a" gives "#pages/a". Otherwise type is appended to url as the
        // garbero_mix_page_engine_type query parameter, so url "a/b" with type "web" becomes
        // "a/b?garbero_mix_page_engine_type=web".
        if (!TextUtils.isEmpty(path)) {
            url = "#" + path;
        } else {
            Uri.Builder urlBuilder = Uri.parse(url).buildUpon();
            if (urlBuilder != null) {
                urlBuilder.appendQueryParameter("garbero_mix_page_engine_type", type);
                url = urlBuilder.build().toString();
            }
        }
        // The domain check applies only when the app's page infos contain a mix page matching url.
        // If that entry's pageUrl is not allowed for this page, an Error with code 2 is sent and
        // no window is pushed; the adapter turns this into an errorCallback with code "500".
        GarbeRoUrlUtils.MixPageInfo mixPageInfo = GarbeRoUrlUtils.findMixPageInfo(GarbeRoUrlUtils.getPageInfos(app), url);
        BridgeCallback pushCallback = createBridgeCallBack(callback);
        if (mixPageInfo != null && !domain.DomainWhitelist.isUrlAllowed(mixPageInfo.pageUrl, page)) {
            pushCallback.sendBridgeResponse(new BridgeResponse.Error(2, "目标URL域名非法"));
        } else {
            // The param entry goes through a JSON round trip. On failure the exception is printed
            // and parmas stays null, so the push still happens, with no parameters and nothing
            // stored.
            JSONObject parmas = null;
            try {
                parmas = JSON.parseObject(JSON.toJSONString(params.get("param")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The parsed parameters are also kept in the app's start params under pushWindowParam,
            // replacing any earlier value, before the push.
            if (app != null && app.getStartParams() != null && parmas != null) {
                app.getStartParams().putSerializable("pushWindowParam", parmas);
            }
            // The UI executor is handed to the extension along with the callback adapter.
            bridgeExtension.pushWindow(url, parmas, page, app, executor, pushCallback);
        }
        return new ExecutingResult();
    }

    @Override
    public ExecuteResult showNavigatorBar(IAbilityContext context, Map<String, ?> params, AbilityCallback callback) {
        Page page = (Page) context.getUserDataMap().get("page");
        new TitleBarBridge().showNavigatorBar((String) params.get("animationType"), (String) params.get("animation"), page);
        return new ExecutingResult();
    }

    @Override
    public ExecuteResult tradePay(IAbilityContext context, Map<String, ?> params, AbilityCallback callback) {
        ApiContext apiContext = (ApiContext) context.getUserDataMap().get("apiContext");
        App app = (App) context.getUserDataMap().get("app");
        // tradeNO and orderStr are read as Strings from params and passed along with the
        // ApiContext taken from user data.
        new ProTradePayBridgeExtension().tradePay(apiContext, (String) params.get("tradeNO"), (String) params.get("orderStr"), app, createBridgeCallBack(callback));
        return new ExecutingResult();
    }

    @Override
    public ExecuteResult uccBind(IAbilityContext context, Map<String, ?> params, AbilityCallback callback) {
        ApiContext apiContext = (ApiContext) context.getUserDataMap().get("apiContext");
        new UccBridgeExtension().uccBind(apiContext, JSON.parseObject(JSON.toJSONString(params)), createBridgeCallBack(callback));
        return new ExecutingResult();
    }

    @Override
    public ExecuteResult uccTrustLogin(IAbilityContext context, Map<String, ?> params, AbilityCallback callback) {
        ApiContext apiContext = (ApiContext) context.getUserDataMap().get("apiContext");
        new UccBridgeExtension().uccTrustLogin(apiContext, JSON.parseObject(JSON.toJSONString(params)), createBridgeCallBack(callback));
        return new ExecutingResult();
    }

    @Override
    public ExecuteResult uccUnbind(IAbilityContext context, Map<String, ?> params, AbilityCallback callback) {
        ApiContext apiContext = (ApiContext) context.getUserDataMap().get("apiContext");
        new UccBridgeExtension().uccUnbind(apiContext, JSON.parseObject(JSON.toJSONString(params)), createBridgeCallBack(callback));
        return new ExecutingResult();
    }

    /**
     * Names are matched exactly, and "arupUpload" maps to arupUploadFile. An unknown name sends an
     * ErrorResult with code "404" and null data. Each method's own return value is discarded, and
     * a new ExecutingResult is returned in every case.
     */
    public ExecuteResult execute(String api, IAbilityContext context, Map<String, ?> params, AbilityCallback callback) {
        switch (api) {
            case "arupUpload":
                arupUploadFile(context, params, callback);
                break;
            case "getMiniAppTrackInfo":
                getMiniAppTrackInfo(context, params, callback);
                break;
            case "hideNavigatorBar":
                hideNavigatorBar(context, params, callback);
                break;
            case "popWindow":
                popWindow(context, params, callback);
                break;
            case "pushWindow":
                pushWindow(context, params, callback);
                break;
            case "showNavigatorBar":
                showNavigatorBar(context, params, callback);
                break;
            case "tradePay":
                tradePay(context, params, callback);
                break;
            case "uccBind":
                uccBind(context, params, callback);
                break;
            case "uccTrustLogin":
                uccTrustLogin(context, params, callback);
                break;
            case "uccUnbind":
                uccUnbind(context, params, callback);
                break;
            default:
                callback.errorCallback(new ErrorResult("404", "error", null));
                break;
        }
        return new ExecutingResult();
    }
}

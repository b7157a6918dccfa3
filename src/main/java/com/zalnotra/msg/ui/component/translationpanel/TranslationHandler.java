/*
 * Translates text typed in a chat through a remote API and reports loading, error and result
 * events to a TranslationResultListener. translateDelayed debounces calls on the main thread by
 * 100 ms and gives each request that fires a rising id. requestTranslation builds and sends the
 * request, and its result listener drops answers older than the newest one already delivered.
 * setTranslationContext supplies the receiver id and the language hint that choose the source and
 * target languages, so it belongs before the first request.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.util.EmojiUtil;
import com.zalnotra.msg.ui.util.LanguageUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import app.environment.AppEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class TranslationHandler {
    public Context context;

    /**
     * Ids come from this counter in firing order. latestRequestId holds the highest id whose
     * result was delivered, and volatile makes each write visible to whichever thread reads it
     * next.
     */
    public AtomicInteger requestCounter = new AtomicInteger();
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public volatile int latestRequestId;
    /**
     * The lazy match takes "[a] hi [b]" as the two tokens "[a]" and "[b]" rather than one run; the
     * pattern is handed to EmojiUtil.filterEmoji.
     */
    public final Pattern emojiPattern = Pattern.compile("\\[.*?\\]",Pattern.CASE_INSENSITIVE);
    public String receiverId;
    public String languageHint;

    public TranslationHandler(Context context) {
        this.context = context;
    }

    public void translateDelayed(final String sourceText, final TranslationResultListener listener) {
        // Passing null clears every pending runnable on this handler, so only a call not followed
        // by another within 100 ms fires. With calls at 0, 50 and 200 ms, the first is cancelled,
        // the second fires at 150 ms and the third at 300 ms.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The id is taken when the delay ends, not when translateDelayed is called, so
                // cancelled calls use up no ids.
                int requestId = requestCounter.incrementAndGet();
                TranslationHandler.this.requestTranslation(requestId, sourceText, listener);
            }
        }, 100);
    }

    public final void requestTranslation(final int requestId, final String sourceText, final TranslationResultListener listener) {
        // With translation disabled it returns before any listener call, so no loading view starts
        // or ends.
        if (!AppEnvironment.getInstance().isTranslationEnabled()) {
            return;
        }

        // Clears earlier error state and starts loading; onEndLoadingView runs after either status
        // branch below, closing this start.
        listener.onTranslateError(false);
        listener.onStartLoadingView();

        // 网络请求
        Map<String, Object> data = new HashMap<>();
        String mApi = (String) ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis()
                .get("translation_generaltranslate_api_key");
        data.put("apiName", TextUtils.isEmpty(mApi) ? "mtop.alibaba.translation.generaltranslate" : mApi);
        data.put("apiVersion", "1.0");
        data.put("needEcode", true);
        data.put("needSession", true);

        JSONObject paramsJson = new JSONObject();
        paramsJson.put("sourceText", EmojiUtil.filterEmoji(sourceText, emojiPattern));
        paramsJson.put("fieldType", "message");
        // Both languages come from languageHint, which stays null until setTranslationContext sets
        // it.
        paramsJson.put("sourceLanguage", LanguageUtil.getSourceBreviary(context, languageHint));
        paramsJson.put("targetLanguage", LanguageUtil.getTargetBreviary(context, languageHint));
        paramsJson.put("platform", AppEnvironment.getInstance().getPlatform());
        paramsJson.put("format","text");
        paramsJson.put("appName", AppEnvironment.getInstance().getAppName());
        JSONObject params = new JSONObject();
        params.put("action", "send_tranx");
        params.put("os", "android");
        params.put("userType","seller");
        params.put("version", LanguageUtil.getAppVersion());
        params.put("userId", ConfigManager.getInstance().getLoginAdapter()
                .getUserId(ConfigManager.getInstance().getLoginAdapter().getIdentifier()));
        params.put("receiverId", receiverId);
        // paramMap is serialized on its own, so the server gets a JSON string nested inside the
        // requestData JSON string.
        paramsJson.put("paramMap", params.toJSONString());

        data.put("requestData", paramsJson.toJSONString());
        ConnectionAdapterManager.instance().getConnection(1)
                .asyncRequest(data, new IResultListener() {
                    @Override
                    public void onResult(int i, Map<String, Object> stringObjectMap) {
                        if (200 == i) {
                            listener.onTranslateError(false);
                            if (stringObjectMap == null || stringObjectMap.isEmpty()) {
                            } else {
                                String responseData = (String) stringObjectMap.get("responseData");
                                if (!TextUtils.isEmpty(responseData)) {
                                    JSONObject opentranslate = JSON.parseObject(responseData);
                                    if (opentranslate != null ) {
                                        // Reads the top-level translateText first and falls back
                                        // to result.translateText when that is empty; the value
                                        // may still be null and is passed on as it is.
                                        String translateText = opentranslate.getString("translateText");
                                        if(TextUtils.isEmpty(translateText)) {
                                            JSONObject resultObject = opentranslate.getJSONObject("result");
                                            if(resultObject != null ) {
                                                translateText = resultObject.getString("translateText");
                                            }
                                        }
                                        // 只回传最新一次请求的结果
                                        if (requestId >= latestRequestId) {
                                            latestRequestId = requestId;
                                            listener.onTranslation(sourceText, translateText);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Only a non-200 status reports an error; a 200 with an empty map or
                            // empty responseData reports neither an error nor a translation.
                            listener.onTranslateError(true);
                        }
                        listener.onEndLoadingView(sourceText);
                    }
                });
    }

    /**
     * targetId is sent as receiverId inside paramMap on later requests.
     */
    public void setTranslationContext(String targetId, String languageHint) {
        this.receiverId = targetId;
        this.languageHint = languageHint;
    }

    public interface TranslationResultListener {

        void onStartLoadingView();

        void onEndLoadingView(String sourceText);

        void onTranslateError(boolean isSendCode);

        void onTranslation(String sourceText, String translationResult);
    }
}

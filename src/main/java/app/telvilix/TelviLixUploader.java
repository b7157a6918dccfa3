/*
 * Uploads one local file as a multipart request to a host and path read from the TelviLixSDK
 * config, and emits the parsed result through an RxJava emitter. Each instance is its own
 * ObservableOnSubscribe, so subscribing stores the emitter and runs the upload on the subscribing
 * thread. Headers are signed by the unified security component. A response that the FC component
 * flags for flow control is not parsed right away: its uploader is put in the static pendingQueue,
 * which is shared by all instances. The first queued uploader starts FC processing, and the
 * FcCallback then either retries the queue or emits each uploader's stored response.
 */
package app.telvilix;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent;
import com.alibaba.wireless.security.open.middletier.fc.FCAction;
import com.alibaba.wireless.security.open.middletier.fc.IFCActionCallback;
import com.alibaba.wireless.security.open.middletier.fc.IFCComponent;
import com.global.seller.center.filebroker.TelviLixSDK;
import com.global.seller.center.telvilix.ITelviLixConfig;
import com.global.seller.center.telvilix.entity.TelviLixUploadResult;
import com.global.seller.center.filebroker.exception.FileBrokerException;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import app.upload2.UploadClient;
import uploadutil.LocalStore;
import uploadutil.RequestHeaders;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;

/**
 * 上传文件到FileBroker
 */
public abstract class TelviLixUploader<T extends TelviLixUploadResult> implements ObservableOnSubscribe<T> {
    /**
     * 待处理队列，需要FC流控处理的上传在此等待
     */
    public static final Queue<TelviLixUploader<?>> pendingQueue;
    /**
     * FC组件是否已 setUp
     */
    public static final AtomicBoolean setUpDone;
    /**
     * Set only by retryUpload. retryDrainQueue uses it so an uploader is re-uploaded at most once;
     * after that, its stored response is emitted instead.
     */
    public boolean queued;
    /**
     * Application context taken from TelviLixSDK, not from the caller; subscribe and retryUpload
     * both upload with it.
     */
    public Context context;
    public String bizCode;
    public String filePath;
    /**
     * Passed as "data" to the security component when header factors are computed.
     */
    public String dataToSign;
    /**
     * Selects the request path from the SDK config: 0 for the default constructor, 2 for
     * Sign2Uploader.
     */
    public int pathType;
    /**
     * Despite the name, entries added with addHeader are sent as multipart form fields by
     * buildFormParts, not as HTTP headers.
     */
    public Map<String, String> headers = new HashMap<>();
    /**
     * The last raw response is kept so that a queued upload can still be parsed later by
     * emitResponse.
     */
    public Response response;
    public IUnifiedSecurityComponent unifiedComponent;
    public IFCComponent fcComponent;
    /**
     * Stored by subscribe. Retries and deferred emissions reuse it, so it must be set before this
     * uploader can enter the queue.
     */
    public ObservableEmitter<T> emitter;
    /**
     * When true, parseResponse emits the parsed body without validating the result or confirming
     * it with the server.
     */
    public boolean skipConfirm = false;

    static {
        // One queue and one set-up flag for the whole process. All queue access synchronizes on
        // the queue object itself.
        pendingQueue = new LinkedList<>();
        setUpDone = new AtomicBoolean(false);
    }

    public TelviLixUploader(@NonNull String bizCode, @NonNull String path) {
        this(bizCode, path, "data2sign", 0);
    }

    public TelviLixUploader(@NonNull String bizCode, String path, String dataToSign, int pathType) {
        Context context = this.context = TelviLixSDK.getApplication();
        this.bizCode = bizCode;
        this.filePath = path;
        this.dataToSign = dataToSign;
        this.pathType = pathType;
        // Security components are set up in the constructor, so they exist before the first
        // request. If set-up fails, they stay null and headers are built without security factors.
        initSecurity(context);
    }

    /**
     * 清空pendingQueue并回调各自的结果
     */
    public static void flushQueue(TelviLixUploader<?> _this) {
        // The argument is only the receiver; draining works on the static queue, whichever
        // uploader is passed.
        _this.drainQueue();
    }

    /**
     * 重试pendingQueue
     */
    public static void retryQueue(TelviLixUploader<?> _this) {
        _this.retryDrainQueue();
    }

    /**
     * 上传文件，结果通过 emitter 发出
     *
     * @param context Context
     * @param e       要发出结果或错误信息的subscriber
     */
    public void uploadFile(@NonNull Context context, @Nullable ObservableEmitter<T> e) {
        // Checks run in a fixed order: emitter alive, bizCode present, file exists, not rate
        // limited. Each failure emits one onError and returns before any network call is made.
        if (e == null || e.isDisposed()) {
            return;
        }

        if (TextUtils.isEmpty(getBizCode())) {
            e.onError(new FileBrokerException("bizCode invalid"));
            return;
        }

        File file = new File(getFilePath());
        if (!file.exists()) {
            e.onError(new FileBrokerException("file not exist"));
            return;
        }

        // The limit is stored per request URL. Once a deadline has been set, every uploader with
        // the same host and path fails here until that deadline passes.
        if (isRateLimited()) {
            // 流控时表示暂时不能请求
            e.onError(new FileBrokerException("request limited"));
            return;
        }

        try {
            // A SecException here comes from handleResponse; buildHeaders swallows its own
            // security errors.
            String url = buildUrl();
            List<Pair<String, String>> list = buildFormParts();
            Map<String, String> headers = buildHeaders(context);
            Response response = UploadClient
                .getInstance()
                .uploadFile(url, file, list, headers);
            // The response is stored before handling, because a flow-controlled upload is only
            // parsed later, from this field.
            setResponse(response);
            handleResponse(response, e);
        } catch (IOException ex) {
            e.onError(new FileBrokerException("network error", ex));
        } catch (SecException ex) {
            e.onError(new FileBrokerException("security error", ex));
        } catch (Exception ex) {
            e.onError(new FileBrokerException("unknow error", ex));
        }
    }

    /**
     * 标记为已排队后重新上传
     */
    public void retryUpload() {
        // Marking the uploader as queued before uploading again means that, if flow control hits
        // it a second time, its response is emitted rather than retried.
        queued = true;
        uploadFile(context, emitter);
    }

    /**
     * 处理队列：已重试过的直接回调结果，其余重新上传
     */
    public final void retryDrainQueue() {
        // The queue lock is held across each re-upload. handleResponse takes the same monitor
        // again on this thread, so an uploader re-added during the retry is polled by this same
        // loop. Because it is already marked queued, its stored response is emitted. Other
        // threads' handleResponse calls wait until draining finishes.
        synchronized (pendingQueue) {
            if (!pendingQueue.isEmpty()) {
                while (true) {
                    TelviLixUploader<?> uploader = pendingQueue.poll();
                    if (uploader == null) {
                        break;
                    }
                    if (uploader.isQueued()) {
                        uploader.emitResponse();
                    } else {
                        uploader.retryUpload();
                    }
                }
            }
        }
    }

    public void loginIfForeground() {
        ITelviLixConfig config = TelviLixSDK.getConfig();
        // A login is requested only while the app is in the foreground; otherwise nothing is done.
        if (config.isAppForeground()) {
            config.loginByFcAction();
        }
    }

    public void applyBxSleep(HashMap map) {
        if (map != null) {
            Object bxSleep = map.get("bx-sleep");
            // Only a positive Long sets a limit. For example, a bx-sleep of 3000 stores a deadline
            // of now + 3000 ms for this uploader's URL.
            if (bxSleep instanceof Long && (long) bxSleep > 0) {
                setRateLimit((long) bxSleep);
            }
        }
    }

    /**
     * 处理队列中的上传
     */
    public final void drainQueue() {
        // Emits every queued uploader's stored response, whether or not it has been retried.
        synchronized (pendingQueue) {
            if (!pendingQueue.isEmpty()) {
                while (true) {
                    TelviLixUploader<?> uploader = pendingQueue.poll();
                    if (uploader == null) {
                        break;
                    }
                    uploader.emitResponse();
                }
            }
        }
    }

    public void emitResponse() {
        parseResponse(response, emitter);
    }

    public void parseResponse(@Nullable Response response, @Nullable ObservableEmitter<T> e) {
        // With no live subscriber, the body is closed to release the connection and nothing is
        // emitted.
        if (e == null || e.isDisposed()) {
            if (response != null && response.body() != null) {
                response.body().close();
            }
            return;
        }

        // A null response, a non-2xx status or a missing body all become "response error", after
        // any body that does exist is closed.
        if (response == null || !response.isSuccessful() || response.body() == null) {
            if (response != null && response.body() != null) {
                response.body().close();
            }
            e.onError(new FileBrokerException("response error"));
            return;
        }
        String text;
        try {
            // OkHttp's string() reads the whole body and closes it, so later paths need not close
            // it again.
            text = response.body().string();
        } catch (IOException ex) {
            e.onError(new FileBrokerException("string error", ex));
            return;
        }
        T result;
        try {
            // The cast requires the concrete class to extend TelviLixUploader directly with a
            // type argument, as DefaultUploader and Sign2Uploader do.
            ParameterizedType pt = (ParameterizedType) getClass().getGenericSuperclass();
            result = JSON.parseObject(text, pt.getActualTypeArguments()[0]);
        } catch (JSONException ex) {
            e.onError(new FileBrokerException("json error", ex));
            return;
        }

        // This branch skips the url, filename and code checks and the server confirm, and emits
        // whatever was parsed.
        if (skipConfirm) {
            if (!e.isDisposed()) {
                e.onNext(result);
                e.onComplete();
            }
            return;
        }

        // A result is accepted only if it has a non-empty url and filename and its code is exactly
        // "0". For example, code "5" gives "result error 5", and a null result reports "-1".
        if (result == null
            || TextUtils.isEmpty(result.url)
            || TextUtils.isEmpty(result.filename)
            || !TextUtils.equals(result.code, "0")) {
            String code = result != null ? result.code : "-1";
            e.onError(new FileBrokerException("result error " + code));
            return;
        }

        // 通过confirm接口确认上传的文件
        try {
            String filename = result.filename;
            String bizCode = getBizCode();
            // Confirmation is synchronous. A true result completes the stream; false, or any
            // exception, is reported as a commit error.
            if (TelviLixSDK.getConfig().confirmToServer(bizCode, filename)) {
                if (!e.isDisposed()) {
                    e.onNext(result);
                    e.onComplete();
                }
            } else {
                e.onError(new FileBrokerException("commit error"));
            }
        } catch (Exception ex) {
            e.onError(new FileBrokerException("commit error", ex));
        }
    }

    @NonNull
    public String getBizCode() {
        return bizCode;
    }

    @NonNull
    public String getFilePath() {
        return filePath;
    }

    @Nullable
    public String getHeader(@NonNull String key) {
        return headers.get(key);
    }

    @NonNull
    public Map<String, String> buildHeaders(@NonNull Context context) {
        ITelviLixConfig config = TelviLixSDK.getConfig();
        String sessionId = config.getSessionId();
        String appKey = config.getAppKey();
        String wua = RequestHeaders.getWua(context);
        String devId = RequestHeaders.getDeviceId(context);
        String userAgent = RequestHeaders.getUserAgent();
        // The cookie is looked up for the same host the upload is sent to.
        String cookie = RequestHeaders.getCookie(getRequestHost());
        String bxVersion = RequestHeaders.getBxVersion(fcComponent);
        String data = getDataToSign();
        String api = getRequestPath();
        int env = RequestHeaders.getEnv();

        final Map<String, String> map = new HashMap<>();
        map.put("x-sid", sessionId);
        map.put("x-appKey", appKey);
        map.put("wua", wua);
        map.put("x-devid", devId);
        map.put("User-Agent", userAgent);
        map.put("Cookie", cookie);
        map.put("x-bx-version", bxVersion);
        try {
            // 调用安全接口
            final HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("data", data);
            paramsMap.put("env", env);
            paramsMap.put("appkey", appKey);
            // The api value is the request path, so the signature is tied to the path type of this
            // uploader.
            paramsMap.put("api", api);
            paramsMap.put("useWua", Boolean.TRUE);
            if (unifiedComponent != null) {
                Map<String, String> result = unifiedComponent.getSecurityFactors(paramsMap);
                if (result != null && !result.isEmpty()) {
                    for (Map.Entry<String, String> entry : result.entrySet()) {
                        // 返回的结果urlEncode
                        String value = URLEncoder.encode(entry.getValue(), "UTF-8");
                        map.put(entry.getKey(), value);
                    }
                }
            }
        } catch (Exception ignore) {
        }

        return map;
    }

    public void addHeader(@NonNull String key, @NonNull String value) {
        headers.put(key, value);
    }

    public void setResponse(@NonNull Response response) {
        this.response = response;
    }

    @NonNull
    public List<Pair<String, String>> buildFormParts() {
        // Extra entries with null keys or values are skipped. Their order follows the HashMap, and
        // the nonce and bizCode are always appended last.
        List<Pair<String, String>> list = new ArrayList<>();
        if (headers != null && !headers.isEmpty()) {
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                if (key != null && value != null) {
                    list.add(new Pair<>(key, value));
                }
            }
        }
        list.add(new Pair<>("_aop_nonce", RequestHeaders.getNonce()));
        list.add(new Pair<>("bizCode", getBizCode()));
        return list;
    }

    @NonNull
    public String buildUrl() {
        // The URL has no query string. The same string is also the LocalStore key for the
        // rate-limit deadline.
        return new Uri.Builder()
            .scheme(getScheme())
            .authority(getRequestHost())
            .path(getRequestPath())
            .build()
            .toString();
    }

    @NonNull
    public String getScheme() {
        return "https";
    }

    @NonNull
    public String getDataToSign() {
        return dataToSign;
    }

    @NonNull
    public String getRequestHost() {
        return TelviLixSDK.getConfig().getRequestHost();
    }

    @NonNull
    public String getRequestPath() {
        return TelviLixSDK.getConfig().getRequestPath(pathType);
    }

    public boolean isQueued() {
        return queued;
    }

    public IFCComponent initFcComponent(@NonNull Context context) throws SecException {
        IFCComponent component = SecurityGuardManager
            .getInstance(context)
            .getInterface(IFCComponent.class);
        if (component != null) {
            // The static flag ensures only the first instance that gets a non-null component runs
            // setUp. When the interface is null the flag stays false, so a later instance can
            // still do the set-up.
            if (setUpDone.compareAndSet(false, true)) {
                HashMap<String, Object> options = new HashMap<>();
                options.put("key_login_module", Boolean.TRUE);
                component.setUp(context, options);
            }
        }
        return component;
    }

    @Override
    public void subscribe(@NonNull ObservableEmitter<T> e) {
        // The emitter is saved before uploading so a deferred FC outcome can reach this subscriber
        // later.
        emitter = e;
        uploadFile(context, emitter);
    }

    public void initSecurity(@NonNull Context context) {
        try {
            // If the unified component throws, the FC component is never requested and stays null,
            // which turns off flow-control handling for this uploader.
            unifiedComponent = initUnifiedComponent(context);
            fcComponent = initFcComponent(context);
        } catch (SecException ignore) {
        }
    }

    public IUnifiedSecurityComponent initUnifiedComponent(@NonNull Context context) throws SecException {
        IUnifiedSecurityComponent unifiedComponent = SecurityGuardManager
            .getInstance(context)
            .getInterface(IUnifiedSecurityComponent.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("authCode", "");
        if (unifiedComponent != null) {
            unifiedComponent.init(map);
        }
        return unifiedComponent;
    }

    public boolean isRateLimited() {
        String key = buildUrl();
        long value = LocalStore.getLong(key, 0);
        // 在流控截止时间之前不能请求
        return value > 0 && (System.currentTimeMillis() < value);
    }

    public void setRateLimit(long timeout) {
        String key = buildUrl();
        long value = System.currentTimeMillis() + timeout;
        // Replaces any earlier deadline for this URL, even one that was later than the new one.
        LocalStore.putLong(key, value);
    }

    public void handleResponse(@NonNull final Response response,
                               @Nullable ObservableEmitter<T> e) throws SecException {

        if (e == null || e.isDisposed()) {
            return;
        }

        int httpCode = response.code();
        // Response headers are turned into a map in the KVO form the FC component expects.
        final HashMap<String, Object> map = RequestHeaders.toHeaderMap(response.headers());

        if (fcComponent != null
            && fcComponent.needFCProcessOrNot(httpCode, map, IFCComponent.ResponseHeaderType.KVO)) {
            // 流控逻辑
            // 线程安全
            synchronized (pendingQueue) {
                // The check and the add happen under one lock, so only the uploader that finds the
                // queue empty starts FC processing. Uploaders that arrive later just join the
                // queue and share that callback's outcome.
                if (pendingQueue.isEmpty()) {
                    fcComponent.processFCContent(httpCode, map, new FcCallback(), IFCComponent.ResponseHeaderType.KVO);
                }
                pendingQueue.add(this);
            }
        } else {
            // 不需要流控逻辑，直接回调出去
            parseResponse(response, e);
        }
    }

    /**
     * Turns the FC component's decision into a queue action: re-upload the queued uploaders once,
     * or emit their stored responses.
     */
    public class FcCallback implements IFCActionCallback {
        @Override
        public void onPreAction(long FCCategory, boolean retry) {
            // nothing
        }

        @Override
        public void onAction(final long FCCategory,
                             FCAction.FCMainAction action,
                             long subreason,
                             final HashMap actionReserve) {
            switch (action) {
                case FAIL: {
                    // On failure, a login subreason triggers a foreground login and an FL
                    // subreason applies the bx-sleep rate limit. In every failure case the queue
                    // is then flushed.
                    if (subreason == FCAction.FCSubAction.LOGIN.getValue()) {
                        loginIfForeground();
                    } else if (subreason == FCAction.FCSubAction.FL.getValue()) {
                        applyBxSleep(actionReserve);
                    }
                    flushQueue(TelviLixUploader.this);
                    break;
                }
                case RETRY: {
                    // A login retry does not re-upload: it logs in and flushes. Every other retry
                    // re-uploads each queued uploader that has not yet been retried.
                    if (subreason == FCAction.FCSubAction.LOGIN.getValue()) {
                        loginIfForeground();
                        flushQueue(TelviLixUploader.this);
                    } else {
                        retryQueue(TelviLixUploader.this);
                    }
                    break;
                }
                default: {
                    // Any other action emits the stored responses of everything in the queue.
                    flushQueue(TelviLixUploader.this);
                    break;
                }
            }
        }
    }
}

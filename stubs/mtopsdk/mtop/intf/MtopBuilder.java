// Stand-in for the mtop gateway SDK (no registry serves it). The gateway is a server this machine doesn't
// have, so a request is answered from a file: the system property "gateway.responses.dir" names a folder,
// and the request for API "x.y.z" version "1.0" reads "x.y.z_1.0.json" there (or "x.y.z.json"). The file
// holds the gateway's body: {"api":..., "v":..., "ret":["SUCCESS::..."], "data":{...}}; a body without
// "ret" counts as SUCCESS. Without such a file the request fails with the gateway's no-network error
// (ANDROID_SYS_NO_NETWORK). Listeners are called on the main thread.
package mtopsdk.mtop.intf;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.IRemoteListener;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.util.ErrorConstant;
import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class MtopBuilder {
    /** The system property naming the folder of the gateway's answers. */
    public static final String RESPONSES_DIR_PROPERTY = "gateway.responses.dir";
    private static final String TAG = "mtopsdk.MtopBuilder";

    /** The request. */
    public MtopRequest a;
    /** The transport settings. */
    public MtopNetworkProp b = new MtopNetworkProp();
    public Mtop mtopInstance;
    public MtopListener listener;
    public Class<?> clazz;
    protected final MtopPrefetch prefetch = new MtopPrefetch();
    protected volatile boolean canceled;

    public MtopBuilder(Mtop mtop, MtopRequest request, String ttid) {
        this.mtopInstance = mtop != null ? mtop : Mtop.instance(null, null, null);
        this.a = request;
        this.b.ttid = ttid;
    }

    public MtopBuilder(Mtop mtop, IMTOPDataObject request, String ttid) {
        this(mtop, requestOf(request), ttid);
    }

    /**
     * Unlike the SDK, which takes the API name and version from the data object's own fields, this
     * copies only the data as JSON, so unless a name is set afterwards, answer() finds no file and
     * gives the no-network error.
     */
    static MtopRequest requestOf(IMTOPDataObject data) {
        if (data instanceof MtopRequest) {
            return (MtopRequest) data;
        }
        MtopRequest request = new MtopRequest();
        if (data != null) {
            request.setData(com.alibaba.fastjson.JSON.toJSONString(data));
        }
        return request;
    }

    public MtopBuilder reqMethod(MethodEnum method) {
        if (method != null) {
            b.method = method;
        }
        return this;
    }

    /** The protocol. */
    public MtopBuilder x(ProtocolEnum protocol) {
        if (protocol != null) {
            b.protocol = protocol;
        }
        return this;
    }

    public MtopBuilder protocol(ProtocolEnum protocol) {
        return x(protocol);
    }

    public MtopBuilder setProtocol(ProtocolEnum protocol) {
        return x(protocol);
    }

    /** Adds the listener. */
    public MtopBuilder c(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    public MtopBuilder addListener(MtopListener listener) {
        return c(listener);
    }

    public MtopBuilder setListener(MtopListener listener) {
        return c(listener);
    }

    /** The retry times. */
    public MtopBuilder Y(int retryTimes) {
        b.retryTimes = retryTimes;
        return this;
    }

    public MtopBuilder retryTime(int retryTimes) {
        return Y(retryTimes);
    }

    /** The request headers. */
    public MtopBuilder r(Map<String, String> headers) {
        if (headers != null) {
            b.requestHeaders.putAll(headers);
        }
        return this;
    }

    public MtopBuilder headers(Map<String, String> headers) {
        return r(headers);
    }

    /** A query parameter. */
    public MtopBuilder b(String key, String value) {
        if (key != null && value != null) {
            b.queryParameterMap.put(key, value);
        }
        return this;
    }

    /** The JSON type. */
    public MtopBuilder E(JsonTypeEnum type) {
        b.jsonTypeEnum = type;
        return this;
    }

    /** Sign the request with the device's security token. */
    public MtopBuilder X() {
        b.wuaFlag = 0;
        return this;
    }

    /** The custom domains: online, pre-release and daily. */
    public MtopBuilder D(String online, String pre, String daily) {
        b.customOnlineDomain = online;
        b.customPreDomain = pre;
        b.customDailyDomain = daily;
        return this;
    }

    public MtopBuilder setCustomDomain(String online, String pre, String daily) {
        return D(online, pre, daily);
    }

    public MtopBuilder setCustomDomain(String domain) {
        b.customDomain = domain;
        return this;
    }

    /** The open app key and access token. */
    public MtopBuilder e(String openAppKey, String accessToken) {
        b.openAppKey = openAppKey;
        b.accessToken = accessToken;
        return this;
    }

    /** The page name. */
    public MtopBuilder K(String pageName) {
        b.pageName = pageName;
        return this;
    }

    /** The page url. */
    public MtopBuilder L(String pageUrl) {
        b.pageUrl = pageUrl;
        return this;
    }

    /** The business id. */
    public MtopBuilder A(int bizId) {
        b.bizId = bizId;
        return this;
    }

    public MtopBuilder setConnectionTimeoutMilliSecond(int ms) {
        if (ms > 0) {
            b.connTimeout = ms;
        }
        return this;
    }

    public MtopBuilder setSocketTimeoutMilliSecond(int ms) {
        if (ms > 0) {
            b.socketTimeout = ms;
        }
        return this;
    }

    public MtopBuilder reqContext(Object context) {
        b.reqContext = context;
        return this;
    }

    /** Prefetch: how long, the ignored parameters, the callback. */
    public MtopBuilder u(int expireTime, List<String> ignoreParams, MtopPrefetch.IPrefetchCallback callback) {
        prefetch.expireTime = expireTime;
        prefetch.h = ignoreParams;
        prefetch.callback = callback;
        return this;
    }

    /** The prefetch comparator. */
    public MtopBuilder w(MtopPrefetch.IPrefetchComparator comparator) {
        prefetch.comparator = comparator;
        return this;
    }

    /** The request's context. */
    public MtopContext l() {
        return new MtopContext(mtopInstance, a, b);
    }

    /** The gateway instance. */
    public Mtop m() {
        return mtopInstance;
    }

    /** The prefetch settings. */
    public MtopPrefetch n() {
        return prefetch;
    }

    /** Sends the request; the listener hears the answer on the main thread. */
    public MtopBuilder f() {
        // The file is read here on the calling thread and only the delivery waits for the main
        // thread, unlike the SDK, which sends the request off the caller's thread.
        final MtopResponse response = answer();
        post(new Runnable() {
            @Override
            public void run() {
                if (!canceled) {
                    deliver(response);
                }
            }
        });
        return this;
    }

    public MtopBuilder asyncRequest() {
        return f();
    }

    public MtopBuilder execute() {
        return f();
    }

    public MtopResponse syncRequest() {
        return answer();
    }

    public void cancel() {
        // Unlike the SDK, there is no request in flight to stop: this only skips a delivery that
        // has not run yet.
        canceled = true;
    }

    protected static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Hands the response to the listener, by the listener's kind. */
    protected void deliver(MtopResponse response) {
        MtopListener l = listener;
        Object context = b.reqContext;
        // Listeners of other kinds, such as the SDK's header or progress listeners, get nothing
        // here.
        if (l instanceof MtopCallback.MtopFinishListener) {
            ((MtopCallback.MtopFinishListener) l).onFinished(new MtopFinishEvent(response), context);
        } else if (l instanceof IRemoteListener) {
            // The output object is always null because clazz is never used to parse the body,
            // unlike the SDK, whose listeners get the data converted into that class.
            deliverRemote((IRemoteListener) l, response, null);
        }
    }

    protected void deliverRemote(IRemoteListener l, MtopResponse response, BaseOutDo outDo) {
        int requestType = b.bizId;
        Object context = b.reqContext;
        if (response.isApiSuccess()) {
            l.onSuccess(requestType, response, outDo, context);
        } else if (l instanceof IRemoteBaseListener
                && (response.isSystemError() || response.isNetworkError() || response.isSessionInvalid())) {
            ((IRemoteBaseListener) l).onSystemError(requestType, response, context);
        } else {
            l.onError(requestType, response, context);
        }
    }

    /** The answer to the request, from the folder the system property names. */
    protected MtopResponse answer() {
        String api = a != null ? a.getApiName() : null;
        String v = a != null ? a.getVersion() : null;
        File file = responseFile(api, v);
        if (file == null) {
            Log.i(TAG, "no answer for " + api + " " + v + ": no network");
            MtopResponse r = new MtopResponse(api, v, ErrorConstant.ERRCODE_NO_NETWORK, ErrorConstant.ERRMSG_NO_NETWORK);
            r.setRet(new String[] {ErrorConstant.ERRCODE_NO_NETWORK + "::" + ErrorConstant.ERRMSG_NO_NETWORK});
            return r;
        }
        MtopResponse r = new MtopResponse(api, v, null, null);
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            r.setBytedata(bytes);
            r.setResponseCode(200);
            JSONObject body = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            r.setApi(body.optString("api", api));
            r.setV(body.optString("v", v));
            String code = ErrorConstant.SUCCESS;
            String msg = "";
            JSONArray ret = body.optJSONArray("ret");
            if (ret != null && ret.length() > 0) {
                String[] rets = new String[ret.length()];
                for (int i = 0; i < rets.length; i++) {
                    rets[i] = ret.optString(i);
                }
                r.setRet(rets);
                String first = rets[0];
                int sep = first.indexOf("::");
                code = sep >= 0 ? first.substring(0, sep) : first;
                msg = sep >= 0 ? first.substring(sep + 2) : "";
            }
            r.setRetCode(code);
            r.setRetMsg(msg);
            r.setDataJsonObject(body.optJSONObject("data"));
        } catch (Exception e) {
            Log.w(TAG, "answer for " + api + " unreadable: " + e);
            r.setRetCode(ErrorConstant.ERRCODE_JSONDATA_PARSE_ERROR);
            r.setRetMsg(String.valueOf(e.getMessage()));
        }
        return r;
    }

    static File responseFile(String api, String v) {
        String dir = System.getProperty(RESPONSES_DIR_PROPERTY);
        if (dir == null || dir.isEmpty() || api == null || api.isEmpty()) {
            return null;
        }
        if (v != null && !v.isEmpty()) {
            File f = new File(dir, api + "_" + v + ".json");
            if (f.isFile()) {
                return f;
            }
        }
        File f = new File(dir, api + ".json");
        return f.isFile() ? f : null;
    }
}

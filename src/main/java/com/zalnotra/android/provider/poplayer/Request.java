/*
 * Wraps one network API call. A Builder collects the API name, version, payload, HTTP method,
 * timeouts, retry count, listener and response class, and build copies them into a Request through
 * the private constructor. startRequest turns these into an MtopRequest and a business object
 * created from the shared instance that LazMtop returns, applying the optional settings only when
 * they are set. It keeps that object so cancel and isCanceled can refer to it. Until then, cancel
 * does nothing and isCanceled reports true.
 */
package com.zalnotra.android.provider.poplayer;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.compat.network.LazMtop;
import com.zalnotra.android.share.utils.LLog;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

/**
 * Mtop请求封装类
 */
public class Request {
    private static final String TAG = "Request";
    private String apiName;
    private String version;
    private Map<String, String> params;
    private String paramJsonString;
    private boolean needEncode;
    private boolean needSession;
    private boolean sessionSensitive;
    private MethodEnum httpMethod;
    private int connectionTimeoutMills;
    private int socketTimeoutMills;
    private int retryTimes;
    private boolean useWua;
    private Class<?> responseClazz;
    private IRemoteListener listener;

    /**
     * Null until startRequest succeeds. Each later successful startRequest replaces it, so cancel
     * and isCanceled only see the latest one.
     */
    private MtopBusiness mtopBusiness;


    public static class Builder {
        private String apiName;
        private String version;
        private Map<String, String> params;
        private boolean needEncode;
        private String paramJsonString;
        private boolean needSession;
        private boolean sessionSensitive = false;
        /**
         * Defaults are the GET method, -1 timeouts and 0 retries; startRequest skips each of the
         * numeric defaults because it applies a value only when it is greater than zero.
         */
        private MethodEnum httpMethod = MethodEnum.GET;
        private int connectionTimeoutMills = -1;
        private int socketTimeoutMills = -1;
        private int retryTimes = 0;
        private boolean useWua = false;
        private Class<?> responseClazz;
        private IRemoteListener listener;

        public Request build() {
            return new Request(this);
        }

        public Builder setApiName(String apiName) {
            this.apiName = apiName;
            return this;
        }

        public Builder setConnectionTimeoutMills(int connectionTimeoutMills) {
            this.connectionTimeoutMills = connectionTimeoutMills;
            return this;
        }

        public Builder setHttpMethod(MethodEnum httpMethod) {
            this.httpMethod = httpMethod;
            return this;
        }

        public Builder setListener(IRemoteListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setNeedEncode(boolean needEncode) {
            this.needEncode = needEncode;
            return this;
        }

        public Builder setNeedSession(boolean needSession) {
            this.needSession = needSession;
            return this;
        }

        public Builder setParamJsonString(String paramJsonString) {
            this.paramJsonString = paramJsonString;
            return this;
        }

        /**
         * The map is kept by reference, so changes to it before startRequest show up in the
         * serialized payload.
         */
        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setResponseClazz(Class<?> responseClazz) {
            this.responseClazz = responseClazz;
            return this;
        }

        public Builder setRetryTimes(int retryTimes) {
            this.retryTimes = retryTimes;
            return this;
        }

        public Builder setSessionSensitive(boolean sessionSensitive) {
            this.sessionSensitive = sessionSensitive;
            return this;
        }

        public Builder setSocketTimeoutMills(int socketTimeoutMills) {
            this.socketTimeoutMills = socketTimeoutMills;
            return this;
        }

        public Builder setUseWua(boolean useWua) {
            this.useWua = useWua;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }
    }

    /**
     * Private, so instances come only from Builder.build. Values are copied field by field, so
     * later Builder changes leave a built Request unchanged.
     */
    private Request(Builder builder) {
        this.apiName = builder.apiName;
        this.version = builder.version;
        this.params = builder.params;
        this.paramJsonString = builder.paramJsonString;
        this.needEncode = builder.needEncode;
        this.needSession = builder.needSession;
        this.sessionSensitive = builder.sessionSensitive;
        this.httpMethod = builder.httpMethod;
        this.connectionTimeoutMills = builder.connectionTimeoutMills;
        this.socketTimeoutMills = builder.socketTimeoutMills;
        this.retryTimes = builder.retryTimes;
        this.useWua = builder.useWua;
        this.responseClazz = builder.responseClazz;
        this.listener = builder.listener;
    }

    /**
     * Returns null, after logging, when apiName or version is empty; startRequest then skips all
     * setup.
     */
    private MtopRequest generateRequest() {
        if (TextUtils.isEmpty(apiName) || TextUtils.isEmpty(version)) {
            LLog.e(TAG, "generateMtopRequest apiName or version is empty " + apiName + "-" + version);
            return null;
        }

        MtopRequest request = new MtopRequest();
        request.setApiName(this.apiName);
        request.setVersion(this.version);
        request.setNeedEcode(this.needEncode);

        // params takes precedence: when the map is set, paramJsonString is ignored even if
        // non-empty. Example: params {"id":"7"} becomes the data string {"id":"7"}; with no map
        // and an empty string, no data is set.
        if (params != null) {
            request.setData(JSON.toJSONString(params));
        } else if (!TextUtils.isEmpty(paramJsonString)) {
            request.setData(paramJsonString);
        }

        return request;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public void cancel() {
        if (this.mtopBusiness != null) {
            this.mtopBusiness.m0();
        }
    }

    public String getApiName() {
        return apiName;
    }

    public int getConnectionTimeoutMills() {
        return connectionTimeoutMills;
    }

    public MethodEnum getHttpMethod() {
        return httpMethod;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public int getSocketTimeoutMills() {
        return socketTimeoutMills;
    }

    public String getVersion() {
        return version;
    }

    public boolean isCanceled() {
        return mtopBusiness == null || mtopBusiness.A0();
    }

    public boolean isNeedEncode() {
        return needEncode;
    }

    public boolean isNeedSession() {
        return needSession;
    }

    public boolean isSessionSensitive() {
        return sessionSensitive;
    }

    public boolean isUseWua() {
        return useWua;
    }

    /**
     * Returns this for chaining whether or not a request could be generated; a null MtopRequest
     * only logs an error.
     */
    public Request startRequest() {
        MtopRequest mtopRequest = generateRequest();
        if (mtopRequest != null) {
            mtopBusiness = MtopBusiness.k0(LazMtop.getMtopInstance(), mtopRequest);
            if (useWua) {
                mtopBusiness.X();
            }
            mtopBusiness.reqMethod(httpMethod);
            // A value of 0 or below, including the Builder default -1, leaves the timeout unset on
            // the business object.
            if (connectionTimeoutMills > 0) {
                mtopBusiness.setConnectionTimeoutMilliSecond(connectionTimeoutMills);
            }
            if (socketTimeoutMills > 0) {
                mtopBusiness.setSocketTimeoutMilliSecond(socketTimeoutMills);
            }
            // The retry count is passed only when positive, so the default 0 makes no call.
            if (retryTimes > 0) {
                mtopBusiness.z(retryTimes);
            }
            if (listener != null) {
                mtopBusiness.G0(listener);
            }
            mtopBusiness.n1(responseClazz);
        } else {
            LLog.e(TAG, "the request is null");
        }
        return this;
    }
}

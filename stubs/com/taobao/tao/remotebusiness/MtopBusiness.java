// Stand-in for the mtop gateway SDK's business layer (no registry serves it): a request that reports to an
// IRemoteListener, with the body parsed into the output class when one is given. Answers come from files
// as MtopBuilder describes.
package com.taobao.tao.remotebusiness;

import com.alibaba.fastjson.JSON;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.intf.MtopPrefetch;

public class MtopBusiness extends MtopBuilder {
    /** The transport settings (the same object as b). */
    public MtopNetworkProp a_7 = b;
    public boolean showLoginUI = true;

    protected MtopBusiness(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request, String ttid) {
        return new MtopBusiness(mtop, request, ttid);
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request) {
        return build(mtop, request, mtop != null ? mtop.i().m : null);
    }

    public static MtopBusiness build(Mtop mtop, IMTOPDataObject request) {
        return build(mtop, request instanceof MtopRequest ? (MtopRequest) request : requestOf(request));
    }

    public static MtopBusiness build(MtopRequest request) {
        return build(Mtop.instance(null, null, null), request);
    }

    public static MtopBusiness build(MtopRequest request, String ttid) {
        return build(Mtop.instance(null, null, null), request, ttid);
    }

    private static MtopRequest requestOf(IMTOPDataObject data) {
        MtopRequest request = new MtopRequest();
        if (data != null) {
            request.setData(JSON.toJSONString(data));
        }
        return request;
    }

    /** build(mtop, request). */
    public static MtopBusiness k0(Mtop mtop, MtopRequest request) {
        return build(mtop, request);
    }

    /** build(mtop, request, ttid). */
    public static MtopBusiness l0(Mtop mtop, MtopRequest request, String ttid) {
        return build(mtop, request, ttid);
    }

    /** build(mtop, request). */
    public static MtopBusiness q0(Mtop mtop, MtopRequest request) {
        return build(mtop, request);
    }

    public MtopBusiness registerListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    /** registerListener. */
    public MtopBusiness G0(MtopListener listener) {
        return registerListener(listener);
    }

    /** registerListener. */
    public MtopBusiness M0(MtopListener listener) {
        return registerListener(listener);
    }

    /** Whether the request was canceled. */
    public boolean G0() {
        return canceled;
    }

    /** Whether the request was canceled. */
    public boolean A0() {
        return canceled;
    }

    public boolean isTaskCanceled() {
        return canceled;
    }

    public void cancelRequest() {
        canceled = true;
    }

    /** cancelRequest. */
    public void s0() {
        cancelRequest();
    }

    /** cancelRequest. */
    public void m0() {
        cancelRequest();
    }

    /** Whether a session error may show the login screen. */
    public MtopBusiness k1(boolean showLoginUI) {
        this.showLoginUI = showLoginUI;
        return this;
    }

    /** The retry times. */
    public MtopBusiness z(int retryTimes) {
        b.retryTimes = retryTimes;
        return this;
    }

    public void startRequest() {
        startRequest(null);
    }

    /**
     * Unlike the real gateway SDK, which sends the request over the network, this stub builds the
     * response at once on the calling thread with answer(). Only the delivery is posted, so a
     * cancelRequest made before the posted run still keeps the listener from being called.
     */
    public void startRequest(Class<?> outputClass) {
        this.clazz = outputClass;
        final MtopResponse response = answer();
        post(new Runnable() {
            @Override
            public void run() {
                if (!canceled) {
                    deliver(response);
                }
            }
        });
    }

    /** startRequest. */
    public void l1() {
        startRequest();
    }

    /** startRequest with the output class. */
    public void n1(Class<?> outputClass) {
        startRequest(outputClass);
    }

    /** startRequest with the output class. */
    public void x1(Class<?> outputClass) {
        startRequest(outputClass);
    }

    @Override
    protected void deliver(MtopResponse response) {
        if (listener instanceof IRemoteListener) {
            BaseOutDo outDo = null;
            if (response.isApiSuccess() && clazz != null && BaseOutDo.class.isAssignableFrom(clazz)
                    && response.getBytedata() != null) {
                try {
                    outDo = (BaseOutDo) JSON.parseObject(new String(response.getBytedata(), StandardCharsets.UTF_8), clazz);
                } catch (RuntimeException e) {
                    outDo = null;
                }
            }
            deliverRemote((IRemoteListener) listener, response, outDo);
        } else {
            super.deliver(response);
        }
    }

    @Override
    public MtopBusiness reqMethod(MethodEnum method) {
        super.reqMethod(method);
        return this;
    }

    @Override
    public MtopBusiness x(ProtocolEnum protocol) {
        super.x(protocol);
        return this;
    }

    @Override
    public MtopBusiness c(MtopListener listener) {
        super.c(listener);
        return this;
    }

    @Override
    public MtopBusiness r(Map<String, String> headers) {
        super.r(headers);
        return this;
    }

    @Override
    public MtopBusiness b(String key, String value) {
        super.b(key, value);
        return this;
    }

    @Override
    public MtopBusiness E(JsonTypeEnum type) {
        super.E(type);
        return this;
    }

    @Override
    public MtopBusiness X() {
        super.X();
        return this;
    }

    @Override
    public MtopBusiness D(String online, String pre, String daily) {
        super.D(online, pre, daily);
        return this;
    }

    @Override
    public MtopBusiness setCustomDomain(String domain) {
        super.setCustomDomain(domain);
        return this;
    }

    @Override
    public MtopBusiness setConnectionTimeoutMilliSecond(int ms) {
        super.setConnectionTimeoutMilliSecond(ms);
        return this;
    }

    @Override
    public MtopBusiness setSocketTimeoutMilliSecond(int ms) {
        super.setSocketTimeoutMilliSecond(ms);
        return this;
    }

    @Override
    public MtopBusiness u(int expireTime, List<String> ignoreParams, MtopPrefetch.IPrefetchCallback callback) {
        super.u(expireTime, ignoreParams, callback);
        return this;
    }

    @Override
    public MtopBusiness reqContext(Object context) {
        super.reqContext(context);
        return this;
    }

    @Override
    public MtopBusiness w(MtopPrefetch.IPrefetchComparator comparator) {
        super.w(comparator);
        return this;
    }

    public static MtopBusiness l0(Object p0, Object p1, Object p2) { return null; }
}

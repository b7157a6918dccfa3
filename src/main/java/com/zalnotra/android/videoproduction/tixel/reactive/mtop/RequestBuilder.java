/*
 * Collects the settings for one Mtop call through chained setters and turns them into a cold
 * Single. toSingle fixes the request at that moment. Each subscription then creates a new
 * MtopBusiness from that request and attaches a BusinessListener, which completes the Single and
 * also handles disposal. The response class is then handed to the business.
 */
package com.zalnotra.android.videoproduction.tixel.reactive.mtop;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.MtopBusiness;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;

public class RequestBuilder<A, R> {

    private MethodEnum method = MethodEnum.GET;
    private A requestData;
    private String endpointName;
    private String endpointVersion;
    private boolean needEcode;
    private boolean needSession;
    private Class<? extends Response<R>> responseType;
    /**
     * Default context, replaced by setContext; it is read only when toSingle runs.
     */
    private Mtop context = Mtop.instance(null);

    /**
     * Sets the data and the response class, which have no public setters; the endpoint, method and
     * flags are optional.
     */
    public static <A, R> RequestBuilder<A, R> newInstance(
            @NonNull final A data,
            @NonNull final Class<? extends Response<R>> type) {

        return new RequestBuilder<A, R>()
                .setRequestData(data)
                .setResponseType(type);
    }

    private RequestBuilder<A, R> setRequestData(final A data) {
        this.requestData = data;
        return this;
    }

    private RequestBuilder<A, R> setResponseType(final Class<? extends Response<R>> type) {
        this.responseType = type;
        return this;
    }

    public RequestBuilder<A, R> setContext(final Mtop mtop) {
        this.context = mtop;
        return this;
    }

    public RequestBuilder<A, R> setEndpoint(final String name, final String version) {
        this.endpointName = name;
        this.endpointVersion = version;
        return this;
    }

    /**
     * Fields are copied into locals and the MtopRequest is filled now, so builder changes after
     * this call do not affect the returned Single, and every subscription reuses the same
     * MtopRequest.
     */
    public Single<Response<R>> toSingle() {
        final A instanceData = requestData;
        final String instanceName = endpointName;
        final String instanceVersion = endpointVersion;

        final MtopRequest request = new MtopRequest();

        request.setApiName(instanceName);
        // A null version or null data leaves the request's default in place. Data is serialized to
        // JSON with fastjson, so a Map with key id and value 5 becomes {"id":5}.
        if (instanceVersion != null) {
            request.setVersion(instanceVersion);
        }
        if (instanceData != null) {
            request.setData(JSON.toJSONString(instanceData));
        }

        request.setNeedEcode(needEcode);
        request.setNeedSession(needSession);

        final Class<? extends Response<R>> instanceResponseType = responseType;
        final MethodEnum instanceMethod = method;
        final Mtop instanceContext = context;

        return Single.create(new SingleOnSubscribe<Response<R>>() {
            @Override
            public void subscribe(final SingleEmitter<Response<R>> emitter) throws Exception {

                final MtopBusiness business =
                        MtopBusiness.q0(instanceContext, request);

                // useMethod(null) leaves the business's own method setting untouched rather than
                // writing null into it.
                if (instanceMethod != null) {
                    business.a_7.method = instanceMethod;
                }

                final BusinessListener<R> listener = new BusinessListener<R>(emitter, business);

                business.M0(listener);

                // Disposing the subscription from here on runs listener.cancel.
                emitter.setCancellable(listener);

                business.x1(instanceResponseType);
            }
        });
    }

    public RequestBuilder<A, R> useMethod(final MethodEnum method) {
        this.method = method;
        return this;
    }

    public RequestBuilder<A, R> usePostMethod() {
        this.method = MethodEnum.POST;
        return this;
    }

    public RequestBuilder<A, R> withEcode() {
        this.needEcode = true;
        return this;
    }

    public RequestBuilder<A, R> withSession() {
        this.needSession = true;
        return this;
    }
}

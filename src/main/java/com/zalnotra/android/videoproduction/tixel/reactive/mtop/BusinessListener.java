/*
 * Adapts the callback listener of an MtopBusiness call to a Single. A success casts the returned
 * output object to Response and emits it, while both error callbacks emit an MtopException
 * carrying the MtopResponse. As the emitter's Cancellable, disposing the Single runs cancel, which
 * calls s0 on the business passed in.
 */
package com.zalnotra.android.videoproduction.tixel.reactive.mtop;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import io.reactivex.SingleEmitter;
import io.reactivex.functions.Cancellable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class BusinessListener<R> implements IRemoteBaseListener, Cancellable {

    private final SingleEmitter<Response<R>> emitter;
    private final MtopBusiness business;

    public BusinessListener(
            final SingleEmitter<Response<R>> emitter,
            final MtopBusiness business
    ) {
        this.emitter = emitter;
        this.business = business;
    }

    @Override
    public void cancel() {
        business.s0();
    }

    @Override
    public void onError(int code, MtopResponse response, Object context) {
        emitter.onError(new MtopException(response));
    }

    @Override
    public void onSuccess(int code, MtopResponse response, BaseOutDo bod, Object context) {
        emitter.onSuccess((Response<R>) bod);
    }

    @Override
    public void onSystemError(int code, MtopResponse response, Object context) {
        emitter.onError(new MtopException(response));
    }
}

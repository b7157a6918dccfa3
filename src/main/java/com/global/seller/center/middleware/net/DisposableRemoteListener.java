/*
 * Base for network-call listeners that also act as RxJava Disposables, so a CompositeDisposable
 * can dispose the bound MtopBusiness request. The request is held weakly, so the listener does not
 * keep it alive.
 */
package com.global.seller.center.middleware.net;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public abstract class DisposableRemoteListener implements IRemoteBaseListener, Disposable {

    private WeakReference<MtopBusiness> mMtopBusiness;

    public Disposable addToComposite(CompositeDisposable compositeDisposable) {
        compositeDisposable.add(this);
        return this;
    }

    /**
     * dispose() reaches the request only after this is called, and a later call replaces the
     * earlier binding.
     */
    public void bindMtopBusiness(MtopBusiness mtopBusiness) {
        this.mMtopBusiness = new WeakReference<>(mtopBusiness);
    }

    @Override
    public void dispose() {
        MtopBusiness mtopBusiness = mMtopBusiness != null ? mMtopBusiness.get() : null;
        if (mtopBusiness != null && !mtopBusiness.G0()) {
            mtopBusiness.s0();
        }
    }

    @Override
    public boolean isDisposed() {
        MtopBusiness mtopBusiness = mMtopBusiness != null ? mMtopBusiness.get() : null;
        // An unbound listener, or one whose request was garbage-collected, counts as already
        // disposed.
        return mtopBusiness == null || mtopBusiness.G0();
    }

}

/*
 * Wraps the voucher repository so callers get voucher pages as RxJava Observables and can map type
 * strings to ints synchronously. query creates a cold Observable; each subscription issues one
 * repository request with a listener that converts callbacks into emitter events. A cached page is
 * emitted without completing the stream. A network success or a cache hit completes it, and an
 * error ends it.
 */
package com.global.seller.center.business.message.component.messagepanel.dxextend.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.message.component.messagepanel.dxextend.repository.IVoucherRepository;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import app.message.repository.VoucherRepositoryImpl;

import io.reactivex.Observable;

/**
 * 加载 voucher data
 */
public class VoucherModel {
    private final IVoucherRepository mRepository;

    public VoucherModel() {
        // Each model owns its own repository instance.
        mRepository = new VoucherRepositoryImpl();
    }

    /**
     * 返回 优惠券类型
     */
    public int getVoucherType(final String voucherType) {
        // Plain synchronous delegation with no Rx wrapping; the mapping is decided entirely by the
        // repository.
        return mRepository.getVoucherType(voucherType);
    }

    /**
     * 查询 优惠券
     *
     * @param sellerId     店铺 id
     * @param buyerId      买家 id
     * @param itemsPerPage 每页数量
     * @param currentPage  当前页
     * @param type         查询类型
     * @return JSONObject
     */
    public Observable<JSONObject> query(final String sellerId, final String buyerId, final int itemsPerPage, final int currentPage, final int type) {
        // Deferred: the request runs on each subscribe, not when query is called.
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<JSONObject> emitter) throws Exception {

                // Four empty strings are sent in fixed positions between the seller id and the
                // buyer id, followed by the paging values, the type and false. Callers cannot set
                // those positions through this method.
                mRepository.query(
                        sellerId,
                        "",
                        "",
                        "",
                        "",
                        buyerId,
                        itemsPerPage,
                        currentPage,
                        type,
                        false,
                        new AbsMtopCacheResultListener() {
                            @Override
                            public void onCacheHit() {
                                // Completes with no item on a cache hit, guarded so a disposed
                                // subscriber is not signalled.
                                if (!emitter.isDisposed()) {
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onResponseError(String apiName, String responseCode, org.json.JSONObject responseData) {
                                LogHelper.trace("VoucherModel", "onResponseError: errorCode = " + apiName + ", errorMessage = " + responseCode);
                                if (!emitter.isDisposed()) {
                                    // The Throwable carries only the response code.
                                    emitter.onError(new Throwable(responseCode));
                                }
                            }

                            @Override
                            public void onResponseSuccess(String apiName, String responseCode, org.json.JSONObject responseData) {
                                JSONObject repoResult;

                                // Converts org.json to fastjson by reparsing its text; a null
                                // responseData would throw here.
                                repoResult = JSON.parseObject(responseData.toString());
                                if (!emitter.isDisposed()) {
                                    emitter.onNext(repoResult);

                                    // 如果是 从缓存获取的，那是不 emit onComplete 的
                                    if (!TextUtils.equals(apiName, "cache")) {
                                        emitter.onComplete();
                                    }
                                }
                            }

                            @Override
                            public void onCache(org.json.JSONObject cache) {
                                // Cached data reuses the success path with the api name "cache",
                                // so it is emitted as an item but does not complete the stream.
                                onResponseSuccess("cache", "cache result", cache);
                            }
                        });
            }
        });

    }


}

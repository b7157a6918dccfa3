/*
 * Turns callback-based order repository requests into RxJava Observables of fastjson objects for
 * one buyer's orders. Each method returns a cold Observable. Every subscription starts a new
 * repository call, with the access key and token read from ConfigManager at that moment and a
 * fixed "all" scope. The listener turns each callback into emitter events, and org.json results
 * are converted by reparsing their string form. queryAll can deliver a cached page as an item
 * without completing, while search completes after the first successful item.
 */
package com.global.seller.center.business.message.component.messagepanel.dxextend.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.message.component.messagepanel.dxextend.repository.IOrderRepository;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.taobao.message.kit.ConfigManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import app.message.repository.OrderRepositoryImpl;

import io.reactivex.Observable;

/**
 * 加载 order data
 *
 */
public class OrderModel {

    /**
     * Built once in the constructor and shared by both query methods. Repository calls go through
     * it with a listener that outlives the call.
     */
    private final IOrderRepository mRepository;

    public OrderModel() {
        mRepository = new OrderRepositoryImpl();
    }


    /**
     * 查询全部的关联的订单，带缓存
     *
     * @param buyerId        买家 id
     * @param currentPage    当前页
     * @param itemsPerPage   每页数量
     * @return JSONObject
     */
    public Observable<JSONObject> queryAll(final String buyerId, final int currentPage, final int itemsPerPage) {
        // Nothing is requested until a subscriber arrives, and each subscription triggers its own
        // request.
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<JSONObject> emitter) throws Exception {
                // The scope string "all" and the boolean false are passed unchanged in fixed
                // positions. Only the buyer id and the paging values come from the caller.
                mRepository.queryAll(ConfigManager.getInstance().getEnvParamsProvider().getMtopAccessKey(),
                        ConfigManager.getInstance().getEnvParamsProvider().getMtopAccessToken(), buyerId, "all", currentPage, itemsPerPage, false, new AbsMtopCacheResultListener() {
                            @Override
                            public void onCacheHit() {
                                // A cache hit ends the stream without emitting an item. The
                                // isDisposed guard stops signals to a subscriber that has already
                                // unsubscribed.
                                if (!emitter.isDisposed()) {
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onResponseError(String apiName, String responseCode, org.json.JSONObject responseData) {
                                LogHelper.trace("OrderModel",
                                        "queryAll onResponseError: errorCode = " + apiName + ", errorMessage = " + responseCode);
                                if (!emitter.isDisposed()) {
                                    // Only the response code becomes the error message;
                                    // responseData is not forwarded.
                                    emitter.onError(new Throwable(responseCode));
                                }
                            }

                            @Override
                            public void onResponseSuccess(String apiName, String responseCode, org.json.JSONObject responseData) {
                                JSONObject repoResult;
                                // Reparsing through toString converts the org.json object to a
                                // fastjson JSONObject, so responseData must be non-null here.
                                repoResult = JSON.parseObject(responseData.toString());
                                if (!emitter.isDisposed()) {
                                    // Example: a cached page arrives through onCache and is
                                    // emitted but leaves the stream open; a later network success
                                    // with its real api name emits a second item and then
                                    // completes.
                                    emitter.onNext(repoResult);

                                    // 如果是 从缓存获取的，那是不 emit onComplete 的
                                    if (!TextUtils.equals(apiName, "cache")) {
                                        emitter.onComplete();
                                    }
                                }
                            }

                            @Override
                            public void onCache(org.json.JSONObject cache) {
                                // Routing cached data through onResponseSuccess with the api name
                                // "cache" reuses the parsing and makes the sentinel check skip
                                // onComplete.
                                onResponseSuccess("cache", "cache result", cache);
                            }
                        });

            }
        });
    }

    /**
     * 根据关键字查询订单
     *
     * @param searchKey    查询 key
     * @param currentPage  当前页
     * @param itemsPerPage 每页数量
     * @return JSONObject
     */
    public Observable<JSONObject> search(final String buyerId, final String searchKey, final int currentPage, final int itemsPerPage) {

        // The listener here has no onCache override, so results arrive only through
        // onResponseSuccess.
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<JSONObject> emitter) throws Exception {
                // searchKey sits between the fixed "all" scope and the paging values; the other
                // fixed arguments match queryAll.
                mRepository.search(ConfigManager.getInstance().getEnvParamsProvider().getMtopAccessKey(),
                        ConfigManager.getInstance().getEnvParamsProvider().getMtopAccessToken(), buyerId, "all", searchKey, currentPage, itemsPerPage, false, new AbsMtopListener() {
                            @Override
                            public void onResponseError(String apiName, String responseCode, org.json.JSONObject responseData) {
                                LogHelper.trace("OrderModel",
                                        "search: " + searchKey + " onResponseError: errorCode = " + apiName + ", errorMessage = " + responseCode);
                                if (!emitter.isDisposed()) {
                                    // Any error terminates the stream; callers must resubscribe to
                                    // retry.
                                    emitter.onError(new Throwable(responseCode));
                                }
                            }

                            @Override
                            public void onResponseSuccess(String apiName, String responseCode, org.json.JSONObject responseData) {
                                JSONObject repoResult;
                                // Same string reparse as queryAll, with the same need for non-null
                                // responseData.
                                repoResult = JSON.parseObject(responseData.toString());
                                if (!emitter.isDisposed()) {
                                    emitter.onNext(repoResult);

                                    // 如果是 从缓存获取的，那是不 emit onComplete 的
                                    if (!TextUtils.equals(apiName, "cache")) {
                                        emitter.onComplete();
                                    }
                                }
                            }
                        });
            }
        });

    }


}

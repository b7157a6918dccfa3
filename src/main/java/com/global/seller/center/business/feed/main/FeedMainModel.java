/*
 * Turns the repository's callback-based feed page load into an RxJava Observable. Each
 * subscription starts one repository request. Cached data emits a FeedList without completing,
 * while network success emits one and completes, so a subscriber may receive two values. A cache
 * hit completes without emitting, and response or parse failures become
 * MtopResponseErrorException. Every callback first checks whether the subscriber has disposed.
 */
package com.global.seller.center.business.feed.main;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.feed.main.bean.FeedList;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.middleware.net.mtop.rxjava2.exception.MtopResponseErrorException;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;

public class FeedMainModel {
    /**
     * There is one repository per model, and it is reused by every fetch.
     */
    private final IFeedMainRepository repository = new FeedMainRepositoryImpl();

    public Observable<FeedList> fetchFeedList(int page, int pageSize, boolean useCache) {
        return Observable.create(new ObservableOnSubscribe<FeedList>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<FeedList> emitter) throws Exception {
                // The Observable is cold: no request is made until something subscribes.
                repository.loadFeedList(page, pageSize, useCache, new AbsMtopCacheResultListener() {
                    @Override
                    public void onCacheHit() {
                        // This completes the stream without emitting, so any value already
                        // delivered by onCache stays the only one.
                        if (!emitter.isDisposed()) {
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onResponseError(String retType, String msgCode, JSONObject responseData) {
                        if (!emitter.isDisposed()) {
                            // The response body is dropped here; only retType and msgCode reach
                            // the subscriber.
                            emitter.onError(new MtopResponseErrorException(retType, msgCode));
                        }
                    }

                    @Override
                    public void onResponseSuccess(String retType, String msgCode, JSONObject responseData) {
                        if (!emitter.isDisposed()) {
                            try {
                                // getJSONObject throws JSONException when "model" is absent or not
                                // an object, which leads to the catch below. Otherwise the object
                                // is re-serialized and parsed by fastjson into FeedList.
                                JSONObject dataObject = responseData.getJSONObject("model");
                                FeedList feedList = JSON.parseObject(dataObject.toString(), FeedList.class);
                                emitter.onNext(feedList);
                                emitter.onComplete();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Parse failures are reported with code "-1" and the exception
                                // message.
                                emitter.onError(new MtopResponseErrorException("-1", e.getMessage()));
                            }
                        }
                    }

                    @Override
                    public void onCache(JSONObject responseData) {
                        if (!emitter.isDisposed()) {
                            try {
                                JSONObject dataObject = responseData.getJSONObject("model");
                                FeedList feedList = JSON.parseObject(dataObject.toString(), FeedList.class);
                                // There is no onComplete here, so the stream stays open for a
                                // later network success or cache hit.
                                emitter.onNext(feedList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                emitter.onError(new MtopResponseErrorException("-1", e.getMessage()));
                            }
                        }
                    }
                });
            }
        });
    }
}

/*
 * Wraps each notification request of the repository in an RxJava Single or Observable, turning
 * callback-style listener results into stream events. Each source is created lazily, so the
 * repository call runs only when something subscribes, and every subscription issues its own
 * request. On success, the "model" field of the response is parsed with fastjson or read as a
 * boolean. On error, the response code and message become a NoticeThrowable. Every emit is guarded
 * by isDisposed, so results that arrive after the subscriber has gone are dropped.
 */
package com.sc.lazada.notice.revamp.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.notice.api.bean.NotificationTabInfo;
import com.sc.lazada.notice.revamp.base.NoticeThrowable;
import com.sc.lazada.notice.revamp.bean.CategorySubscribeInfo;
import com.sc.lazada.notice.revamp.bean.NotificationListInfo;
import com.sc.lazada.notice.revamp.repository.INotificationRepository;
import com.sc.lazada.notice.revamp.repository.NotificationRepository;

import app.locale2.CountryLocale;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.List;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.Single;

public class NotificationModel {

    /**
     * The one repository behind every request method; it is created in the constructor and, being
     * final, is never replaced.
     */
    @NonNull
    private final INotificationRepository mRepository;

    public NotificationModel() {
        mRepository = new NotificationRepository();
    }

    /**
     * Emits the "model" value, read as text and parsed by fastjson as a JSON array of
     * CategorySubscribeInfo.
     */
    public Single<List<CategorySubscribeInfo>> getCategorySubscribe() {
        return Single.create(new SingleOnSubscribe<List<CategorySubscribeInfo>>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<List<CategorySubscribeInfo>> emitter) throws Exception {
                mRepository.categoryGet(new AbsMtopListener() {
                    @Override
                    public void onResponseError(String code, String message, JSONObject jsonObject) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new NoticeThrowable(code, message));
                        }
                    }

                    @Override
                    public void onResponseSuccess(String api, String version, JSONObject object) {
                        List<CategorySubscribeInfo> list = JSON.parseArray(object.optString("model"), CategorySubscribeInfo.class);
                        if (!emitter.isDisposed()) {
                            emitter.onSuccess(list);
                        }
                    }
                });
            }
        });
    }

    /**
     * An Observable rather than a Single because the listener can report more than one result: a
     * result whose api is "cache" is emitted without ending the stream, and only a non-cached
     * result completes it.
     */
    public Observable<NotificationTabInfo> index() {
        return Observable.create(new ObservableOnSubscribe<NotificationTabInfo>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<NotificationTabInfo> emitter) throws Exception {
                mRepository.index(new AbsMtopListener() {
                    @Override
                    public void onResponseError(String code, String message, JSONObject jsonObject) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new NoticeThrowable(code, message));
                        }
                    }

                    @Override
                    public void onResponseSuccess(String api, String version, JSONObject object) {
                        // The org.json response is turned back into text and reparsed by fastjson
                        // so that its "model" object can be bound to NotificationTabInfo.
                        NotificationTabInfo tabInfo = JSON.parseObject(object.toString()).getJSONObject("model").toJavaObject(NotificationTabInfo.class);
                        if (!emitter.isDisposed()) {
                            emitter.onNext(tabInfo);
                            // complete only when the result did not come from the cache
                            if (!TextUtils.equals(api, "cache")) {
                                emitter.onComplete();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Emits the boolean "model" of the response; optBoolean yields false when the field is absent
     * or not convertible to a boolean, so false covers both a refusal and a missing value.
     */
    public Single<Boolean> markAllRead() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<Boolean> emitter) throws Exception {
                mRepository.markAllRead(new AbsMtopListener() {
                    @Override
                    public void onResponseError(String code, String message, JSONObject jsonObject) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new NoticeThrowable(code, message));
                        }
                    }

                    @Override
                    public void onResponseSuccess(String api, String version, JSONObject object) {
                        boolean result = object.optBoolean("model");
                        if (!emitter.isDisposed()) {
                            emitter.onSuccess(result);
                        }
                    }
                });
            }
        });

    }

    /**
     * Sends the message id together with its creation time; the boolean result is read the same
     * way as in markAllRead.
     */
    public Single<Boolean> markRead(String messageId, long gmtCreate) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<Boolean> emitter) throws Exception {
                mRepository.markRead(messageId, gmtCreate, new AbsMtopListener() {
                    @Override
                    public void onResponseError(String code, String message, JSONObject jsonObject) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new NoticeThrowable(code, message));
                        }
                    }

                    @Override
                    public void onResponseSuccess(String api, String version, JSONObject object) {
                        boolean result = object.optBoolean("model");
                        if (!emitter.isDisposed()) {
                            emitter.onSuccess(result);
                        }
                    }
                });
            }
        });

    }

    /**
     * Requests one page of notifications for a category with a fixed page size of 10, the current
     * country code and the locale tag of the current language. When useCache is set, a cached page
     * can be emitted first through onCache. onCacheHit then ends the stream without another item,
     * while onResponseSuccess emits the network page and ends it.
     */
    public Observable<NotificationListInfo> queryNotificationByCategory(boolean useCache, boolean needTabList, long categoryId, int page) {
        return Observable.create(new ObservableOnSubscribe<NotificationListInfo>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<NotificationListInfo> emitter) throws Exception {
                mRepository.queryNotificationByCategory(useCache, needTabList, categoryId, 10, page, CountryLocale.getCountryCode(), CountryLocale.toLocaleTag(CountryLocale.getLanguageCode()), new AbsMtopCacheResultListener() {
                    @Override
                    public void onCacheHit() {
                        // A cache hit only terminates the stream; its data, if any, is delivered
                        // through onCache.
                        if (!emitter.isDisposed()) {
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onResponseError(String code, String message, JSONObject jsonObject) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new NoticeThrowable(code, message));
                        }
                    }

                    @Override
                    public void onResponseSuccess(String api, String version, JSONObject object) {
                        // The dispose check wraps the parse too, so a response that arrives after
                        // disposal is never parsed.
                        if (!emitter.isDisposed()) {
                            NotificationListInfo listInfo = JSON.parseObject(object.toString()).getJSONObject("model").toJavaObject(NotificationListInfo.class);
                            emitter.onNext(listInfo);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onCache(JSONObject object) {
                        // Cached data is forwarded only when the caller asked for it; without
                        // useCache, only the network result reaches the subscriber. No completion
                        // here, leaving the terminal event to onCacheHit or onResponseSuccess.
                        if (useCache && !emitter.isDisposed()) {
                            NotificationListInfo listInfo = JSON.parseObject(object.toString()).getJSONObject("model").toJavaObject(NotificationListInfo.class);
                            emitter.onNext(listInfo);
                        }
                    }
                });
            }
        });

    }

    /**
     * Sends both the numeric id and the code of the category; the boolean "model" is read as in
     * markAllRead.
     */
    public Single<Boolean> subscribeCategory(long categoryId, String categoryCode) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<Boolean> emitter) throws Exception {
                mRepository.categorySubscribe(categoryId, categoryCode, new AbsMtopListener() {
                    @Override
                    public void onResponseError(String code, String message, JSONObject jsonObject) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new NoticeThrowable(code, message));
                        }
                    }

                    @Override
                    public void onResponseSuccess(String api, String version, JSONObject object) {
                        boolean result = object.optBoolean("model");
                        if (!emitter.isDisposed()) {
                            emitter.onSuccess(result);
                        }
                    }
                });
            }
        });

    }

    /**
     * Counterpart of subscribeCategory through the repository's unsubscribe call, with the same
     * reading of "model".
     */
    public Single<Boolean> unsubscribeCategory(long categoryId, String categoryCode) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<Boolean> emitter) throws Exception {
                mRepository.categoryUnSubscribe(categoryId, categoryCode, new AbsMtopListener() {
                    @Override
                    public void onResponseError(String code, String message, JSONObject jsonObject) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new NoticeThrowable(code, message));
                        }
                    }

                    @Override
                    public void onResponseSuccess(String api, String version, JSONObject object) {
                        boolean result = object.optBoolean("model");
                        if (!emitter.isDisposed()) {
                            emitter.onSuccess(result);
                        }
                    }
                });
            }
        });
    }

}

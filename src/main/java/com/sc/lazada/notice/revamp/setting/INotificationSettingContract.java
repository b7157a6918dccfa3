/*
 * Splits the settings screen into a view and a presenter: the presenter loads the subscribable
 * categories and sends subscribe changes, and the view receives each outcome.
 */
package com.sc.lazada.notice.revamp.setting;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sc.lazada.notice.revamp.base.IBasePresenter;
import com.sc.lazada.notice.revamp.bean.CategorySubscribeInfo;

import java.util.List;

/**
 * The notification settings screen: the categories one can subscribe to, and the presenter that
 * loads and changes them.
 */
public interface INotificationSettingContract {

    interface IView {

        void onDataLoaded(@NonNull List<CategorySubscribeInfo> subscribeInfos);

        void onDataLoadFailed(@Nullable String message);

        /**
         * Every success and failure callback gets the info that was passed in, so the view can
         * tell which category's switch the outcome belongs to.
         */
        void onSubscribeSuccess(@NonNull CategorySubscribeInfo info);

        void onSubscribeFailed(@NonNull CategorySubscribeInfo info, @Nullable String code, @Nullable String msg);

        void onUnsubscribeSuccess(@NonNull CategorySubscribeInfo info);

        void onUnsubscribeFailed(@NonNull CategorySubscribeInfo info, @Nullable String code, @Nullable String msg);
    }

    interface IPresenter extends IBasePresenter {

        void subscribe(CategorySubscribeInfo info);

        void unsubscribe(CategorySubscribeInfo info);
    }
}

/*
 * Connects the notification settings screen to NotificationModel. start loads the category list,
 * and subscribe and unsubscribe each send one change. All three observe on the main thread and
 * report to the view only if getView still returns one. Each subscription's Disposable is
 * collected in disposables, which stop clears. Before notifying the view, the subscribe and
 * unsubscribe results write the final state into the shared CategorySubscribeInfo, so the view
 * reads that state from info rather than from the callback arguments.
 */
package com.sc.lazada.notice.revamp.setting;

import androidx.annotation.NonNull;

import app.paging.ViewRef;
import app.scheduler.UiSchedulers;

import com.sc.lazada.notice.revamp.base.NoticeThrowable;
import com.sc.lazada.notice.revamp.bean.CategorySubscribeInfo;
import com.sc.lazada.notice.revamp.model.NotificationModel;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class NotificationSettingPresenter extends ViewRef<INotificationSettingContract.IView> implements INotificationSettingContract.IPresenter {

    @NonNull
    public final NotificationModel model = new NotificationModel();

    /**
     * clear disposes every collected subscription but leaves the container usable, so later calls
     * can still add to it.
     */
    @NonNull
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void start() {
        // observeOn moves the callbacks to the main thread, so the view methods can touch widgets
        // directly.
        model.getCategorySubscribe()
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new SingleObserver<List<CategorySubscribeInfo>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull List<CategorySubscribeInfo> categorySubscribeInfos) {
                        // getView can return null once the screen has gone; the loaded list is
                        // then dropped.
                        INotificationSettingContract.IView view = getView();
                        if (view != null) {
                            view.onDataLoaded(categorySubscribeInfos);
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        INotificationSettingContract.IView view = getView();
                        if (view != null) {
                            // Only the error's message reaches the view, and it can be null.
                            view.onDataLoadFailed(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void stop() {
        disposables.clear();
    }

    @Override
    public void subscribe(final CategorySubscribeInfo info) {
        model.subscribeCategory(info.categroyId, info.categoryCode)
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull Boolean aBoolean) {
                        // info is marked subscribed before the view is told, so refreshSwitch in
                        // the view checks the switch. The Boolean result itself is not inspected.
                        info.setSubscribe();
                        INotificationSettingContract.IView view = getView();
                        if (view != null) {
                            view.onSubscribeSuccess(info);
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // On failure, info is set back to unsubscribed, its state before the
                        // attempt, so the view's switch rolls back.
                        info.setUnsubscribe();
                        INotificationSettingContract.IView view = getView();
                        if (view != null) {
                            // "-1" is the code reported for any error that is not a
                            // NoticeThrowable, which carries its own code.
                            String code = "-1";
                            if (e instanceof NoticeThrowable) {
                                code = ((NoticeThrowable) e).getErrorCode();
                            }
                            view.onSubscribeFailed(info, code, e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void unsubscribe(final CategorySubscribeInfo info) {
        model.unsubscribeCategory(info.categroyId, info.categoryCode)
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull Boolean aBoolean) {
                        // Success leaves info unsubscribed, so the view's refreshSwitch turns the
                        // switch off.
                        info.setUnsubscribe();
                        INotificationSettingContract.IView view = getView();
                        if (view != null) {
                            view.onUnsubscribeSuccess(info);
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // On failure, info is restored to subscribed, its state before the
                        // attempt, and the view shows the switch on again.
                        info.setSubscribe();
                        INotificationSettingContract.IView view = getView();
                        if (view != null) {
                            String code = "-1";
                            if (e instanceof NoticeThrowable) {
                                code = ((NoticeThrowable) e).getErrorCode();
                            }
                            view.onUnsubscribeFailed(info, code, e.getMessage());
                        }
                    }
                });
    }
}

/*
 * Holds one notification category's rows, pagination and read state and feeds them to a page view.
 * start either loads page one from the model or, when built with existing rows and pagination,
 * replays them; loadMore and refreshData request further pages, and each result replaces or
 * extends the shared items list before view.onDataLoaded receives that same list. A notification
 * tap, reported through onEvent, clears the row's unread mark, informs the data-update callback
 * and, only while the page is visible, sends a mark-read request. Subscriptions are added to the
 * disposables container only if one has been set and is not yet disposed.
 */
package com.sc.lazada.notice.revamp.page;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.scheduler.UiSchedulers;

import com.sc.lazada.notice.revamp.bean.CategoryDisplayInfo;
import com.sc.lazada.notice.revamp.bean.DxTemplateInfo;
import com.sc.lazada.notice.revamp.bean.NotificationItemInfo;
import com.sc.lazada.notice.revamp.bean.NotificationListInfo;
import com.sc.lazada.notice.revamp.dx.OnDXEventListener;
import com.sc.lazada.notice.revamp.main.NotificationPresenter;
import com.sc.lazada.notice.revamp.model.NotificationModel;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tracking.AnalyticsTracker;

public class NotificationPagePresenter implements INotificationPageContract.IPresenter, OnDXEventListener,
        NotificationPresenter.OnMarkAllListener, RefreshDataAdapter {

    @NonNull
    public final INotificationPageContract.IView view;
    @NonNull
    public final NotificationModel model;
    @NonNull
    public final CategoryDisplayInfo categoryInfo;
    /**
     * Last pagination from the server or constructor; null means nothing has loaded yet, which
     * makes start fetch page one and hasNextPage return false.
     */
    @Nullable
    public NotificationListInfo.Pagination pagination;
    /**
     * Set from outside; while it is null or already disposed, new subscriptions are not added to
     * it.
     */
    @Nullable
    public CompositeDisposable disposables;
    @Nullable
    public INotificationPageContract.IPresenter.IDataUpdateCallback dataUpdateCallback;

    /**
     * The single list handed out by getData and onDataLoaded; it is mutated in place, so callers
     * hold the same object the presenter later clears and appends to.
     */
    @NonNull
    public final List<NotificationItemInfo> items;
    public boolean importantCategory;
    /**
     * Last refresh state pushed to the view, replayed by start when existing rows are reused.
     */
    public boolean refreshing;
    /**
     * Set by setVisibilityHint; it gates click analytics and whether mark-read requests are sent.
     */
    public boolean visible;

    public NotificationPagePresenter(@NonNull INotificationPageContract.IView view, @NonNull CategoryDisplayInfo categoryInfo) {
        this(view, categoryInfo, null, null, null);
    }
    
    /**
     * Rows and pagination passed here let start show them without a new load; with null pagination
     * start still requests page one.
     */
    public NotificationPagePresenter(@NonNull INotificationPageContract.IView view,
                                     @NonNull CategoryDisplayInfo categoryInfo,
                                     @Nullable ArrayList<NotificationItemInfo> infos,
                                     @Nullable Map<String, DxTemplateInfo> dxTemplateInfos,
                                     @Nullable NotificationListInfo.Pagination pagination) {
        items = new ArrayList<>();
        importantCategory = false;
        refreshing = false;

        this.view = view;
        this.model = new NotificationModel();
        this.categoryInfo = categoryInfo;
        this.pagination = pagination;

        if (infos != null) {
            items.addAll(infos);
        }
    }

    @NonNull
    @Override
    public CategoryDisplayInfo getCategoryInfo() {
        return categoryInfo;
    }

    @NonNull
    @Override
    public List<NotificationItemInfo> getData() {
        return items;
    }

    @NonNull
    @Override
    public INotificationPageContract.IView getView() {
        return view;
    }

    @Nullable
    public final Pair<Integer, NotificationItemInfo> findItem(NotificationItemInfo item) {
        if (item == null || item.message == null) {
            return null;
        }
        // 列表属于本分类时，只查找本分类的消息
        boolean sameCategory = !items.isEmpty() && categoryInfo.categoryId == items.get(0).categoryId;
        // For category 3 whose first row is category 3, an item of category 5 returns null; if the
        // first row has another category id, the id search below runs across all categories.
        if (sameCategory && item.categoryId != categoryInfo.categoryId) {
            return null;
        }
        // Matches by id and returns the index with the stored row, which may be a different object
        // from the argument.
        for (int i = 0; i < items.size(); i++) {
            NotificationItemInfo itemInfo = items.get(i);
            if (TextUtils.equals(itemInfo.id, item.id)) {
                return Pair.create(i, itemInfo);
            }
        }
        return null;
    }

    @Override
    public boolean hasNextPage() {
        // Another page exists while rows fetched so far are fewer than the total: current 2,
        // pageSize 20, total 45 gives 40 < 45, true; at current 3, 60 is not below 45, false.
        return pagination != null && pagination.current * pagination.pageSize < pagination.total;
    }

    public final void markItemRead(NotificationItemInfo item) {
        if (item == null || item.message == null) {
            return;
        }
        // The click is tracked before the read check, so taps on already-read items are tracked
        // too, but only while the page is visible.
        if (visible) {
            Map<String, String> map = new HashMap<>();
            map.put("msgId", item.id);
            map.put("fkTemplateId", item.fkTemplateId);
            map.put("requirementId", item.requirementId);
            map.put("businessId", item.businessId);
            map.put("businessPart", item.businessPart);
            AnalyticsTracker.sendEventWithProperties("Page_notifications", "Page_notifications_notification_click", map);
        }
        if (!item.message.mark) {
            // 已经标记为已读
            return;
        }

        // 在当前列表中查找该消息
        Pair<Integer, NotificationItemInfo> pair = findItem(item);
        if (pair == null) {
            // 查不到该消息，不处理
            return;
        }
        NotificationItemInfo findItem = pair.second;
        // The stored row is updated rather than the argument, so the list held by the view
        // reflects the change; -1 asks the view to redraw every row.
        if (findItem != null) {
            findItem.message.mark = false;
            markRead(findItem.id, findItem.gmtCreate, visible);
            view.refreshView(-1);
        }
    }

    @Override
    public boolean isImportantCategory() {
        return importantCategory;
    }

    public final void markRead(@NonNull String msgId, long gmtCreate, boolean send) {
        // 总是通知主页面更新分类红点
        notifyCategoryRead();

        if (!send) {
            // 不可见时不发送已读请求
            return;
        }
        // Results are observed on the main thread because both outcomes call into the view.
        model.markRead(msgId, gmtCreate).observeOn(UiSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        if (disposables != null && !disposables.isDisposed()) {
                            disposables.add(d);
                        }
                    }

                    @Override
                    public void onSuccess(@NonNull Boolean aBoolean) {
                        view.onMarkReadSuccess();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        view.onMarkReadFailed(e.getMessage());
                    }
                });
    }

    /**
     * cache and clearExist are passed straight to the model; page 1 or lower replaces the list,
     * higher pages append to it.
     */
    public final void queryNotifications(final boolean cache, final boolean clearExist, final int page) {
        model.queryNotificationByCategory(cache, clearExist, categoryInfo.categoryId, page)
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new Observer<NotificationListInfo>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        if (disposables != null && !disposables.isDisposed()) {
                            disposables.add(d);
                        }
                    }

                    @Override
                    public void onNext(@NonNull NotificationListInfo payload) {
                        // Pagination is replaced with each payload, so hasNextPage and loadMore
                        // follow the latest counts.
                        pagination = payload.pagination;
                        if (page <= 1) {
                            items.clear();
                            // 第一页：清除已有数据，并更新本分类的红点标记
                            if (payload.allCategoryInfo != null) {
                                // Only the red-dot fields are copied from the first category whose
                                // id matches this one; the rest of the list is skipped.
                                for (int i = 0; i < payload.allCategoryInfo.size(); i++) {
                                    CategoryDisplayInfo categoryInfo = payload.allCategoryInfo.get(i);
                                    if (categoryInfo.categoryId == NotificationPagePresenter.this.categoryInfo.categoryId) {
                                        NotificationPagePresenter.this.categoryInfo.redDotShow = categoryInfo.redDotShow;
                                        NotificationPagePresenter.this.categoryInfo.redDotText = categoryInfo.redDotText;
                                        break;
                                    }
                                }
                            }
                        }

                        if (payload.itemList != null) {
                            items.addAll(payload.itemList);
                        }
                        // The view receives the whole accumulated list, not just the page that
                        // arrived.
                        view.onDataLoaded(items);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // An error ends the stream, so onComplete does not follow and the
                        // data-update callback is not told.
                        setRefreshing(false);
                        view.onDataLoadFailed(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        setRefreshing(false);
                        // The parent hears of the update only after a stream completes normally,
                        // carrying any red-dot state copied in onNext.
                        if (dataUpdateCallback != null) {
                            dataUpdateCallback.onDataUpdate(categoryInfo);
                        }
                    }
                });
    }

    public final void notifyCategoryRead() {
        if (dataUpdateCallback != null) {
            dataUpdateCallback.markOneRead(categoryInfo);
        }
    }

    @Override
    public void loadMore() {
        if (pagination == null) {
            return;
        }
        if (!hasNextPage()) {
            return;
        }

        // Requests the page after the last one loaded, with cache and clearExist both false, so
        // existing rows are kept and new ones appended.
        queryNotifications(false, false, pagination.current + 1);
    }

    public void setDisposables(@Nullable CompositeDisposable disposables) {
        this.disposables = disposables;
    }

    public void setImportantCategory(boolean importantCategory) {
        this.importantCategory = importantCategory;
    }

    public final void setRefreshing(final boolean refreshing) {
        this.refreshing = refreshing;
        view.setRefreshing(refreshing);
    }

    @Override
    public void start() {
        // Null pagination means no rows were supplied, so the spinner is shown and page one is
        // requested with the cache flag set.
        if (pagination == null) {
            view.showLoadingView();
            setRefreshing(true);
            queryNotifications(true, false, 1);
        } else {
            // 使用现有数据，并恢复刷新状态
            setRefreshing(refreshing);
            view.onDataLoaded(items);
        }
    }

    @Override
    public void stop() {
    }

    @Override
    public void onEvent(String eventName, NotificationItemInfo item) {
        // Only this event name counts as a notification tap; any other event is ignored.
        if (TextUtils.equals(eventName, "lazada_seller_notification")) {
            markItemRead(item);
        }
    }

    @Override
    public void onMarkedAll() {
        // Clears the unread mark on every row locally, with no request, then redraws the whole
        // list.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).message.mark = false;
        }
        view.refreshView(-1);
    }

    @Override
    public void refreshData() {
        // 刷新全部数据
        setRefreshing(true);
        // Requests page one with clearExist set; the old rows stay in the list until the response
        // clears them.
        queryNotifications(false, true, 1);
    }

    @Override
    public void setDataUpdateCallback(@Nullable INotificationPageContract.IPresenter.IDataUpdateCallback listener) {
        this.dataUpdateCallback = listener;
    }

    @Override
    public void setVisibilityHint(boolean visible) {
        this.visible = visible;
        // Each time the page becomes visible, an exposure event carrying the category id is sent.
        if (visible) {
            Map<String, String> map = new HashMap<>();
            map.put("category", String.valueOf(categoryInfo.categoryId));
            AnalyticsTracker.sendExposureEventWithProperties("Page_notifications", "Page_notifications_category", map);
        }
    }
}

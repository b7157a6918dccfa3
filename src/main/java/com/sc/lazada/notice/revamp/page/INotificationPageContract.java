package com.sc.lazada.notice.revamp.page;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sc.lazada.notice.revamp.base.IBasePresenter;
import com.sc.lazada.notice.revamp.base.IBaseView;
import com.sc.lazada.notice.revamp.bean.CategoryDisplayInfo;
import com.sc.lazada.notice.revamp.bean.NotificationItemInfo;

import java.util.List;

/**
 * A notification category page: the list it shows and the presenter that loads it.
 */
public interface INotificationPageContract {

    interface IView extends IBaseView<IPresenter> {

        void showLoadingView();

        void hideLoadingView();

        void setRefreshing(boolean refreshing);

        void onDataLoaded(@NonNull List<NotificationItemInfo> data);

        void onDataLoadFailed(String msg);

        void onMarkReadSuccess();

        void onMarkReadFailed(String msg);

        /** Redraws the item at position, or the whole list for -1. */
        void refreshView(int position);
    }

    interface IPresenter extends IBasePresenter, RefreshDataAdapter {

        CategoryDisplayInfo getCategoryInfo();

        List<NotificationItemInfo> getData();

        IView getView();

        boolean hasNextPage();

        boolean isImportantCategory();

        void loadMore();

        void setDataUpdateCallback(@Nullable IDataUpdateCallback listener);

        void setVisibilityHint(boolean visible);

        /** Hears when a category's list or its unread count changes. */
        interface IDataUpdateCallback {

            void onDataUpdate(CategoryDisplayInfo categoryInfo);

            void markOneRead(CategoryDisplayInfo categoryInfo);
        }
    }
}

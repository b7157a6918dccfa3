package com.sc.lazada.notice.categorylist;

import tracking.AnalyticsTracker;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.platform.push.MessageCountListener;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.mvp.MVPBaseFragment;
import com.sc.lazada.notice.domain.NoticeCategory;
import com.sc.lazada.notice.domain.NoticeCategoryEntity;
import com.sc.lazada.notice.notificationsettings.NotificationSettingsListener;

import lib.seller.center.base.foundation.message.unread.UnreadCountManager;
import config.NavConfig;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.track.TrackUtil;
import com.global.seller.center.middleware.log.AppLogger;
import lib.app.module.notice.NoticeConstants;
import lib.app.module.notice.R;
import lib.app.module.notice.presenter.CategoryListPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryListFragment extends MVPBaseFragment<CategoryListPresenter> implements
        IContracts.View,
        MessageCountListener.IMessageCountListener,
        NotificationSettingsListener.INotificationSettingsListener {

    private static final String TAG = "CategoryListFragment";

    private RecyclerView recyclerView;
    private CategoryListAdapter adapter;
    private List<NoticeCategory> categories;

    @Override
    public CategoryListPresenter createPresenter() {
        return new CategoryListPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.lyt_category_list, container, false);
        recyclerView = view.findViewById(R.id.rv_category_list);

        setupList();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        MessageCountListener.getInstance().unregister(this);
        NotificationSettingsListener.getInstance().unregister(this);
    }

    @Override
    public void onMessageCountUpdate(String categoryCode, int unreadCount) {
        AppLogger.log(TAG, "onMessageCountUpdate, categoryCode: " + categoryCode
                + ", unread: " + unreadCount);

        if (unreadCount < 0) {
            return;
        }

        List<NoticeCategory> categories = adapter.getData();
        if (categories == null || categories.size() == 0) {
            return;
        }

        for (NoticeCategory entity : categories) {
            if (StringUtils2.isEqual(entity.getCategoryCode(), categoryCode)) {
                entity.setUnread(unreadCount);
            }
        }

        adapter.setData(categories);
    }

    @Override
    public void onNotificationSettingsUpdate(String categoryKey, boolean needNotice) {
        AppLogger.log(TAG, "onNotificationSettingsUpdate, categoryCode: " + categoryKey
                + ", needNotice: " + needNotice);

        List<NoticeCategory> categories = adapter.getData();
        for (NoticeCategory entity : categories) {
            if (StringUtils2.isEqual(entity.getCategoryCode(), categoryKey)) {
                entity.setNeedNotice(needNotice);
            }
        }
        adapter.setData(categories);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && mPresenter != null
                && (categories == null || categories.isEmpty())) {
            mPresenter.loadCategoryList();
        }
    }

    private void setupList() {
        adapter = new CategoryListAdapter(AppContextHolder.getContext(), null);

        adapter.setOnItemClickListener((parent, view, object, position) -> {
            NoticeCategory category = (NoticeCategory) object;
            markCategoryRead(position, category);
            Dragon.navigation(getActivity(), NavUri.get().host(NavConfig.getHost())
                    .scheme(NavConfig.getScheme())
                    .path("/notice_activity"))
                    .thenExtra()
                    .putString("k_category_code", category.getCategoryCode())
                    .putString("k_category_name", category.getDisplayName())
                    .start();

            TrackUtil.trackEvent(NoticeConstants.TRACK_CATEGORY_ITEM_PREFIX + String.valueOf(position + 1), category.getCategoryKey());

            HashMap<String, String> ut = new HashMap<String, String>();
            ut.put("categoryCode", category.getCategoryCode());
            AnalyticsTracker.trackClick(getString(R.string.ut_page_name_notify_category),
                    getString(R.string.ut_ctrl_name_click_notifycategory_item), ut);
            AnalyticsTracker.trackClick("Page_message_notification", "Page_message_notification_" + category.getCategoryCode(),null);
        });

        recyclerView.setAdapter(adapter);
        mPresenter.loadCategoryList();

        MessageCountListener.getInstance().register(this);
        NotificationSettingsListener.getInstance().register(this);
    }

    private void markCategoryRead(int index, NoticeCategory category) {
        category.setUnread(0);
        categories.set(index, category);
        adapter.notifyItemChanged(index);
        UnreadCountManager.getInstance().updateUnread(category.getCategoryCode(), 0, true);
    }

    @Override
    public void showCategoryList(List<NoticeCategory> categories) {
        this.categories = categories;
        adapter.setData(categories);
        mPresenter.loadCategoryUnread();
    }

    @Override
    public void showCategoryUnread(Map<String, Integer> unreadMap) {
        if (unreadMap != null && unreadMap.size() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                NoticeCategoryEntity category = (NoticeCategoryEntity) categories.get(i);
                category.setUnread(unreadMap.get(category.getCategoryCode()));
            }
        }

        adapter.setData(categories);
    }
}

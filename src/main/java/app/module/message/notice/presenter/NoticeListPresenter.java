/*
 * The cached page is read from the local store and shown first; server answers come back through
 * the NoticeListCallback methods, which save non-empty results, stamp the refresh time and hand
 * the list to the view. The loadingMore flag, set before each server call, tells those callbacks
 * whether the answer replaces the list or is appended to it.
 */
package app.module.message.notice.presenter;

import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.storage.db.DBProvider;
import com.sc.lazada.notice.domain.Notice;
import com.sc.lazada.notice.model.NoticeModel;
import com.sc.lazada.notice.noticelist.IContracts;

import java.util.List;

import app.paging.ViewRef;
import prefs.UserPreferences;

/**
 * Loads one category's notices: first those kept on the phone, then the newest from the server,
 * which are kept for next time; paging asks the server for notices older than the last shown.
 */
public class NoticeListPresenter extends ViewRef<IContracts.View> implements NoticeModel.NoticeListCallback {

    public static final int PAGE_SIZE = 20;
    public static final String KEY_LAST_REFRESH = "notice_last_refresh_";

    public final NoticeModel model = new NoticeModel(this);
    /** The create time of the oldest notice shown, where the next page ends. */
    public long oldestTime;
    public boolean loadingMore;

    public NoticeListPresenter(IContracts.View view) {
        setView(view);
    }

    public static String userId() {
        return AppContextHolder.getAccount() != null ? AppContextHolder.getAccount().getUserId() : "";
    }

    public void loadCachedNoticeList(final String categoryCode) {
        model.queryNoticeList(userId(), categoryCode, System.currentTimeMillis(), PAGE_SIZE,
                new DBProvider.OnListResultListener<Notice>() {
                    @Override
                    public void onResult(List<Notice> list) {
                        // The view is updated on the UI thread, whatever thread the database
                        // answers on; a cached page always replaces the list.
                        AppContextHolder.runOnUiThread(() -> show(list, false));
                    }
                });
    }

    public void refreshNoticeList(String categoryCode) {
        loadingMore = false;
        model.loadNoticeList(categoryCode, PAGE_SIZE, 0, 0);
    }

    public void loadMoreNoticeList(String categoryCode) {
        loadingMore = true;
        // Paging sends a time one millisecond before the oldest shown notice's create time, so an
        // oldest time of 5000 sends 4999; with nothing shown yet it sends 0, as a refresh does.
        model.loadNoticeList(categoryCode, PAGE_SIZE, 0, oldestTime > 0 ? oldestTime - 1 : 0);
    }

    public long getLastRefreshTime(String categoryCode) {
        return UserPreferences.getInstance().getLong(KEY_LAST_REFRESH + categoryCode, 0);
    }

    @Override
    public void onLoadListSuccess(String categoryCode, List<Notice> noticeList) {
        // Only a refresh records the time; paged answers leave the last-refresh stamp alone.
        if (!loadingMore) {
            UserPreferences.getInstance().putLong(KEY_LAST_REFRESH + categoryCode, System.currentTimeMillis());
        }
        if (noticeList != null && !noticeList.isEmpty()) {
            model.insertNoticeList(userId(), categoryCode, noticeList);
        }
        show(noticeList, loadingMore);
    }

    @Override
    public void onLoadListError(String categoryCode, String retCode, String retMsg) {
        // A failed load reaches the view as a null list with the same append flag, and oldestTime
        // is left unchanged.
        show(null, loadingMore);
    }

    public void show(List<Notice> list, boolean loadMore) {
        if (list != null && !list.isEmpty()) {
            long last = list.get(list.size() - 1).getGmtCreate();
            // The list's last item is taken as its oldest. A refresh or cached load replaces
            // oldestTime, while a paged answer keeps the smaller value, e.g. an oldest time of
            // 5000 and a page ending at 4000 gives 4000.
            oldestTime = oldestTime == 0 || !loadMore ? last : Math.min(oldestTime, last);
        }
        IContracts.View view = getView();
        if (view != null) {
            view.showNoticeList(list, loadMore);
        }
    }
}

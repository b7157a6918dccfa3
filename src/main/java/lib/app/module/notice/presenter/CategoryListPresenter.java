/*
 * Loads the signed-in account's notice categories from the local database and the current unread
 * counts, and hands each to the attached view. The category query is asynchronous. Its result is
 * moved to the UI thread and dropped if the view has gone or the result is null. Unread counts are
 * read from UnreadCountManager at the moment of the call. Nothing reaches the view while it is
 * detached.
 */
package lib.app.module.notice.presenter;

import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.storage.db.DBProvider;
import com.sc.lazada.notice.categorylist.IContracts;
import com.sc.lazada.notice.domain.NoticeCategory;

import java.util.List;

import app.base.core.sdk.kit.storage.db.DbManager;
import app.paging.ViewRef;
import lib.seller.center.base.foundation.message.unread.UnreadCountManager;

/**
 * Loads the signed-in user's notice categories kept on the phone, and their unread counts.
 */
public class CategoryListPresenter extends ViewRef<IContracts.View> {

    public CategoryListPresenter(IContracts.View view) {
        setView(view);
    }

    public void loadCategoryList() {
        // Without an account or a user id nothing is queried and the view is not told, so it keeps
        // whatever it showed before.
        String userId = AppContextHolder.getAccount() != null ? AppContextHolder.getAccount().getUserId() : null;
        if (userId == null) {
            return;
        }
        DbManager.getInstance().getDbProvider().queryList(NoticeCategory.class, "user_id=?", new String[]{userId}, null,
                new DBProvider.OnListResultListener<NoticeCategory>() {
                    @Override
                    public void onResult(List<NoticeCategory> result) {
                        // The view is read again on the UI thread because it may have detached
                        // while the query ran.
                        AppContextHolder.runOnUiThread(() -> {
                            IContracts.View view = getView();
                            if (view != null && result != null) {
                                view.showCategoryList(result);
                            }
                        });
                    }
                });
    }

    public void loadCategoryUnread() {
        IContracts.View view = getView();
        if (view != null) {
            view.showCategoryUnread(UnreadCountManager.getInstance().getUnreadMap());
        }
    }
}

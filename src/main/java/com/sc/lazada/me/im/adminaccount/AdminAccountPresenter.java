/*
 * Loads the admin account list page by page and saves the chosen admin, sending results to the
 * view on the main thread. Requests run on a background scheduler. pageNo, hasMore and
 * adminAccountData are shared between the refresh and paging calls. loadAdminAccount resets them
 * and starts at page 1; loadAdminAccountPage requests the current pageNo and appends to
 * adminAccountData. Every callback checks that a view is attached; otherwise the result is
 * dropped.
 */
package com.sc.lazada.me.im.adminaccount;

import app.context.AppContext2;
import app.paging.ViewRef;
import app.toast.ToastUtils2;
import app.scheduler.UiSchedulers;

import com.global.seller.center.middleware.net.mtop.rxjava2.RequestBuilder;
import com.shop.sellercenter.R;

import app.threading.SchedulerProvider;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * 管理员选择的presenter
 */
public class AdminAccountPresenter extends ViewRef<IAdminAccountContracts.IView> implements IAdminAccountContracts.IPresenter {

    public final String listApiName = "mtop.global.im.app.seller.adminaccount.list.get";
    public final String saveApiName = "mtop.lazada.lsms.im.adminaccount.initData";
    // 分页参数
    public int pageNo = 1;
    /**
     * Also the threshold for hasMore: a page with at least this many users counts as possibly
     * followed by another.
     */
    public int pageSize = 100;
    public boolean hasMore;

    //展示数据
    public AdminAccountPage adminAccountData;

    @Override
    public boolean HasNext() {
        return hasMore;
    }

    /**
     * 首次加载数据和下拉刷新数据
     */
    @Override
    public void loadAdminAccount() {
        // The reset must come before buildListObservable, which reads pageNo when the request is
        // built.
        pageNo = 1;
        adminAccountData = null;
        hasMore = true;
        Observable.create(buildListObservable()).subscribeOn(SchedulerProvider.background())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new Consumer<AdminAccountPage>() {
                    @Override
                    public void accept(AdminAccountPage adminAccountPage) throws Exception {
                        // An empty or null result leaves adminAccountData null and pageNo at 1,
                        // and the view receives that result as is.
                        if (adminAccountPage == null || adminAccountPage.getUsers() == null || adminAccountPage.getUsers().size() <= 0) {
                            hasMore = false;
                        } else {
                            // With pageSize 100, a page of 100 users sets hasMore true and pageNo
                            // to 2; a page of 37 sets it false.
                            if (adminAccountPage.getUsers().size() >= pageSize) {
                                hasMore = true;
                            } else {
                                hasMore = false;
                            }
                            pageNo++;
                            adminAccountData = adminAccountPage;
                        }
                        if (getView() != null) {
                            // Passes the fresh page, not a merged one, and false so the fragment
                            // clears the selection.
                            getView().showAdminAccount(adminAccountPage, false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hasMore = false;
                        if (getView() != null) {
                            // A failed first load shows an empty list with paging turned off.
                            getView().showAdminAccount(null, false);
                        }
                    }
                });
    }

    /**
     * 分页加载更多数据
     */
    @Override
    public void loadAdminAccountPage() {
        Observable.create(buildListObservable()).subscribeOn(SchedulerProvider.background()).observeOn(UiSchedulers.mainThread()).subscribe(new Consumer<AdminAccountPage>() {
            @Override
            public void accept(AdminAccountPage adminAccountPage) throws Exception {
                if (adminAccountPage == null || adminAccountPage.getUsers() == null || adminAccountPage.getUsers().size() <= 0) {
                    hasMore = false;
                } else {
                    pageNo++;
                    if (adminAccountPage.getUsers().size() >= pageSize) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                    // When nothing is held yet, the new page becomes the data; otherwise its users
                    // are added to the held list, which the adapter is showing.
                    if (adminAccountData == null) {
                        adminAccountData = adminAccountPage;
                    } else {
                        List<AdminAccountPage.AdminAccountUser> users = adminAccountData.getUsers();
                        if (users == null) {
                            users = new ArrayList<>();
                        }
                        users.addAll(adminAccountPage.getUsers());
                    }
                }
                if (getView() != null) {
                    getView().showAdminAccount(adminAccountData, true);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On failure the current list is shown again and hasMore and pageNo stay as they
                // were, so another pull-up asks for the same page.
                if (getView() != null) {
                    getView().showAdminAccount(adminAccountData, true);
                }
                ToastUtils2.showLongToastText(AppContext2.getContext(), AppContext2.getContext().getString(R.string.lazada_message_failed_to_page));
            }
        });
    }

    /**
     * 保存接口通知端上结果
     * @param selectUserId
     */
    @Override
    public void saveAdminAccount(long selectUserId) {
        final HashMap<String, String> paramMap = new HashMap<>(2);
        paramMap.put("master_user_id", String.valueOf(selectUserId));
        ObservableOnSubscribe requestObservable = new RequestBuilder<Boolean>()
                .setParams(paramMap)
                .setApi(saveApiName)
                .setRemote(true)
                .build();
        Observable.create(requestObservable).subscribeOn(SchedulerProvider.background())
                        .observeOn(UiSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean success) throws Exception {
                                if (getView() != null) {
                                    // A null result counts as failure.
                                    getView().saveAdminAccount(success != null ? success : false);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (getView() != null) {
                                    getView().saveAdminAccount(false);
                                }
                            }
                        });
    }

    /**
     * 加载账号list的请求build
     * @return
     */
    public final ObservableOnSubscribe buildListObservable() {
        // pageNo is read here, and it only moves forward after a non-empty response arrives.
        final HashMap<String, String> paramMap = new HashMap<>(2);
        paramMap.put("pageNo", String.valueOf(pageNo));
        paramMap.put("pageSize", String.valueOf(pageSize));
        AdminAccountListParser accountPageParser = new AdminAccountListParser();
        ObservableOnSubscribe requestObservable = new RequestBuilder<AdminAccountPage>()
                .setParser(accountPageParser)
                .setParams(paramMap)
                .setApi(listApiName)
                .setRemote(true)
                .build();
        return requestObservable;
    }

}

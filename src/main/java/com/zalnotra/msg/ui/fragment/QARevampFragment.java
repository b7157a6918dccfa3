/*
 * Lists customer questions filtered by the selected tab's status and the search keywords, 20 per
 * page. Creating the view inflates the layout and registers on the local event bus. It then builds
 * a QnaPresenter with this fragment as its view, requests fresh config and applies tabs already
 * cached in AccountContext. Tab clicks, searches, pull gestures, resume and bus events all go
 * through requestQaList, which keeps currentPage. The presenter replies through renderList,
 * obtainConfig and showErrorView.
 */
package com.zalnotra.msg.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.zalnotra.msg.ui.activity.IQnaView;
import com.zalnotra.msg.ui.dto.QaListResponse;
import com.zalnotra.msg.ui.dto.QnaConfigData;
import com.zalnotra.msg.ui.presenter.IQnaPresenter;
import com.zalnotra.msg.ui.presenter.QnaPresenter;
import com.zalnotra.msg.ui.view.QaMessageListView;
import com.zalnotra.msg.ui.view.common.SmallTabView;
import com.taobao.message.common.code.Code;
import com.taobao.message.opensdk.widget.listener.IEventHandler;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import app.event2.LocalEventBus;
import app.toast.ToastUtils2;
import app.message.kit.base.AppResources;
import lib.message.feature.app.service.AccountContext;

import java.util.List;

public class QARevampFragment extends AbsBaseFragment implements IEventHandler, SmallTabView.ItemClickListener, IQnaView, CoPullToRefreshView.OnRefreshListener, TextView.OnEditorActionListener, View.OnClickListener, ILocalEventCallback {
    private EventListener mEventListener;
    private IQnaPresenter qnaPresenter;
    private EditText searchView;
    private View searchBt;

    private QaMessageListView messageListView;
    private SmallTabView smallTabView;
    /**
     * 1-based page index. It resets to 1 for fresh loads, rises by one for load-more, is synced to
     * the server's pageNo on success and drops back by one when a load-more fails.
     */
    private int currentPage = 1;
    private int pageSize = 20;

    private ViewGroup errorLayout;
    private ViewGroup errorView;
    private ViewGroup emptyView;
    private View errorRetryBt;
    private TextView emptyHintTv;
    private TextView errorHintTv;

    /**
     * Null until a tab is clicked; while null, requests send an empty status string.
     */
    private SmallTabView.SmallTabDto currentTab;

    public static QARevampFragment newInstance() {
        return new QARevampFragment();
    }

    /**
     * Puts the identifier into the arguments; the variant below also adds a serializable code.
     */
    public static QARevampFragment newInstance(String identifier) {
        QARevampFragment fragment = new QARevampFragment();
        Bundle bundle = new Bundle();
        bundle.putString("identifier", identifier);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static QARevampFragment newInstance(String identifier, Code code) {
        QARevampFragment fragment = new QARevampFragment();
        Bundle bundle = new Bundle();
        bundle.putString("identifier", identifier);
        bundle.putSerializable("code", code);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getEventType() {
        return "qna_list";
    }

    @Override
    public void onClick(View v) {

    }



    private void initData() {
        //创建Presenter，并设置网络请求回调接口
        qnaPresenter = new QnaPresenter();
        qnaPresenter.setViewInterface(this);

        //刷新config
        qnaPresenter.requestQaConfig();

        //使用本地的config
        List<SmallTabView.SmallTabDto> list = AccountContext.getInstance().getQnaTabs();
        // Runs again when fresh config arrives in obtainConfig, which rebuilds the tabs and
        // reselects the first one.
        handleTabByConfig(list);
    }

    private void initView(View view) {
        searchView = view.findViewById(AppResources.IdRes.qna_search_edit);
        searchBt = view.findViewById(AppResources.IdRes.qna_search_bt);
        searchView.setOnEditorActionListener(this);

        smallTabView = (SmallTabView) view.findViewById(AppResources.IdRes.qna_small_tab);
        messageListView = (QaMessageListView) view.findViewById(AppResources.IdRes.qna_message_list_view);
        smallTabView.setClickItemListener(this);
        messageListView.setRefreshListener(this);
        errorLayout = (ViewGroup) view.findViewById(AppResources.IdRes.qna_message_list_error_layout);
        errorView = (ViewGroup) view.findViewById(AppResources.IdRes.error_view);
        emptyView = (ViewGroup) view.findViewById(AppResources.IdRes.empty_view);
        errorRetryBt = view.findViewById(AppResources.IdRes.error_retry_view);
        emptyHintTv = (TextView) emptyView.findViewById(AppResources.IdRes.status_hint_content);
        errorHintTv = (TextView) errorView.findViewById(AppResources.IdRes.status_hint_content);
        // List-level retry reloads the first page, while the error layout's retry below
        // re-requests config instead.
        messageListView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestQaList(false);
            }
        });
        errorRetryBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qnaPresenter.requestQaConfig();
            }
        });

        searchBt.setOnClickListener(v -> requestQaList(false));
        // Registering a click listener makes these views clickable, so taps on them are consumed
        // even though onClick does nothing.
        errorView.setOnClickListener(this);
        emptyView.setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = null;
        LayoutInflater localInflater = LayoutInflater.from(getContext());
        rootView = localInflater.inflate(AppResources.LayoutRes.fragment_qna_home, container, false);
        // initView must come before initData, because handleTabByConfig uses smallTabView and
        // requestQaList uses searchView.
        initView(rootView);
        // Paired with unregisterCallback in onDestroy.
        LocalEventBus.getInstance().registerCallback(this);
        initData();

        return rootView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action reloads; returning false leaves the event unconsumed, so the
        // editor's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            requestQaList(false);
        }
        return false;
    }

    @Override
    public void onEvent(LocalMessage localMessage) {
        if (localMessage == null) {
            return;
        }

        if (localMessage.getType() == 37) {
            //问题状态有更新，需要刷新一下列表
            requestQaList(false);
        }
    }


    @Override
    public void onPullDown() {
        requestQaList(false);
        if (mEventListener != null) {
            mEventListener.onEvent(new Event("refresh_list"));
        }
    }

    @Override
    public void onPullUp() {
        requestQaList(true);
        if (mEventListener != null) {
            mEventListener.onEvent(new Event("refresh_list"));
        }
    }

    @Override
    public void onDestroy() {
        LocalEventBus.getInstance().unregisterCallback(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1 with the current tab and keywords.
        requestQaList(false);
    }

    /**
     * Keywords are read from the search box on every call. Example: from a fresh list, two
     * pull-ups request pages 2 and then 3, and any fresh load goes back to 1.
     */
    private void requestQaList(boolean isLoadMore) {
        if (isLoadMore) {
            currentPage++;
        } else {
            currentPage = 1;
        }

        String keywords = searchView.getText().toString();
        String status = "";
        if (currentTab != null) {
            status = currentTab.value;
        }

        // The list view gets the same filter values that are sent to the presenter.
        messageListView.setCurrentStatus(status);
        messageListView.setCurrentKeywords(keywords);

        // isLoadMore is passed through so renderList can tell appending from replacing.
        qnaPresenter.searchQaList(keywords, status, currentPage, pageSize, isLoadMore, this);
    }

    /**
     * Null or empty input keeps the current tabs and selection; otherwise the tab bar is replaced
     * and the first tab selected.
     */
    private void handleTabByConfig(List<SmallTabView.SmallTabDto> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        smallTabView.setTabData(list);
        smallTabView.selectTab(0);
    }

    @Override
    public void setEventListener(EventListener listener) {
        mEventListener = listener;
    }

    @Override
    public void obtainConfig(QnaConfigData configBean) {
        // A null config is ignored, leaving any error layout as it is.
        if (configBean != null) {
            setEmptyOrErrorView(false, false, null);
            //缓存本地
            AccountContext.getInstance().saveQnaConfig(configBean);

            //需要处理接口返回的数据
            List<SmallTabView.SmallTabDto> list = configBean.getTabs();
            handleTabByConfig(list);
        }
    }

    @Override
    public void onClickItem(SmallTabView.SmallTabDto item, int position) {
        currentTab = item;
        messageListView.setTabData(currentTab);
        requestQaList(false);
    }

    @Override
    public void showErrorView(String errorMsg) {
        setEmptyOrErrorView(true, true, errorMsg);
    }

    @Override
    public void renderList(boolean isSuccess, QaListResponse listResponse, String errorMsg, boolean isLoadMore) {
        //刷新完数据，就结束
        messageListView.setCompleteRefresh("");
        if (isSuccess) {
            messageListView.setData(listResponse, isLoadMore);
            if (listResponse != null) {
                // Server pageNo overrides the local count: a pull-up from page 2 asks for 3 and
                // keeps whatever pageNo comes back.
                currentPage = listResponse.pageNo;
            }
        } else {
            // A failed load-more keeps the loaded rows, steps the page back and shows a toast. A
            // failed first-page load puts the list into its error state.
            if (isLoadMore) {
                // Example: a failed request for page 3 returns the counter to 2, so the next
                // pull-up asks for 3 again.
                currentPage--;
                ToastUtils2.showToast(getContext(), errorMsg);
            } else {
                messageListView.setEmptyOrErrorView(true, true, errorMsg);
            }
        }
    }

    /**
     * With showError false, only the layout is hidden and the other arguments are ignored. With
     * showRetry true, the error child with its retry button is shown; otherwise the empty child is
     * shown. An empty message leaves the previous hint text in place.
     */
    private void setEmptyOrErrorView(boolean showError, boolean showRetry, String errorMsg) {
        if (!showError) {
            errorLayout.setVisibility(View.GONE);
            return;
        }

        errorLayout.setVisibility(View.VISIBLE);
        if (showRetry) {
            errorView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(errorMsg)) {
                errorHintTv.setText(errorMsg);
            }

        } else {
            errorView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(errorMsg)) {
                emptyHintTv.setText(errorMsg);
            }
        }
    }
}

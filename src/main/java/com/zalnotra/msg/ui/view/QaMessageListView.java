/*
 * A conversation list screen for questions and answers with pull-to-refresh, a count header and an
 * empty/error overlay. Pull gestures and retry taps are only forwarded to listeners set by the
 * host, which loads the data and passes it back through setData. setData then updates the header,
 * overlay and adapter together. Tapping a row opens the detail screen, passing the conversation id
 * along with the status and keyword last given to the setters. setTabData must be called before
 * setData receives a positive total, because the header text uses the tab name.
 */
package com.zalnotra.msg.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.zalnotra.msg.ui.dto.MessageItemData;
import com.zalnotra.msg.ui.dto.QaListResponse;
import com.zalnotra.msg.ui.view.adapter.MessageListAdapter;
import com.zalnotra.msg.ui.view.common.SmallTabView;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import config.NavConfig;
import lib.message.feature.app.AppResources;

public class QaMessageListView extends LinearLayout implements AbsListAdapter.OnClickItemListener<MessageItemData>, CoPullToRefreshView.OnRefreshListener, View.OnClickListener {

    private MessageListAdapter adapter;

    /**
     * Passed unchanged as the "keyword" extra when a row is opened; it is null until
     * setCurrentKeywords is called.
     */
    private String currentKeywords;

    private String currentStatus;

    private SmallTabView.SmallTabDto currentTabData;

    private ViewGroup emptyView;

    private TextView errorHintTv;

    private ViewGroup errorLayout;

    private View errorRetryBt;

    private ViewGroup errorView;

    private TextView emptyHintTv;

    private RecyclerView mListView;

    private CoPullToRefreshView mRefreshView;

    private TextView mStatisticTv;

    /**
     * Set by the host; while it is null, pull gestures do nothing beyond the refresh view's own
     * behaviour.
     */
    private CoPullToRefreshView.OnRefreshListener refreshListener;

    private View.OnClickListener retryListener;

    public QaMessageListView(Context context) {
        this(context, null);
    }

    public QaMessageListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QaMessageListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(AppResources.LayoutRes2.view_qa_message_list, this, true);
        initView();
        // At this point currentTabData is still null, so initData always takes the branch that
        // hides the header.
        initData();
    }

    private void initData() {
        if (currentTabData != null) {
            mStatisticTv.setVisibility(View.VISIBLE);
            mStatisticTv.setText("0 " + currentTabData.name + " " + getContext().getString(AppResources.StringRes2.qa_title));
        } else {
            mStatisticTv.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mStatisticTv = findViewById(AppResources.IdRes2.qa_message_list_sub_title);
        mRefreshView = findViewById(AppResources.IdRes2.qa_message_list_refresh);
        mListView = findViewById(AppResources.IdRes2.qa_message_list);
        mListView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new MessageListAdapter(getContext());
        mListView.setAdapter(adapter);
        adapter.setOnClickItemListener(this);

        mRefreshView.setOnRefreshListener(this);
        errorLayout = (ViewGroup) findViewById(AppResources.IdRes2.qna_message_list_error_layout);
        errorView = (ViewGroup) findViewById(AppResources.IdRes2.error_view);
        emptyView = (ViewGroup) findViewById(AppResources.IdRes2.empty_view);
        errorRetryBt = findViewById(AppResources.IdRes2.error_retry_view);
        // Both hint views use the same id, so each is looked up inside its own parent to get the
        // matching child.
        emptyHintTv = (TextView) emptyView.findViewById(AppResources.IdRes2.status_hint_content);
        errorHintTv = (TextView) errorView.findViewById(AppResources.IdRes2.status_hint_content);

        // The retry listener is read at click time, so the host may set it after construction.
        errorRetryBt.setOnClickListener(v -> {
            if (retryListener != null) {
                retryListener.onClick(v);
            }
        });

        errorView.setOnClickListener(this);
        emptyView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void clickItem(int index, MessageItemData data) {
        // Opens the detail screen with the tapped row's conversation id plus the current status
        // and keyword filters, either of which may be null.
        Dragon.navigation(getContext(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/qna/detail"))
                .thenExtra()
                .putString("conversation_id", data.conversationId)
                .putString("status", currentStatus)
                .putString("keyword", currentKeywords)
                .start();
    }

    @Override
    public void onPullDown() {
        if (refreshListener != null) {
            refreshListener.onPullDown();
        }
    }

    @Override
    public void onPullUp() {
        if (refreshListener != null) {
            refreshListener.onPullUp();
        }
    }

    /**
     * Ends the refresh animation and passes the given label to the refresh view.
     */
    public void setCompleteRefresh(String loadString) {
        mRefreshView.setRefreshComplete(loadString);
    }

    public void setCurrentKeywords(String currentKeywords) {
        this.currentKeywords = currentKeywords;
    }

    public void setCurrentStatus(String status) {
        this.currentStatus = status;
    }

    /**
     * loadMoreData tells the adapter whether to append or replace, and it stops a failed or empty
     * page load from covering rows that are already shown.
     */
    public void setData(QaListResponse response, boolean loadMoreData) {

        if (response == null) {
            // On a first load with no response, the header is hidden and the empty view appears;
            // during a load-more, a null response leaves the list as it is.
            if (!loadMoreData) {
                mStatisticTv.setVisibility(View.GONE);
                this.setEmptyOrErrorView(true, false, getContext().getString(AppResources.StringRes2.qa_list_empty));
            }
            return;
        }

        // For example, a total of 12 on a tab named Pending gives "12 Pending " followed by the
        // title string; a total of 0 hides the header.
        if (response.totalQuestionNum > 0) {
            mStatisticTv.setVisibility(View.VISIBLE);
            mStatisticTv.setText(response.totalQuestionNum + " " +
                    currentTabData.name + " " + getContext().getString(AppResources.StringRes2.qa_title));
        } else {
            mStatisticTv.setVisibility(View.GONE);
        }
        // The header has already been updated above even when the page has no rows.
        if (response.modelList == null || response.modelList.isEmpty()) {
            if (!loadMoreData) {
                this.setEmptyOrErrorView(true, false, getContext().getString(AppResources.StringRes2.qa_list_empty));
            }
            return;
        }
        // Any non-empty page hides the overlay before the rows reach the adapter.
        this.setEmptyOrErrorView(false, false, "");
        adapter.updateData(response.modelList, loadMoreData);
    }

    /**
     * When isEmpty is false the whole overlay is hidden whatever error says. When it is true,
     * error picks the error view or the empty view, and hint is applied only to the empty view. An
     * empty hint keeps the empty view's previous text.
     */
    public void setEmptyOrErrorView(boolean isEmpty, boolean error, String hint) {
        if (!isEmpty) {
            errorLayout.setVisibility(View.GONE);
            return;
        }
        errorLayout.setVisibility(View.VISIBLE);
        if (error) {
            errorView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(hint)) {
                emptyHintTv.setText(hint);
            }
        }
    }

    public void setRefreshListener(CoPullToRefreshView.OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setRetryListener(View.OnClickListener listener) {
        this.retryListener = listener;
    }

    public void setTabData(SmallTabView.SmallTabDto data) {
        this.currentTabData = data;
    }
}

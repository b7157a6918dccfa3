/*
 * Shows a paged list of reviews loaded through a presenter, with pull-up paging, a report dialog
 * and a reply bar that follows the soft keyboard. onCreateView binds the views, then
 * onActivityCreated wires the list, the listeners and the presenter, in that order. The presenter
 * calls back into the view methods, which store paging and filter state or post list, error and
 * reply updates to the UI thread. Subclasses choose the API name and the product-or-seller flag.
 */
package com.sc.lazada.managereview.fragments;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.sc.lazada.managereview.adapters.ManageReviewAdapter;
import com.sc.lazada.managereview.beans.ManageReviewModel;
import com.sc.lazada.managereview.beans.reviewlist.ReplyDO;
import com.sc.lazada.managereview.beans.reviewlist.ReviewList;
import com.sc.lazada.managereview.presenters.IManageReviewMain;
import com.sc.lazada.managereview.presenters.ManageReviewMainPresenter;
import com.sc.lazada.managereview.views.SelectReasonDialog;
import com.shop.sellercenter.R;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ReviewParentFragment extends Fragment implements IManageReviewMain.IManageReviewView {

    public IManageReviewMain.IManageReviewPresenter presenter;
    /**
     * Passed by reference to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
     */
    public List<ReviewList> reviewList;
    public ManageReviewAdapter adapter;

    /**
     * Set through refreshData; the report dialog reads its reportReason, so a report tap relies on
     * this having arrived.
     */
    public ManageReviewModel model;

    public MultipleStatusView statusView;
    public CoPullToRefreshView pullToRefresh;
    public EditText replyEditText;
    public ImageView replyButton;
    public RelativeLayout rootLayout;
    public LinearLayout replyInputLayout;
    public RecyclerView recyclerView;

    /**
     * Remembered when an item's reply button is tapped and sent with the next submitted reply.
     */
    public String lastRateId;
    public String lastReplyTarget;

    /**
     * Holds the page and filters last reported by the presenter through refreshParams; a pull-up
     * asks for the page after pageNum using these same filters.
     */
    public int pageNum = 1;
    public String statusFilter;
    public String scoreFilter;
    public String keywordFilter;

    /**
     * Root scroll distance that keeps the reply bar above the keyboard; computed on the first
     * keyboard show and kept afterwards, since closing the keyboard scrolls back without resetting
     * it.
     */
    public int scrollOffset = 0;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        setupRefresh();
        initPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_product_review_main, container, false);
        rootLayout = view.findViewById(R.id.fragment_rootview);
        recyclerView = view.findViewById(R.id.fragment_recycleView);
        pullToRefresh = view.findViewById(R.id.fragment_pull);
        replyInputLayout = view.findViewById(R.id.fragment_reply_input_root);
        replyButton = view.findViewById(R.id.fragment_reply_input_btn);
        replyEditText = view.findViewById(R.id.fragment_reply_input_edit);
        statusView = view.findViewById(R.id.multiple_status_view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        // Drops the listener that showReplyInput may have added, since it refers to views of this
        // fragment.
        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDestroyView();
    }

    @Override
    public void refreshParams(int mPageNum, String mStatusFilter, String mScoreFilter, String mKeywordFilter) {
        pageNum = mPageNum;
        statusFilter = mStatusFilter;
        scoreFilter = mScoreFilter;
        keywordFilter = mKeywordFilter;
    }

    @Override
    public void refreshView(List<ReviewList> data, boolean isLoadMore) {
        runOnUi(() -> applyReviewList(data, isLoadMore));
    }

    @Override
    public void onResponseError() {
        runOnUi(this::showErrorState);
    }

    @Override
    public void refreshData(ManageReviewModel model) {
        this.model = model;
    }

    public ManageReviewModel getReviewModel() {
        return model;
    }

    @Override
    public void closeReplyInputLayout() {
        if (null != replyInputLayout) {
            replyInputLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshReplyItem(String content, String rateId) {
        runOnUi(() -> updateReplyContent(rateId, content));
    }

    // Once the fragment is detached there is no activity, and nothing is posted.
    private void runOnUi(Runnable action) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(action);
    }

    private void applyReviewList(List<ReviewList> data, boolean isLoadMore) {
        // The refresh indicator is stopped in every case, including empty results.
        pullToRefresh.refreshComplete();

        // An empty first page shows the empty state, while an empty load-more leaves the current
        // list and state as they are.
        if (data == null || data.isEmpty()) {
            if (!isLoadMore) {
                statusView.showEmpty();
            }
            return;
        }

        // A first page replaces the contents and switches to the content state; a load-more page
        // is appended.
        if (!isLoadMore) {
            reviewList.clear();
            statusView.showContent();
        }
        reviewList.addAll(data);
        adapter.notifyDataSetChanged();
    }

    private void showErrorState() {
        statusView.showError();
    }

    private void updateReplyContent(String rateId, String replyContent) {
        if (reviewList != null && !reviewList.isEmpty()) {
            // Only the first item whose replyDO has the given rate id is updated, and canReply
            // becomes false for it; TextUtils.equals also matches two nulls, and with no match the
            // list is unchanged but still redrawn.
            for (int i = 0; i < reviewList.size(); i++) {
                ReplyDO replyDO = reviewList.get(i).replyDO;
                if (replyDO != null && TextUtils.equals(replyDO.reviewRateId, rateId)) {
                    reviewList.get(i).replyDO.content = replyContent;
                    reviewList.get(i).replyDO.canReply = false;
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the list, the adapter with the subclass's product flag and a vertical layout, then
     * hooks item report and reply taps and the send button.
     */
    public final void initData() {
        reviewList = new ArrayList<>();
        adapter = new ManageReviewAdapter(getActivity(), reviewList, isProductReview());
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
        linearLayout.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayout);
        recyclerView.setAdapter(adapter);
        adapter.setReportListener(new ManageReviewAdapter.OnReportClickedListener() {
            @Override
            public void onClicked(String rateId) {
                SelectReasonDialog dialog = new SelectReasonDialog(getActivity(), model.reportReason, rateId);
                dialog.show();
            }

            @Override
            public void onReplyBtnClicked(String replyText, String rateId) {
                // Shows the bar and records the reply target before opening the keyboard, so a
                // later submit knows which review it answers.
                replyInputLayout.setVisibility(View.VISIBLE);
                lastReplyTarget = replyText;
                lastRateId = rateId;
                showReplyInput();
            }
        });
        replyButton.setOnClickListener(view -> onReplySubmit(view));
    }

    /**
     * Hides the keyboard using the bar's window token, then hides the bar.
     */
    public final void hideReplyInput() {
        InputMethodManager inputMethodManager = (InputMethodManager)
                replyInputLayout.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                replyInputLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        replyInputLayout.setVisibility(View.GONE);
    }

    private void onReplySubmit(View view) {
        if (presenter != null) {
            // The bar closes before the empty check, so sending empty text just closes the input
            // without a request.
            hideReplyInput();
            if (TextUtils.isEmpty(replyEditText.getText().toString())) {
                return;
            }
            presenter.remoteReply(replyEditText.getText().toString(), lastRateId, lastReplyTarget);
        }
    }

    private void onReplyCancel(View view) {
        hideReplyInput();
    }

    public final void setupRefresh() {
        // Only the footer is active, so pull-up drives paging and onPullDown has nothing to do.
        pullToRefresh.setEnableFooter(true);
        pullToRefresh.setEnableHeader(false);
        pullToRefresh.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
            }

            @Override
            public void onPullUp() {
                if (presenter != null) {
                    // With pageNum 2 this requests page 3 as a load-more; pageNum itself only
                    // changes when the presenter calls refreshParams.
                    int morePage = pageNum + 1;
                    presenter.remoteGetReviewList(getApiName(), keywordFilter, morePage, statusFilter, scoreFilter, true);
                }
            }
        });

        // A tap on the bar's own background closes the input.
        replyInputLayout.setOnClickListener(view -> onReplyCancel(view));
        statusView.setOnRetryClickListener(view -> onRetryLoad(view));
    }

    private void onRetryLoad(View view) {
        // Reloads through the presenter and shows the loading state.
        presenter.refresh(getApiName());
        statusView.showLoading();
    }

    public void requestReviewList(String status, String filter, String keyword) {
        if (presenter != null) {
            // Restarts at page 1 with load-more false, so the result replaces the list; note the
            // arguments are reordered to keyword, page, status, filter.
            presenter.remoteGetReviewList(getApiName(), keyword, 1, status, filter, false);
        }
    }

    public final void initPresenter() {
        // The presenter gets the host activity and this fragment as its view before the first
        // load.
        presenter = new ManageReviewMainPresenter(getActivity());
        presenter.setView(this);
        presenter.refresh(getApiName());
        statusView.showLoading();
    }

    public void showReplyInput() {
        replyEditText.setText("");
        replyEditText.setFocusable(true);
        replyEditText.setFocusableInTouchMode(true);
        replyEditText.requestFocus();
        replyEditText.setCursorVisible(true);
        // Removing before adding keeps one registration however many times a reply is started.
        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        InputMethodManager imm = (InputMethodManager) replyEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard as a non-forced request.
        imm.showSoftInput(replyEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    // Treats a visible frame more than a sixth shorter than the screen as an open keyboard
    // and scrolls the root so the reply input stays above it.
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            rootLayout.getWindowVisibleDisplayFrame(r);
            int screenHeight = DisplayUtils.getScreenHeight();
            // With a 2400-pixel screen and a visible bottom of 1500, this is 900, above 2400 / 6 =
            // 400, so the keyboard counts as open; a bottom of 2300 gives 100 and counts as
            // closed.
            int keyboardHeight = screenHeight - r.bottom;
            boolean visible = (keyboardHeight > screenHeight / 6);
            if (visible) {
                replyInputLayout.setVisibility(View.VISIBLE);
                // The offset is measured only while it is zero or less; once positive, later
                // layouts reuse it.
                if (scrollOffset <= 0) {
                    int[] outInputLocation = new int[2];
                    replyInputLayout.getLocationInWindow(outInputLocation);
                    // Distance the bar's bottom reaches below the visible frame: a bar at 2200
                    // with height 120 and a visible bottom of 1500 gives 820.
                    scrollOffset = outInputLocation[1] + replyInputLayout.getHeight() - r.bottom;
                    rootLayout.scrollTo(0, scrollOffset);
                    replyEditText.setFocusable(true);
                    replyEditText.setFocusableInTouchMode(true);
                    replyEditText.requestFocus();
                    replyEditText.setCursorVisible(true);
                } else {
                    rootLayout.scrollTo(0, scrollOffset);
                }
            } else {
                // Keyboard closed: the root scrolls back and the bar hides, while the stored
                // offset is kept for the next show.
                rootLayout.scrollTo(0, 0);
                replyInputLayout.setVisibility(View.GONE);
                replyEditText.setFocusable(true);
                replyEditText.setFocusableInTouchMode(true);
                replyEditText.requestFocus();
                replyEditText.setCursorVisible(true);
            }
        }
    };

    /**
     * Passed to the adapter to tell product reviews from seller reviews.
     */
    public abstract boolean isProductReview();

    /**
     * Mtop API name sent with every list request this fragment makes.
     */
    public abstract String getApiName();
}

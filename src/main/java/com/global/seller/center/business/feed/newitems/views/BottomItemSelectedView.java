/*
 * A bottom panel that lists the seller's products, filters them by search text, loads more on
 * pull-up and lets the user select up to DefaultAddCount of them. Construction inflates the
 * layout, creates the lists, the adapter and the listeners, then starts a presenter and requests
 * the first page with an empty keyword. The presenter answers through refreshRecylerView, which
 * replaces or appends to mItemBeanList, or through showErrorPage. mSelectedBeans is the same list
 * object the adapter reads, and each change is followed by a notify. Events go to the
 * OnProductItemOperation set through setOnItemSelected.
 */
package com.global.seller.center.business.feed.newitems.views;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.toast.ToastUtils2;

import com.global.seller.center.business.feed.newitems.adapters.ProductItemsAdapter;
import com.global.seller.center.business.feed.newitems.beans.ItemBean;
import com.global.seller.center.business.feed.newitems.presenters.BottomItemView;
import com.global.seller.center.business.feed.newitems.presenters.BottomItemViewPresenter;
import com.shop.sellercenter.R;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import app.context.AppContext2;

import java.util.ArrayList;
import java.util.List;

public class BottomItemSelectedView extends LinearLayout implements View.OnTouchListener, BottomItemView.IBottomItemView {

    /**
     * onItemSelected runs after each accepted toggle, onDataGet when a fresh page arrives, and
     * onDataError when the error page is shown.
     */
    public interface OnProductItemOperation {
        void onItemSelected(ItemBean itemBean);

        void onClose();

        void onTouchMove(float distance);

        void onDataGet();

        void onDataError();
    }

    private Context mContext;
    private RecyclerView mRecyclerView;
    private LinearLayout mBtnItemClose;
    private EditText mEditText;
    private BottomItemView.IBottomItemViewPresenter mPresenter;
    private CoPullToRefreshView mCoPullToRefreshView;
    private LinearLayout mErrorPage;
    private List<ItemBean> mItemBeanList; //列表数据
    private List<ItemBean> mSelectedBeans; //选中数据
    private ProductItemsAdapter bottomAdapter;
    /**
     * Static and mutable, so one value applies to every instance. Once 50 items are selected, a
     * tap on an unselected row is ignored with no callback.
     */
    public static int DefaultAddCount = 50;
    private OnProductItemOperation onItemSelected;

    public BottomItemSelectedView(Context context) {
        super(context);
        initWholeView(context);
    }

    public BottomItemSelectedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWholeView(context);
    }

    public BottomItemSelectedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWholeView(context);
    }

    private void initData() {
        mItemBeanList = new ArrayList<>();
        mSelectedBeans = new ArrayList<>();
    }

    private void initView() {
        mCoPullToRefreshView = findViewById(R.id.news_pull);
        mRecyclerView = findViewById(R.id.recycleview);
        mEditText = findViewById(R.id.et_item_search);
        mBtnItemClose = findViewById(R.id.btn_item_close);
        mErrorPage = findViewById(R.id.error_page);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same list instance that refreshRecylerView clears and fills, so
        // setItems later passes that same list back.
        bottomAdapter = new ProductItemsAdapter(mItemBeanList, mContext, false);
        mRecyclerView.setAdapter(bottomAdapter);
    }

    private void initListener() {
        // Only the footer is enabled, so pull-up paging is the only refresh gesture and onPullDown
        // is never triggered.
        mCoPullToRefreshView.setEnableHeader(false);
        mCoPullToRefreshView.setEnableFooter(true);

        bottomAdapter.setItemClickListener(new ProductItemsAdapter.OnItemClicked() {
            @Override
            public void onItemSelected(ItemBean itemBean) {
                // Null beans are ignored, and feedStatus "1" shows an already-posted toast and
                // blocks selection. Selection changes only while a listener is set, so without
                // setOnItemSelected taps do nothing.
                if (itemBean == null) {
                    return;
                }
                if ("1".equals(itemBean.getFeedStatus())) {
                    ToastUtils2.showLongPostToastText(AppContext2.getContext(),
                            getContext().getString(R.string.lazada_feed_already_posted));
                    return;
                }
                if (onItemSelected != null) {
                    // The remove branch comes before the cap check, so a selected row can always
                    // be deselected even at the limit; both steps rely on ItemBean's equals.
                    if (mSelectedBeans.contains(itemBean)) {
                        mSelectedBeans.remove(itemBean);
                    } else {
                        if (mSelectedBeans.size() >= DefaultAddCount) {
                            return;
                        }
                        mSelectedBeans.add(itemBean);
                    }
                    bottomAdapter.setSelectedItems(mSelectedBeans);
                    bottomAdapter.notifyDataSetChanged();
                    onItemSelected.onItemSelected(itemBean);
                }
            }

        });
        mCoPullToRefreshView.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
            }

            @Override
            public void onPullUp() {
                if (mPresenter != null) {
                    // Uses the current search text with load-more, so the presenter keeps its
                    // cursor and the results are appended.
                    mPresenter.remoteGetProductsList(mEditText.getText().toString(), true);
                }
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit sends a fresh request; earlier replies are discarded by the
                // presenter's sequence check.
                String name = editable.toString();
                if (mPresenter != null) {
                    mPresenter.remoteGetProductsList(name, false);
                }
            }
        });
    }

    private void initWholeView(Context context) {
        // The layout must be inflated into this view before initView calls findViewById. initData
        // must run before initView, which passes mItemBeanList to the adapter, and initListener
        // needs that adapter.
        LayoutInflater.from(context).inflate(R.layout.bottom_item_selected_layout, this);
        mContext = context;
        initData();
        initView();
        initListener();

        mPresenter = new BottomItemViewPresenter(mContext);
        mPresenter.setBottomItemView(BottomItemSelectedView.this);
        // The first fetch starts inside the constructor, so onDataGet for the first page reaches a
        // listener only if setOnItemSelected is called before the response arrives.
        mPresenter.remoteGetProductsList("", false);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only reads the action; returning false leaves the touch unconsumed, so normal click
        // handling goes on.
        if (v.getId() == R.id.btn_item_close) {
            event.getAction();
        }
        return false;
    }

    /**
     * Casts mContext to Activity to run on the UI thread, so this view must be created with an
     * Activity context.
     */
    @Override
    public void refreshRecylerView(final List<ItemBean> itemBeanList, final boolean isLoadMore) {
        ((Activity) (mContext)).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mErrorPage.setVisibility(View.GONE);
                mCoPullToRefreshView.setVisibility(View.VISIBLE);
                // Footer loading is ended on every successful response, including an empty page.
                mCoPullToRefreshView.setFooterRefreshComplete("");
                // A fresh result clears the list and calls onDataGet before the empty check, so an
                // empty search shows an empty list, while an empty load-more shows a toast and
                // keeps the rows already shown.
                if (!isLoadMore) {
                    mItemBeanList.clear();
                    if (onItemSelected != null) {
                        onItemSelected.onDataGet();
                    }
                }
                if (itemBeanList == null || itemBeanList.size() == 0) {
                    if (isLoadMore) {
                        ToastUtils2.showLongResToast(getContext(), R.string.lazada_no_more_data);
                        return;
                    }
                }
                mItemBeanList.addAll(itemBeanList);
                bottomAdapter.setItems(mItemBeanList);
            }
        });

    }

    @Override
    public void showErrorPage() {
        // Posts through the view's handler to reach the UI thread; the error page replaces the
        // list until the next successful response hides it again.
        mErrorPage.post(new Runnable() {
            @Override
            public void run() {
                mErrorPage.setVisibility(View.VISIBLE);
                mCoPullToRefreshView.setVisibility(View.GONE);
                if (onItemSelected != null) {
                    onItemSelected.onDataError();
                }
            }
        });
    }

    /**
     * Refills the existing list in place, so the adapter keeps seeing the same object; null is
     * ignored. The cap is not applied here, so a preset of 60 stays at 60 and new additions are
     * refused until the count drops below DefaultAddCount.
     */
    public void setInitSelectedData(List<ItemBean> beanList) {
        if (beanList != null) {
            mSelectedBeans.clear();
            mSelectedBeans.addAll(beanList);
            if (bottomAdapter != null) {
                bottomAdapter.setSelectedItems(mSelectedBeans);
                bottomAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Set this right after construction; until then toggles are ignored and data and error events
     * are not reported.
     */
    public void setOnItemSelected(OnProductItemOperation onProductItemOperation) {
        this.onItemSelected = onProductItemOperation;
    }
}

/*
 * The fragment's template engine, views and presenter are built in a fixed order inside
 * onViewCreated, and the presenter starts only after everything is wired. User input flows out to
 * the presenter: a click picks an item, scrolling to the end or pulling up loads the next page,
 * and search text reaches search after a delay. Results come back through onDataLoaded and
 * onDataLoadFailed, which reset the loading indicator and switch between empty and content states.
 * Selection changes from the presenter are forwarded to itemSelectedListener. Subclasses supply
 * the presenter and item type and may extend initData, initDxEngine and initViews.
 */
package com.global.seller.center.business.message.component.messagepanel.dxextend.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.message.component.messagepanel.dxextend.ExtendItemSelectedListener;
import com.global.seller.center.business.message.component.messagepanel.dxextend.ImExtendToolAdapter;
import com.global.seller.center.business.message.component.messagepanel.dxextend.presenter.IImExtendToolPresenter;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.middleware.ui.view.refresh.SwipyRefreshLayout;
import com.global.seller.center.middleware.ui.view.refresh.SwipyRefreshLayoutDirection;
import com.shop.sellercenter.R;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.DinamicXEngineRouter;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.message.kit.ConfigManager;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.List;

import n10.b_2;

import app.wellabex.DxImtapEventHandler;

import app.pelrito.PelriToInitializer;

import locale.LocalizedTextFunction;

/**
 * Base list panel rendering items with PelriTo templates. It provides a paged list with bottom
 * pull-to-load, debounced search, and a presenter that loads data and tracks selection.
 */
public abstract class ImExtendToolDxFragment<T extends IImExtendToolPresenter> extends ImExtendToolBaseFragment implements View.OnClickListener {

    public ImageView searchIcon;
    public EditText searchEdit;
    public TextView cancelButton;
    public ImExtendToolAdapter adapter;
    public TRecyclerView recyclerView;
    public SwipyRefreshLayout refreshLayout;
    public RelativeLayout searchLayout;
    public MultipleStatusView statusView;
    public ProgressDialog progressDialog;

    /**
     * Rebuilt by initDxEngine on every onViewCreated, so a value set earlier through setDxEngine
     * is replaced.
     */
    public DinamicXEngineRouter dxEngine;
    public T presenter;
    /**
     * Posting what 0 to this handler runs a search after the debounce delay; it is created in
     * onViewCreated once the search views exist.
     */
    public Handler searchHandler;
    public ExtendItemSelectedListener itemSelectedListener;

    public String userId;
    public String tools;
    /**
     * Read only in initViews, so setHideSearch must be called before the view is created for it to
     * take effect.
     */
    public boolean hideSearch = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_im_extendtool_soltatra, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters. The adapter created in initViews needs dxEngine. A subclass
        // createPresenter reads userId and any values set in initData. The debounce handler needs
        // searchEdit and cancelButton from initViews.
        initDxEngine();
        initData();
        initViews(view);

        this.presenter = this.createPresenter();
        this.searchHandler = new SearchDebounceHandler(searchEdit, presenter, cancelButton);
        // The adapter, click and scroll listeners all use presenter, which is null until this
        // point; only the scroll listener checks for that.
        this.adapter.setPresenter(this.presenter);
        this.presenter.addOnSelectedListener(new ExtendItemSelectedListener() {
            @Override
            public void onSelected() {
                // A selection change stops any running pull-to-load indicator before the host is
                // told.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                if (itemSelectedListener != null) {
                    itemSelectedListener.onSelected();
                }
            }
        });
        // Started last, so the first results find adapter, refreshLayout and statusView already in
        // place.
        this.presenter.start();
    }

    public abstract T createPresenter();

    /**
     * Keys missing from the arguments leave userId and tools null.
     */
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("dx_extend_params_userid")) {
                this.userId = bundle.getString("dx_extend_params_userid");
            }
            if (bundle.containsKey("dx_extend_params_tools")) {
                this.tools = bundle.getString("dx_extend_params_tools");
            }
        }
    }

    public final void hideKeyboard() {
        // Needs an attached fragment, because getContext returns null otherwise.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void initDxEngine() {
        PelriToInitializer.init(getContext());

        DXEngineConfig engineConfig = new DXEngineConfig.Builder("IM_CARD_BIZTYPE")
                .x(1)
                .r();
        dxEngine = new DinamicXEngineRouter(engineConfig);
        dxEngine.q(new IDXNotificationListener() {
            @Override
            public void onNotificationListener(b_2 result) {
                // Any non-null notification redraws every row rather than only the affected ones.
                if (result != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        dxEngine.p(6505350974663345422L, new DxImtapEventHandler());
        dxEngine.o(2854394002769512686L, new LocalizedTextFunction());
    }

    public void initViews(View view) {
        // 列表模块
        this.recyclerView = view.findViewById(R.id.dx_items_recycler);
        this.recyclerView.setOnItemClickListener(new TRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(TRecyclerView recyclerView, View view, int position, long id) {
                presenter.onItemClicked(position);
            }
        });
        String itemType = this.getItemType();

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setStackFromEnd(false);
        this.recyclerView.setLayoutManager(layoutManager);
        // No off-screen views are cached, so each row that scrolls back into view is bound again.
        this.recyclerView.setItemViewCacheSize(0);
        this.adapter = new ImExtendToolAdapter(dxEngine, itemType);
        this.recyclerView.setAdapter(adapter);

        // This listener is added before refreshLayout is assigned below, which is why it checks
        // refreshLayout for null. The next page loads when the last adapter position is visible,
        // no load is running and the presenter reports another page; with 20 rows, that happens
        // when position 19 shows. Setting refreshing first keeps later scroll events from starting
        // a second load until onDataLoaded or onDataLoadFailed clears it.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (presenter == null) {
                    return;
                }

                // 滑动触底
                if (refreshLayout != null
                        && !refreshLayout.isRefreshing()
                        && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1
                        && presenter.hasNextPage()) {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(true);
                    }
                    presenter.loadData();
                }
            }
        });

        this.refreshLayout = view.findViewById(R.id.layout_swipy);
        // Pull is allowed only from the bottom, and it also calls loadData for the next page.
        this.refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        this.refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                presenter.loadData();
            }
        });

        this.statusView = view.findViewById(R.id.multiple_status_view);

        // 搜索模块
        this.searchIcon = view.findViewById(R.id.iv_search);
        this.searchIcon.setOnClickListener(this);

        this.searchEdit = view.findViewById(R.id.et_search);
        // Gaining focus shows cancel; losing focus does not hide it, only a cancel click does.
        this.searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 焦点获得，显示取消按钮
                if (hasFocus) {
                    cancelButton.setVisibility(View.VISIBLE);
                }
            }
        });
        this.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 仅在输入框有焦点时触发延迟搜索
                if (searchEdit.hasFocus()) {
                    // Each change drops the pending search and schedules a new one 600 ms later,
                    // so typing abc quickly runs one search for abc 600 ms after the last key.
                    // Changes made without focus, such as clearing the text on cancel, schedule
                    // nothing.
                    searchHandler.removeMessages(0);
                    searchHandler.sendEmptyMessageDelayed(0, 600);
                }
            }
        });
        this.cancelButton = view.findViewById(R.id.cancel_btn);
        this.cancelButton.setOnClickListener(this);

        this.searchLayout = view.findViewById(R.id.layout_search);
        // Takes effect only if hideSearch was set before onViewCreated.
        if (hideSearch) {
            this.searchLayout.setVisibility(View.GONE);
        }
    }

    public abstract String getItemType();

    @Override
    public void setHideSearch(boolean hideSearch) {
        this.hideSearch = hideSearch;
    }

    @Override
    public void setDxEngine(DinamicXEngineRouter dxEngine) {
        this.dxEngine = dxEngine;
    }

    @Override
    public void setItemSelectedListener(ExtendItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    @Override
    public void onClick(View view) {
        // The search icon searches at once, skipping the delay; it does nothing for empty text,
        // though cancel still appears.
        if (view == searchIcon) {
            String content = this.searchEdit.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                this.presenter.search(content);
            }
            this.cancelButton.setVisibility(View.VISIBLE);
        } else if (view == cancelButton) {
            // Focus is cleared before the text is emptied so the text watcher schedules no search,
            // and any pending search is dropped. showNoFilterContent then brings back the
            // unfiltered list.
            this.searchEdit.clearFocus();
            this.searchHandler.removeMessages(0);
            this.searchEdit.setText("");
            this.hideKeyboard();
            this.cancelButton.setVisibility(View.GONE);

            // 拉取全部列表
            this.presenter.showNoFilterContent();
        }
    }

    @Override
    public void onDestroyView() {
        // Dropping the pending search keeps a delayed message from reaching the presenter after it
        // is stopped.
        this.searchHandler.removeMessages(0);
        this.presenter.stop();
        super.onDestroyView();
    }

    @Override
    public void onDataLoaded(List<JSONObject> itemList) {
        // A detached fragment ignores late results.
        if (getContext() == null) {
            return;
        }

        if (adapter != null) {
            adapter.setData(itemList);
        }

        // A null or empty list shows the no-data state and hides the list container; otherwise the
        // list is shown.
        if (itemList == null || itemList.size() == 0) {
            statusView.showEmpty(getContext().getResources().getString(R.string.lazada_message_no_data));
            refreshLayout.setVisibility(View.GONE);
        } else {
            statusView.showContent();
            refreshLayout.setVisibility(View.VISIBLE);
        }
        refreshLayout.setRefreshing(false);
        // Pull-up stays enabled only while the presenter reports more pages.
        refreshLayout.setEnabled(presenter.hasNextPage());
    }

    @Override
    public void onDataLoadFailed(String tip) {
        // Only the loading indicator is cleared; the current list and status stay as they are, and
        // tip is not shown.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public JSONArray getSendMessage() {
        return this.presenter.getSendMessage();
    }

    @Override
    public void hideProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public void showProgress() {
        if (getActivity() == null) {
            return;
        }
        if (this.progressDialog == null) {
            // Obtained from the config provider on first use and then reused; if the provider
            // returns null, nothing is shown.
            this.progressDialog = ConfigManager.getInstance().getConfigParamProvider().getProgressDialog(getActivity());
        }
        if (this.progressDialog != null) {
            this.progressDialog.show();
        }
    }

    /**
     * Runs on the looper of the thread that creates it, which is the thread running onViewCreated.
     * If the text is empty when the message fires, the full list is restored instead of searching;
     * cancel is shown in either case.
     */
    public static class SearchDebounceHandler extends Handler {

        public IImExtendToolPresenter presenter;
        public TextView cancelButton;
        public TextView searchEdit;

        public SearchDebounceHandler(TextView searchEdit, IImExtendToolPresenter presenter, TextView cancelButton) {
            this.searchEdit = searchEdit;
            this.presenter = presenter;
            this.cancelButton = cancelButton;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                String content = searchEdit.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    presenter.search(content);
                } else {
                    presenter.showNoFilterContent();
                }
                cancelButton.setVisibility(View.VISIBLE);
            }
        }
    }
}

/*
 * Hosts a page drawn by SoltaTraEngine inside a pull-to-refresh layout, driven by a view model of
 * type T. onCreate runs four steps in a fixed order: initData gets the view model and subscribes
 * to its events, initView binds the title bar, status view and page container, initDXEngine builds
 * the engine from the view model's biz type and hands it to the view model, and initDXView nests
 * the views and sends the first request. Results come back through the view model's event
 * LiveData, where keys 101, 103 and 102 route to initComplete, refreshComplete and
 * loadMoreComplete. These update the status view, the refresh spinner and the load-more
 * controller.
 */
package com.global.seller.center.dx;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.toast.Md5Utils;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.dx.container.widget.RootContainer;
import com.global.seller.center.dx.viewmodel.DXBasicViewModel;
import com.global.seller.center.dx.viewmodel.SimpleObserver;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.shop.sellercenter.R;
import com.taobao.android.dxcontainer.life.EngineMainLoadMoreListener;
import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreController;

import app.init.AppInitializer;

import app.container.SoltaTraEngine;
import app.container.ContainerEngineConfig;
import app.soltatra.expose.ExposeHandler;

public abstract class DXBasicActivity<T extends DXBasicViewModel> extends AbsBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    public TitleBar mTitleBar;
    public MultipleStatusView mStatusView;
    // dx 核心引擎
    public SoltaTraEngine mContainerEngine;
    // dx 根容器
    public RootContainer mRootContainer;
    public FrameLayout mPageContainer;
    // 下拉刷新控件
    public SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Set in initData through getViewModel; each later setup step reads it, so initData must run
     * first.
     */
    public T mViewModel;
    /**
     * Stays null until the engine first calls onLoadMore; loadMoreComplete reads it here.
     */
    public IDXContainerLoadMoreController mLoadMoreController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order below matters: initView and initDXView look up views in this layout,
        // initDXEngine reads mViewModel set by initData, and initDXView needs the engine's content
        // view.
        setContentView(getLayoutId());
        //1 data
        initData();
        //2 view
        initView();
        //3 dx 核心内容
        initDXEngine();
        //4 dx 视图
        initDXView();
    }

    @LayoutRes
    public int getLayoutId() {
        return R.layout.dx_basic_activity_layout;
    }


    @Override
    public void hideLazLoading() {
        super.hideLazLoading();
        // Stopping the spinner here means every completion callback that hides loading also ends a
        // pull-to-refresh in progress.
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    public void initDXView() {
        mRootContainer = new RootContainer(DXBasicActivity.this);
        mRootContainer.setFocusable(true);
        mRootContainer.setFocusableInTouchMode(true);
        // Follows the same enableLoadMore switch that the engine's load-more listener reports.
        mRootContainer.setEnableLoadMore(enableLoadMore());
        mPageContainer.addView(mRootContainer);


        // The view tree becomes page container, then root container, then refresh layout, then the
        // engine's content view.
        mSwipeRefreshLayout = createRefreshLayoutView();
        mRootContainer.addView(mSwipeRefreshLayout);

        mRootContainer.setmSwipeRefreshLayout(mSwipeRefreshLayout);
        mSwipeRefreshLayout.addView(mContainerEngine.getContentView());
        mContainerEngine.setRootContainer(mRootContainer);

        // The outcome of this first request reaches the activity only through the event observer
        // registered in initData.
        mViewModel.requestRefresh();
        showLazLoading();
    }

    public boolean enableRefresh() {
        return true;
    }

    public boolean enableLoadMore() {
        return true;
    }

    public SwipeRefreshLayout createRefreshLayoutView() {
        SwipeRefreshLayout view = new SwipeRefreshLayout(DXBasicActivity.this);
        // When enableRefresh returns false the layout stays disabled, so a pull never reaches
        // onRefresh.
        view.setEnabled(enableRefresh());
        view.setOnRefreshListener(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // A pull asks for requestFilterData, not requestRefresh as the first load and retry do.
        mViewModel.requestFilterData();
        // The spinner is stopped after 3000 ms whether or not a result event has arrived; an
        // earlier refreshComplete stops it sooner through hideLazLoading.
        mSwipeRefreshLayout.postDelayed(this::stopRefreshing, 3000);
    }

    private void stopRefreshing() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }




    public void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mStatusView = findViewById(R.id.multiple_status_view);
        mPageContainer = findViewById(R.id.list_container_layout);

        // Retry shows loading again and repeats the first request, skipped if the view model is
        // not set yet.
        mStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLazLoading();
                if (mViewModel != null) {
                    mViewModel.requestRefresh();
                }
            }
        });
    }

    public void initDXEngine() {
        AppInitializer.init(this);
        ContainerEngineConfig config = new ContainerEngineConfig.Builder(mViewModel.getBizType()).build();
        mContainerEngine = new SoltaTraEngine(this, config);
        // The view model gets the engine as its component repository, which is why the engine is
        // built before initDXView sends any request.
        mViewModel.setComponentRepository(mContainerEngine);
        mContainerEngine.addExposeHandler(new ExposeHandler());

        mContainerEngine.setLoadMoreListener(new EngineMainLoadMoreListener() {
            @Override
            public boolean isEnableLoadMore() {
                return enableLoadMore();
            }

            @Override
            public boolean isShowBottomView() {
                return false;
            }

            @Override
            public void onLoadMore(IDXContainerLoadMoreController loadMoreController) {
                mLoadMoreController = loadMoreController;
                // If the view model has more, a load-more request goes out and the controller gets
                // state 1; otherwise state 2 is set and completeLoadMore gets false at once, with
                // no request.
                if (mViewModel.hasMore()) {
                    mViewModel.requestLoadMore();
                    loadMoreController.setState(1);
                } else {
                    loadMoreController.setState(2);
                    // 没有更多数据，结束加载更多
                    mRootContainer.completeLoadMore(-1, false);
                }
            }
        });

    }


    public void initData() {
        JSONObject initData = getInitData();
        mViewModel = getViewModel();
        mViewModel.setPageArgs(initData);
        // The activity is the lifecycle owner, so events are delivered only while it is active.
        mViewModel.getEventLiveData().observe(this, getEventObserver());
    }

    public SimpleObserver getEventObserver() {

        return SimpleObserver.create().addObserver(101, new Observer<Pair<Boolean, Boolean>>() {
            @Override
            public void onChanged(Pair<Boolean, Boolean> data) {
                initComplete(data.first, data.second);
            }
        }).addObserver(103, new Observer<Pair<Boolean, Boolean>>() {
            @Override
            public void onChanged(Pair<Boolean, Boolean> data) {
                refreshComplete(data.first, data.second);
            }
        }).addObserver(102, new Observer<Pair<Boolean, Boolean>>() {
            @Override
            public void onChanged(Pair<Boolean, Boolean> data) {
                loadMoreComplete(data.first, data.second);
            }
        });
    }

    /**
     * success with data shows content, success without data shows the empty text, and failure
     * shows an error chosen by the network check: service error when the network is up, network
     * error when it is down.
     */
    public void initComplete(boolean success, boolean hasData) {
        hideLazLoading();
        if (success) {
            if (!hasData) {
                mStatusView.showEmpty(R.string.pelrito_container_no_data);
            } else {
                mStatusView.showContent();
            }
        } else {
            int msg;
            if (Md5Utils.isNetworkAvailable(this)) {
                msg = R.string.pelrito_container_mtop_serviceerror;
            } else {
                msg = R.string.pelrito_container_mtop_networkerror;
            }
            mStatusView.showError(msg);
        }


    }

    /**
     * A failed refresh leaves the status view as it was.
     */
    public void refreshComplete(boolean success, boolean hasData) {
        hideLazLoading();
        if (success) {
            if (!hasData) {
                mStatusView.showEmpty(R.string.pelrito_container_no_data);
            } else {
                mStatusView.showContent();
            }
        }

    }

    public void loadMoreComplete(boolean success, boolean hasMore) {
        hideLazLoading();
        if (success) {
            // On success the controller gets 0 or 2 from hasMore and the container is told
            // hasMore; on failure state 0 and true are passed, leaving load-more open.
            mLoadMoreController.setState(hasMore ? 0 : 2);
            mRootContainer.completeLoadMore(-1, hasMore);
        } else {
            mLoadMoreController.setState(0);
            mRootContainer.completeLoadMore(-1, true);
        }
    }


    public T getViewModel() {
        if (mViewModel == null) {
            // Fetched lazily from ViewModelProviders keyed on this activity and getViewModelClass,
            // then cached in mViewModel.
            mViewModel = ViewModelProviders.of(this).get(getViewModelClass());
        }
        return mViewModel;
    }

    public TitleBar getTitleBar() {
        return mTitleBar;
    }


    /**
     * Defaults to null, which setPageArgs receives unless a subclass supplies page arguments.
     */
    public JSONObject getInitData() {
        return null;
    }

    public abstract Class<T> getViewModelClass();

}

/*
 * Fragment version of the same engine-backed page with pull-to-refresh and load-more. onCreateView
 * only inflates the layout; onViewCreated then runs initData, initView, initDXEngine and
 * initDXView in that order, because the view model, the inflated view and the engine are each
 * needed by the following step. Events from the view model's LiveData are observed with the view's
 * lifecycle owner and routed by keys 101, 103 and 102 to initComplete, refreshComplete and
 * loadMoreComplete. Loading is shown through the status view with showProgress and hideProgress,
 * and the completion handlers check mStatusView, mLoadMoreController and mRootContainer for null
 * before using them.
 */
package com.global.seller.center.dx;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.toast.Md5Utils;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.dx.container.widget.RootContainer;
import com.global.seller.center.dx.viewmodel.DXBasicViewModel;
import com.global.seller.center.dx.viewmodel.SimpleObserver;
import com.global.seller.center.globalui.base.AbsBaseFragment;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.shop.sellercenter.R;
import com.taobao.android.dxcontainer.life.EngineMainLoadMoreListener;
import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreController;

import java.util.Objects;

import app.init.AppInitializer;

import app.container.SoltaTraEngine;
import app.container.ContainerEngineConfig;
import app.soltatra.expose.ExposeHandler;

public abstract class DXBasicFragment<T extends DXBasicViewModel> extends AbsBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public T mViewModel;

    public SoltaTraEngine mContainerEngine;
    public RootContainer mRootContainer;


    public MultipleStatusView mStatusView;
    public FrameLayout mPageContainer;
    public SwipeRefreshLayout mSwipeRefreshLayout;


    public IDXContainerLoadMoreController mLoadMoreController;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the fragment framework attaches the returned view to its
        // container.
        return View.inflate(getContext(), getLayoutId(), null);
    }

    @LayoutRes
    public int getLayoutId() {
        return R.layout.dx_basic_fragment_layout;
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Setup runs here rather than in onCreateView so initView can use the inflated view passed
        // in.
        super.onViewCreated(view, savedInstanceState);
        //1 data
        initData();
        //2 view
        initView(view);
        //3 dx 核心内容
        initDXEngine();
        //4 dx 视图
        initDXView();
    }


    public void initDXView() {
        // requireNonNull throws if the fragment has no context, so this must run while attached.
        mRootContainer = new RootContainer(Objects.requireNonNull(getContext()));
        mRootContainer.setFocusable(true);
        mRootContainer.setFocusableInTouchMode(true);
        mRootContainer.setEnableLoadMore(enableLoadMore());

        mPageContainer.addView(mRootContainer);
        mSwipeRefreshLayout = createRefreshLayoutView();
        mRootContainer.addView(mSwipeRefreshLayout);

        mRootContainer.setmSwipeRefreshLayout(mSwipeRefreshLayout);
        mSwipeRefreshLayout.addView(mContainerEngine.getContentView());
        mContainerEngine.setRootContainer(mRootContainer);

        mViewModel.requestRefresh();
        // Loading is shown on the status view, which hideProgress later switches back to content.
        showProgress();
    }

    public boolean enableRefresh() {
        return true;
    }

    public boolean enableLoadMore() {
        return true;
    }

    public SwipeRefreshLayout createRefreshLayoutView() {
        SwipeRefreshLayout view = new SwipeRefreshLayout(Objects.requireNonNull(getContext()));
        // With enableRefresh false, pulling does nothing and onRefresh is never called by a
        // gesture.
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
        // The pull path calls requestFilterData, while the first load and retry call
        // requestRefresh.
        mViewModel.requestFilterData();
        // The 3000 ms fallback ends the spinner even if no refresh event arrives; hideProgress
        // ends it earlier when refreshComplete runs.
        mSwipeRefreshLayout.postDelayed(this::stopRefreshing, 3000);
    }

    private void stopRefreshing() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }




    public void initView(@NonNull View view) {
        mStatusView = view.findViewById(R.id.multiple_status_view);
        // The page container id here differs from the activity layout's, so a custom getLayoutId
        // must still provide fl_container and multiple_status_view.
        mPageContainer = view.findViewById(R.id.fl_container);
        mStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows loading and resends the first request only when the view model
                // exists.
                showProgress() ;
                if (mViewModel != null) {
                    mViewModel.requestRefresh();
                }
            }
        });
    }

    public void initDXEngine() {
        AppInitializer.init(getContext());
        ContainerEngineConfig config = new ContainerEngineConfig.Builder(mViewModel.getBizType()).build();
        mContainerEngine = new SoltaTraEngine(getContext(), config);
        // The view model receives the engine before any request is sent in initDXView.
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
                // With more data a request goes out and the controller gets state 1; without,
                // state 2 is set and completeLoadMore receives false immediately.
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



    /**
     * The view model is fetched before the page args are set, and both happen before the engine
     * needs the biz type.
     */
    public void initData() {
        JSONObject initData = getInitData();
        mViewModel = getViewModel();


        mViewModel.setPageArgs(initData);
        // The fragment's view, not the fragment itself, is the lifecycle owner for these events.
        mViewModel.getEventLiveData().observe(getViewLifecycleOwner(), getEventObserver());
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
                })
                .addObserver(102, new Observer<Pair<Boolean, Boolean>>() {
                    @Override
                    public void onChanged(Pair<Boolean, Boolean> data) {
                        loadMoreComplete(data.first, data.second);
                    }
                });
    }

    /**
     * hideProgress has already switched to content, so this only overrides it for the empty or
     * error cases; on failure the network check picks service error when connected and network
     * error otherwise.
     */
    public void initComplete(boolean success, boolean hasData) {
        hideProgress();
        if (success) {
            if (!hasData) {
                if (mStatusView != null) {
                    mStatusView.showEmpty(R.string.pelrito_container_no_data);
                }
            } else {
                if (mStatusView != null) {
                    mStatusView.showContent();
                }
            }
        } else {
            int msg;
            if (Md5Utils.isNetworkAvailable(getContext())) {
                msg = R.string.pelrito_container_mtop_serviceerror;
            } else {
                msg = R.string.pelrito_container_mtop_networkerror;
            }
            if (mStatusView != null) {
                mStatusView.showError(msg);
            }
        }
    }

    /**
     * A failed refresh leaves whatever state hideProgress set, which is content.
     */
    public void refreshComplete(boolean success, boolean hasData) {
        hideProgress();
        if (success) {
            if (!hasData) {
                if (mStatusView != null) {
                    mStatusView.showEmpty(R.string.pelrito_container_no_data);
                }
            } else {
                if (mStatusView != null) {
                    mStatusView.showContent();
                }
            }
        }

    }

    /**
     * If a result arrives before onLoadMore has stored a controller, the state update is skipped
     * but the container call still runs when it exists.
     */
    public void loadMoreComplete(boolean success, boolean hasMore) {
        hideProgress();
        if (success) {
            if (mLoadMoreController != null) {
                // Success maps hasMore true to state 0 and false to state 2; failure below sets 0
                // and passes true to the container.
                mLoadMoreController.setState(hasMore ? 0 : 2);
            }
            if (mRootContainer != null) {
                mRootContainer.completeLoadMore(-1, hasMore);
            }
        } else {
            if (mLoadMoreController != null) {
                mLoadMoreController.setState(0);
            }
            if (mRootContainer != null) {
                mRootContainer.completeLoadMore(-1, true);
            }
        }
    }



    public void showProgress() {
        if (mStatusView != null) {
            mStatusView.showLoading();
        }
    }

    /**
     * Always ends with the status view on content, so callers wanting empty or error must set it
     * after this call.
     */
    public void hideProgress() {
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (mStatusView != null) {
            mStatusView.showContent();
        }
    }


    /**
     * Lazily taken from ViewModelProviders scoped to this fragment and cached in mViewModel.
     */
    public T getViewModel() {
        if (mViewModel == null) {
            mViewModel = ViewModelProviders.of(this).get(getViewModelClass());
        }
        return mViewModel;
    }


    /**
     * Defaults to null for setPageArgs; subclasses override it to pass page arguments.
     */
    public JSONObject getInitData() {
        return null;
    }

    public abstract Class<T> getViewModelClass();

}

/*
 * Hosts a tabbed list screen driven by a DX container engine. onCreate reads the requested tab,
 * builds the engine and its view tree, registers event handlers, widgets and the local event bus,
 * and then has the subclass's presenter load data. The tab layout's tag holds the list of
 * TabItemModel items and each tab's tag holds its own item. From these come the sub-tab URL, sorts
 * JSON and filter JSON sent with every refresh and load-more request. Refreshes start from
 * pull-to-refresh, the retry button, page swipes and bus messages. The presenter reports back
 * through initComplete, loadMoreComplete and refreshComplete, which stop the spinners and switch
 * the status view.
 */
package com.global.seller.center.dx.container.ui;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.dx.container.ui.event.DXLocaleMessage;
import com.global.seller.center.dx.container.ui.event.MessageTypeProvider;
import com.global.seller.center.dx.container.ui.presenter.DXBaseTabListPresenter;
import com.global.seller.center.dx.container.widget.DXCRecyclerView;
import com.global.seller.center.dx.container.widget.DXLazadaSellerTabIndicatorWidgetNode;
import com.global.seller.center.dx.container.widget.DXLazadaSellerTabIndicatorWidgetNode.NodeBuilder;
import com.global.seller.center.dx.container.widget.MedusaTextNode;
import com.global.seller.center.dx.container.widget.RootContainer;
import com.global.seller.center.dx.event.ILocalEventCallback;
import com.global.seller.center.dx.event.LocalMessage;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.google.android.material.tabs.TabLayout;
import com.shop.sellercenter.R;
import com.taobao.android.dxcontainer.DXContainerStickyListener;
import com.taobao.android.dxcontainer.life.EngineTabLoadMoreListener;
import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreController;

import java.util.List;

import app.init.AppInitializer;
import app.soltatra.expose.ExposeHandler;
import app.event.LocalEventBus;

import events.CloseEventHandler;
import events.CopyEventHandler;
import events.NavigateEventHandler;
import events.OpenPageEventHandler;
import events.RefreshEventHandler;

import app.container.f_2;
import app.container.g_2;

public abstract class DXCTabListActivity extends AbsBaseActivity implements EngineTabLoadMoreListener, ILocalEventCallback, SwipeRefreshLayout.OnRefreshListener,
    MessageTypeProvider, DXBaseTabListPresenter.OnRefreshCompleteListener {

    /**
     * Created in initDXEngine before any view or presenter exists, and then shared by every later
     * step, including presenters that subclasses build with it.
     */
    public f_2 mContainerEngine;

    public RootContainer rootContainer;

    public FrameLayout mPageContainer;

    public SwipeRefreshLayout refreshLayout;

    /**
     * Null until createPresenter runs in onCreate, and createPresenter may return null, which is
     * why every use checks for null first.
     */
    public DXBaseTabListPresenter mDXBaseTabListPresenter;

    /**
     * Holds the tab type from the intent. initComplete selects the first tab whose item type
     * matches it, ignoring case.
     */
    public String mTab;

    public MultipleStatusView statusView;

    public TitleBar titleBar;

    public NodeBuilder tabIndicatorNode;

    /**
     * Created with the activity on the main thread, so the delayed hide in showLazLoading runs
     * there too.
     */
    public Handler mHandler = new Handler();

    /**
     * Looks up the tab layout inside the engine's own view rather than the activity layout, so it
     * can be null before the engine has built its tab bar.
     */
    public final TabLayout getTabLayout() {
        return mContainerEngine.i().findViewById(R.id.dxc_tab_layout);
    }

    public final String getTabTypeAt(int index) {
        HorizontalScrollView mTabFilterView = getTabLayout();
        if (mTabFilterView == null) {
            return null;
        }
        // The layout's tag is the full item list, which can be longer than the tab count because
        // items with an empty title get no tab.
        List<TabItemModel> tabItemModels = (List<TabItemModel>) mTabFilterView.getTag();
        if (tabItemModels == null || tabItemModels.size() == 0 || index < 0 || index >= tabItemModels.size()) {
            return null;
        }
        // Returns the selected filters of the tab's item as JSON. The value is sent as the last
        // argument of every refresh and load-more call.
        return DXLazadaSellerTabIndicatorWidgetNode.getSelectedFiltersJson(tabItemAt(tabItemModels, index));
    }

    public final String getSortsJson(int index) {
        HorizontalScrollView mTabFilterView = getTabLayout();
        if (mTabFilterView == null) {
            // Returns an empty string when there is no tab layout, but null when the index is out
            // of range or no sort is active.
            return "";
        }
        List<TabItemModel> tabItemModels = (List<TabItemModel>) mTabFilterView.getTag();
        if (tabItemModels == null || tabItemModels.size() == 0 || index < 0 || index >= tabItemModels.size()) {
            return null;
        }
        final TabItemModel tabItemModel = tabItemAt(tabItemModels, index);
        JSONArray jsonArray = new JSONArray();
        if (tabItemModel != null && tabItemModel.sorts != null) {
            for (TabItemModel.Sorts sort : tabItemModel.sorts) {
                // Only sorts with a positive sortValue are sent. For sorts with values 0 and 2,
                // the result is a one-element JSON array holding the second sort.
                if (sort.params.sortValue > 0) {
                    jsonArray.add(JSON.toJSON(sort));
                }
            }
        }
        if (jsonArray.size() > 0) {
            return jsonArray.toString();
        }
        return null;
    }

    // Items with an empty title get no tab, so the item of the tab at index is found by its tag.
    private TabItemModel tabItemAt(List<TabItemModel> tabItemModels, int index) {
        TabLayout.Tab tab = getTabLayout().getTabAt(index);
        int modelIndex = tab == null ? -1 : tabItemModels.indexOf(tab.getTag());
        // Example: if the item at list position 1 has an empty title, the tab at index 1 carries
        // the item at position 2, so that item is returned. The raw index is used when the tab or
        // its tag is not in the list.
        return tabItemModels.get(modelIndex < 0 ? index : modelIndex);
    }

    /**
     * The layout fills its parent and has a transparent background. It starts this activity's
     * onRefresh, and it is enabled only when enablePullToRefresh returns true.
     */
    public SwipeRefreshLayout createRefreshLayoutView(FrameLayout parent) {
        refreshLayout = new SwipeRefreshLayout(this);
        refreshLayout.setEnabled(enablePullToRefresh());
        refreshLayout.setOnRefreshListener(this);
        FrameLayout.LayoutParams config = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
        refreshLayout.setBackgroundColor(Color.TRANSPARENT);
        parent.addView(refreshLayout, config);
        return refreshLayout;
    }

    /**
     * 返回tab当前选中的子项url，没有选中的子项时返回tab自身的url
     */
    public final String getSubTabUrl(int index) {
        HorizontalScrollView mTabFilterView = getTabLayout();
        if (mTabFilterView == null) {
            return "";
        }
        List<TabItemModel> tabItemModels = (List<TabItemModel>) mTabFilterView.getTag();
        if (tabItemModels == null || tabItemModels.size() == 0 || index < 0 || index >= tabItemModels.size()) {
            return null;
        }
        TabItemModel tabItemModel = tabItemAt(tabItemModels, index);
        String tabUrl = tabItemModel.clickUrl;
        List<TabItemModel.SubItem> subItems = tabItemModel.items;
        if (subItems != null && subItems.size() > 0) {
            for (TabItemModel.SubItem subItem : subItems) {
                // Only the first selected sub-item counts; later selected ones are ignored.
                if (subItem.isSelected) {
                    tabUrl = subItem.clickUrl;
                    break;
                }
            }
        }
        return tabUrl;
    }

    /**
     * Paired with unregister in onDestroy, so the bus holds this activity only while it is alive.
     */
    public final void registerEventCallback() {
        LocalEventBus.getInstance().register(this);
    }

    public final void initStatusView() {
        statusView = findViewById(R.id.multiple_status_view);
        if (statusView != null) {
            statusView.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry runs the same path as pull-to-refresh, so it reloads the page or
                    // refreshes the current tab.
                    onRefresh();
                }
            });
            statusView.showContent();
        }
    }

    @Override
    public String getEventType() {
        return getClass().getName();
    }

    @Override
    public int getPageIdentifyCode() {
        // Refresh messages of type DXLocaleMessage carry this code, which lets them refresh one
        // activity instance and skip others of the same class.
        return hashCode();
    }

    /**
     * Looked up lazily and cached, so it must not be called before setContentView.
     */
    public TitleBar getTitleBar() {
        if (titleBar == null) {
            titleBar = findViewById(R.id.title_bar);
        }
        return titleBar;
    }

    @Override
    public void hideLazLoading() {
        // runOnUiThread runs the code at once on the main thread and posts it from any other
        // thread, so presenter callbacks may call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DXCTabListActivity.super.hideLazLoading();
            }
        });
    }

    public void hideTitleBar() {
        if (getTitleBar() != null) {
            getTitleBar().setVisibility(View.GONE);
        }
    }

    @Override
    public void initComplete(boolean success) {
        hideLazLoading();
        // Tab selection is posted to rootContainer so it runs after the views just added have been
        // handled, when the engine's tab layout can be found.
        if (!TextUtils.isEmpty(mTab)) {
            rootContainer.post(new Runnable() {
                @Override
                public void run() {
                    TabLayout tabLayout = getTabLayout();
                    if (tabLayout == null) {
                        return;
                    }
                    for (int i = 0; i < tabLayout.getTabCount(); i++) {
                        TabLayout.Tab tab = tabLayout.getTabAt(i);
                        TabItemModel tabItemModel = (TabItemModel) tab.getTag();
                        if (mTab.equalsIgnoreCase(tabItemModel.type)) {
                            tab.select();
                            mContainerEngine.Y(i);
                            break;
                        }
                    }
                }
            });
        }
        // The error state is shown on failure. Success shows the content again.
        if (!success && statusView != null) {
            statusView.showError();
        } else if (statusView != null) {
            statusView.showContent();
        }
    }

    public void initDXEngine() {
        g_2 globalConfig = new g_2.b_2("lazada_seller").g();
        mContainerEngine = new f_2(this, globalConfig);
        mContainerEngine.b0(this);
        mContainerEngine.G(new ExposeHandler());
        // The tab height is given in pixels from a resource. A "tab_height_change" bus message
        // later replaces it through the same setter.
        mContainerEngine.e0(getResources().getDimensionPixelSize(R.dimen.activity_pelrito_tab_height));
        // Handlers and widgets are registered right after the engine is built and before
        // initDXView creates any views from it.
        registerDXEventHandler();
        registerDXWidget();
    }

    public final void initDXView() {
        rootContainer = new RootContainer(this, mContainerEngine);
        rootContainer.setFocusable(true);
        rootContainer.setFocusableInTouchMode(true);
        rootContainer.setEnableLoadMore(isEnableLoadMore());
        // Load more always targets the engine's current position and sends the same sub-tab URL,
        // sorts and filters as a refresh of that tab would.
        rootContainer.setOnLoadMoreListener(new DXCRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                int pos = mContainerEngine.j();
                if (mDXBaseTabListPresenter != null) {
                    mDXBaseTabListPresenter.loadMore(pos, getSubTabUrl(pos), getSortsJson(pos), getTabTypeAt(pos));
                }
            }
        });
        // The nesting order is page container, then rootContainer, then the refresh layout, then
        // the engine view. This needs mPageContainer set and the engine built, which onCreate does
        // first.
        mPageContainer.addView(rootContainer);
        createRefreshLayoutView(rootContainer);
        rootContainer.setmSwipeRefreshLayout(refreshLayout);
        refreshLayout.addView(mContainerEngine.i());
        mContainerEngine.V(rootContainer);
        mContainerEngine.c0(new DXContainerStickyListener() {
            @Override
            public void onSticky(int pos, View view) {
                new StringBuilder().append("onSticky").append(pos).append(view == null);
            }

            @Override
            public void onUnSticky(int pos, View view) {
                new StringBuilder().append("onUnSticky").append(pos).append(view == null);
            }
        });
        mContainerEngine.d0(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                new StringBuilder().append("onPageScrollStateChanged：").append(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                new StringBuilder().append("onPageScrolled：").append(position);
            }

            @Override
            public void onPageSelected(int position) {
                new StringBuilder().append("onPageSelected：").append(position);

                TabLayout tabLayout = getTabLayout();
                // Keeps the tab bar in step with a swipe. A tab is selected only when it is not
                // already selected and the position is within the tab count.
                if (tabLayout != null && position > -1 && position < tabLayout.getTabCount()) {
                    TabLayout.Tab tab = tabLayout.getTabAt(position);
                    if (!tab.isSelected()) {
                        tab.select();
                    }
                }

                if (mDXBaseTabListPresenter != null) {
                    // Each page change reloads that tab without the forced flag, using the tab's
                    // current sub-tab URL, sorts and filters.
                    mDXBaseTabListPresenter.refresh(false, position, getSubTabUrl(position), getSortsJson(position), getTabTypeAt(position));
                }
            }
        });
    }

    /**
     * The "tab" extra comes first. When it is empty, the "tab" query parameter of the intent's
     * data URI is used, so a URI ending in "?tab=unpaid" gives "unpaid".
     */
    public void initIntentData() {
        mTab = getIntent().getStringExtra("tab");
        if (TextUtils.isEmpty(mTab)) {
            Uri data = getIntent().getData();
            if (data != null) {
                mTab = data.getQueryParameter("tab");
            }
        }
    }

    /**
     * Runs at the end of onCreate to load the whole page. Nothing happens when there is no
     * presenter.
     */
    public void initPageData() {
        if (mDXBaseTabListPresenter != null) {
            mDXBaseTabListPresenter.reload();
        }
    }

    /**
     * Clears both the loading view and the pull-to-refresh spinner, then passes the result to the
     * list at that tab index.
     */
    @Override
    public void loadMoreComplete(int index, boolean success) {
        hideLazLoading();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        rootContainer.completeLoadMore(index, success);
    }

    public int getLayoutRes() {
        return R.layout.lyt_dx_activity_tab_list;
    }

    /**
     * The order of these steps matters. The content view must be set before any findViewById, and
     * the engine and views must exist before createPresenter, because subclasses pass
     * mContainerEngine to it. The first load runs last, once the presenter has its refresh
     * listener.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.pelrito_container_background);
        setContentView(getLayoutRes());

        setStatusBarTranslucent();

        initIntentData();
        mPageContainer = findViewById(R.id.list_container_layout);

        initStatusView();
        // App-wide setup runs before the engine is created.
        AppInitializer.init(this);
        initDXEngine();
        initDXView();
        registerEventCallback();
        mDXBaseTabListPresenter = createPresenter(this);
        if (mDXBaseTabListPresenter != null) {
            mDXBaseTabListPresenter.setRefreshListener(this);
        }
        initPageData();
    }

    /**
     * Subclasses can override this to turn off pull-to-refresh. It is read once, when the refresh
     * layout is created.
     */
    public boolean enablePullToRefresh() {
        return true;
    }

    /**
     * Read once in initDXView to switch load more on or off for the root container.
     */
    public boolean isEnableLoadMore() {
        return true;
    }

    @Override
    public boolean isShowBottomView() {
        return false;
    }

    /**
     * May return null. Every presenter call in this class checks for that.
     */
    public abstract DXBaseTabListPresenter createPresenter(Context context);

    @Override
    public void onLoadMoreWithTabIndex(int tabIndex, IDXContainerLoadMoreController loadMoreController) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalEventBus.getInstance().unregister(this);
    }

    /**
     * Ignores any message whose type differs from getPageMessageType and acts on four string
     * values, matched ignoring case.
     */
    @Override
    public void onEvent(LocalMessage message) {
        if (message.getType() == getPageMessageType()) {
            if ("refresh".equalsIgnoreCase(message.getStringValue())) {
                // A DXLocaleMessage refreshes only the instance whose hashCode it carries. Any
                // other refresh message of this type refreshes every open page of that type.
                if (message instanceof DXLocaleMessage) {
                    if (getPageIdentifyCode() == ((DXLocaleMessage) message).getIdentifyCode()) {
                        onRefresh();
                    }
                } else {
                    onRefresh();
                }
            } else if ("tab_click_refresh".equalsIgnoreCase(message.getStringValue())) {
                JSONObject jsonObject = (JSONObject) message.getJsonValue();
                if (jsonObject != null) {
                    // fastjson's getIntValue returns 0 when "index" is missing, so such a message
                    // acts on the first tab.
                    int index = jsonObject.getIntValue("index");
                    mContainerEngine.W(index);
                }
            } else if ("tab_sort_click_refresh".equalsIgnoreCase(message.getStringValue())) {
                JSONObject jsonObject = (JSONObject) message.getJsonValue();
                if (jsonObject != null) {
                    int index = jsonObject.getIntValue("index");
                    String subTabUrl = jsonObject.getString("subTabUrl");
                    // An empty subTabUrl falls back to the tab's current one. Example:
                    // {"index":2,"sorts":"[...]"} with no subTabUrl uses getSubTabUrl(2) and the
                    // given sorts and filters.
                    subTabUrl = TextUtils.isEmpty(subTabUrl) ? getSubTabUrl(index) : subTabUrl;
                    String sorts = jsonObject.getString("sorts");
                    String filters = jsonObject.getString("filters");
                    if (mDXBaseTabListPresenter != null) {
                        // The list is told about the refresh only when a presenter exists to do
                        // it.
                        rootContainer.onRefresh(index);
                        mDXBaseTabListPresenter.refresh(false, index, subTabUrl, sorts, filters);
                    }
                }
            } else if ("tab_height_change".equalsIgnoreCase(message.getStringValue())) {
                JSONObject jsonObject = (JSONObject) message.getJsonValue();
                mContainerEngine.e0(jsonObject.getIntValue("tabHeight"));
            }
        }
    }

    /**
     * A negative current position reloads the whole page. Otherwise the current tab is refreshed
     * with the forced flag, using its sub-tab URL, sorts and filters.
     */
    @Override
    public void onRefresh() {
        if (mDXBaseTabListPresenter != null) {
            int tabIndex = mContainerEngine.j();
            if (tabIndex < 0) {
                mDXBaseTabListPresenter.reload();
            } else {
                rootContainer.onRefresh(tabIndex);
                mDXBaseTabListPresenter.refresh(true, tabIndex, getSubTabUrl(tabIndex), getSortsJson(tabIndex), getTabTypeAt(tabIndex));
            }
        }
        // As a fallback, the spinner stops after 3000 ms even if refreshComplete never comes. The
        // check on isFinishing skips this once the activity is closing.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                refreshLayout.setRefreshing(false);
            }
        }, 3000);
    }

    @Override
    public void refreshComplete(int index) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        hideLazLoading();
    }

    /**
     * Does the same as onRefresh, but for a given tab index instead of the engine's current
     * position.
     */
    public void refreshTab(int index) {
        if (mDXBaseTabListPresenter != null) {
            if (index < 0) {
                mDXBaseTabListPresenter.reload();
            } else {
                rootContainer.onRefresh(index);
                mDXBaseTabListPresenter.refresh(true, index, getSubTabUrl(index), getSortsJson(index), getTabTypeAt(index));
            }
        }
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                refreshLayout.setRefreshing(false);
            }
        }, 3000);
    }

    /**
     * Each handler is registered under a fixed long key. The keys must stay as they are for the
     * engine to send events to these handlers.
     */
    public void registerDXEventHandler() {
        mContainerEngine.I(34118899071L, new CloseEventHandler());
        mContainerEngine.I(8864479731389937133L, new OpenPageEventHandler());
        mContainerEngine.I(9275934421619125L, new CopyEventHandler());
        mContainerEngine.I(9275934391315930L, new NavigateEventHandler());
        mContainerEngine.I(6453426055485827508L, new RefreshEventHandler());
    }

    public void registerDXWidget() {
        // The builder is kept in tabIndicatorNode as well as being registered, so it can be
        // reached after registration.
        tabIndicatorNode = new DXLazadaSellerTabIndicatorWidgetNode.NodeBuilder();
        mContainerEngine.J(4647885568226778240L, tabIndicatorNode);
        mContainerEngine.J(-7200998161496626515L, new MedusaTextNode.Builder());
    }

    /**
     * Loading is shown on the main thread whatever thread calls this, and it is hidden again after
     * 3 seconds.
     */
    @Override
    public void showLazLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DXCTabListActivity.super.showLazLoading();
            }
        });

        // Hides the loading view again after 3 seconds in case nothing else does
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DXCTabListActivity.super.hideLazLoading();
            }
        }, 3 * 1000);

    }

    /**
     * Per-tab load more is turned off for every tab. Load more on the page as a whole depends only
     * on isEnableLoadMore.
     */
    @Override
    public boolean isEnableLoadMoreWithTabIndex(int tabIndex) {
        return false;
    }

}

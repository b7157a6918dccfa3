/*
 * Drives paged loading of a tabbed list. requestData builds the request parameters, keeps a page
 * counter per tab query in tabStates, sends the call through NetUtil.postMtopMaybeCached and
 * parses cached or live bodies into a WidgetNode tree. Every result is posted to dataManager's
 * main Handler. There, loadDataSuccess or ErrorFallbackRunnable picks applyRefreshData,
 * applyTabRefreshData or applyLoadMoreData by load mode, and falls back to local JSON files when
 * the list is empty or the call fails. Subclasses supply the API name and the per-mode parameters,
 * and may override the fallback file paths, caching and dataOnly. Completion is reported only
 * through an OnRefreshCompleteListener set with setRefreshListener.
 */
package com.global.seller.center.dx.container.ui.presenter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.taobao.android.ultron.datamodel.imp.a_2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.context.AppContext2;
import app.container.SoltaTraEngine;
import app.container.ModelParser;
import app.container.WidgetNode;
import app.event.LocalEventBus;
import app.locale2.CountryLocale;
import util.LocalJsonLoader;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Tab 列表的抽象 Presenter 基类
 * 负责处理网络请求、数据管理，并通过回调通知加载结果
 */
public abstract class DXBaseTabListPresenter {

    /**
     * Shows the loading indicator when it is an AbsBaseActivity, and is used to read the local
     * fallback JSON files.
     */
    public Context context;
    /**
     * Holds the displayed tree: the root, the tab nodes, node replacement and the main Handler
     * that every result is posted to.
     */
    public SoltaTraEngine dataManager;

    // 记录每个 tab 的当前页码和分页参数
    // key: 以 "?" 开头的 tab query，或 "default"
    public Map<String, PageState> tabStates = new ConcurrentHashMap<>();

    /**
     * Optional, since every notification checks it for null; without a listener, results are still
     * applied to the tree but nobody is told.
     */
    public OnRefreshCompleteListener refreshListener;

    public DXBaseTabListPresenter(Context context, SoltaTraEngine dataManager) {
        this.context = context;
        this.dataManager = dataManager;
    }

    public void setRefreshListener(OnRefreshCompleteListener listener) {
        this.refreshListener = listener;
    }

    /**
     * 获取请求数据的 (Mtop apiName)
     */
    public abstract String getApiName();

    /**
     * Sent as the dataOnly request parameter for the given load mode; false unless a subclass
     * overrides it.
     */
    public boolean isDataOnly(int loadMode) {
        return false;
    }
    /**
     * 是否需要缓存
     */
    public boolean isCacheEnabled() {
     // Only an upper gate: requestData also needs no clearing, a mode other than load-more, and
     // page 1 before it asks for the cache.
     return true;
    }


    /**
     * 初始化失败且没有数据时加载的本地默认数据文件
     */
    public String getInitApiName() {
        // Read only by the init-failure fallback when dataManager has no root yet; a subclass must
        // return a loadable file for that fallback to show anything.
        return "";
    }

    /**
     * 按加载类型构建请求参数
     */
    public abstract Map<String, String> getRequestParams(int type);

    /**
     * 默认的 tab query
     */
    public String getDefaultQuery() {
        // Used when requestData gets an empty tab; if this is empty too, the shared "default"
        // PageState is used.
        return "";
    }

    /**
     * 列表为空时追加的本地默认数据
     */
    public String getDefaultEmptyDataPath() {
        // Its children are appended to the response's tab when isOrderListEmpty reports an empty
        // list.
        return "order_list_default_empty_data.json";
    }

    /**
     * 请求失败时的本地兜底数据
     */
    public String getDefaultErrorDataPath() {
        // Loaded only when a refresh or load-more fails and the target tab has nothing to show.
        return "order_list_default_err_data.json";
    }


    // ==================== 页面状态管理 ====================

    /**
     * 页面状态类
     */
    public class PageState {
        /**
         * Both are read from the tab key's query and stay null for the default state; tab is
         * always written into args, subTab only when non-empty.
         */
        public String tab;
        public String subTab;
        /**
         * Next page to request: set back to 1 on init or refresh of an existing state, and raised
         * by one only after a non-empty live response.
         */
        public int page = 1;
        /**
         * Sent as args.pageSize; requestData never changes it.
         */
        public int pageSize = 15;
    }


    /**
     * Load mode 3 never clears data and never reads the cache; the page number comes from the
     * tab's PageState, not from the caller.
     */
    public void loadMore(int tabIndex, String tab, String sort, String filter) {
        requestData(3, false, tabIndex, tab, sort, filter);
    }

    /**
     * Load mode 2 resets the tab's page to 1 and reloads it; with clearExistData true the cache is
     * skipped.
     */
    public void refresh(
        boolean clearExistData,
        int tabIndex,
        String tab,
        String sortTypes,
        String filterTypes
    ) {
        requestData(2, clearExistData, tabIndex, tab, sortTypes, filterTypes);
    }

    /**
     * Load mode 1 with a null tab, so getDefaultQuery picks the PageState and tab index 0 is used.
     */
    public void reload() {
        requestData(1, false, 0, null, null, null);
    }


    /**
     * 检查data1 数据体的 order_list, 判断是否为空列表
     */
    public final boolean isOrderListEmpty(a_2 pageData) {
        // Only the first element's currentSize is read, and getIntValue gives 0 for a missing key,
        // so such an element counts as empty. A missing global or array counts as not empty.
        boolean isEmpty = false;
        JSONObject pageGlobal = pageData.getGlobal();
        if (pageGlobal != null) {
            JSONArray globalOrderListArray = pageGlobal.getJSONArray("is_empty_sec_lazada_seller_order_list");
            if (globalOrderListArray != null && globalOrderListArray.size() > 0) {
                JSONObject object = globalOrderListArray.getJSONObject(0);
                if (object.getIntValue("currentSize") <= 0) {
                    isEmpty = true;
                }
            }
        }
        return isEmpty;
    }

    // ==================== 网络请求 ====================
    // loadMode: 1 初始化，2 刷新当前 tab，3 加载更多
    public void requestData(
        int loadMode,
        final boolean clearExistData,
        final int tabIndex,
        String tab,
        String sort,
        String filter
    ) {
        // The indicator is shown only for AbsBaseActivity contexts; other contexts load without
        // it.
        if (context instanceof AbsBaseActivity) {
            ((AbsBaseActivity)context).showLazLoading();
        }
        // The subclass map is extended in place with the fixed appId, platform and appVersion
        // keys, overwriting any the subclass set.
        Map<String, String> params = getRequestParams(loadMode);
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("appId", "lazada_seller");
        params.put("platform", "android");
        params.put("appVersion", AppContext2.getAppKey());

        // 获取或创建当前页面状态
        if (TextUtils.isEmpty(tab)) {
            // If the tab is still empty after this, the subclass has no default query either.
            tab = getDefaultQuery();
        }
        PageState pageState;
        if (!TextUtils.isEmpty(tab)) {
            // The "?" prefix turns the key into a bare query string that Uri.parse can read tab
            // and subTab from, and it keeps "tab=a" and "?tab=a" on one state. Example:
            // "tab=unpaid&subTab=x" becomes the key "?tab=unpaid&subTab=x", with tab "unpaid" and
            // subTab "x".
            if (!tab.startsWith("?")) {
                tab = "?" + tab;
            }
            pageState = tabStates.get(tab);
            // A new state already starts at page 1, so only an existing one needs the reset below;
            // load-more keeps its stored page.
            if (pageState == null) {
                pageState = new PageState();
                Uri uri = Uri.parse(tab);
                pageState.tab = uri.getQueryParameter("tab");
                pageState.subTab = uri.getQueryParameter("subTab");
                tabStates.put(tab, pageState);
            } else if (loadMode == 2
                || loadMode == 1) {
                // Only existing states are reset here. The "default" state below is reset the same
                // way.
                pageState.page = 1; // 刷新或重新初始化时重置页码
            }
        } else {
            // Every request without any tab query shares this one state, stored under "default".
            pageState = tabStates.get("default");
            if (pageState == null) {
                pageState = new PageState();
                tabStates.put("default", pageState);
            } else if (loadMode == 2
                || loadMode == 1) {
                pageState.page = 1; // 刷新或重新初始化时重置页码
            }
        }

        // Keys the subclass put in args survive. tab, page, pageSize and venture are always
        // overwritten, while sorts, filters and subTab are written only when non-empty.
        String argJson = params.get("args");
        JSONObject jsonObject = null;
        if (argJson != null) {
            jsonObject = JSON.parseObject(argJson);
        }else {
            jsonObject = new JSONObject();
        }
        jsonObject.put("tab", pageState.tab);
        if (!TextUtils.isEmpty(pageState.subTab)) {
            jsonObject.put("subTab", pageState.subTab);
        }
        if (!TextUtils.isEmpty(sort)) {
            jsonObject.put("sorts", sort);
        }
        if (!TextUtils.isEmpty(filter)) {
            jsonObject.put("filters", filter);
        }
        jsonObject.put("page", pageState.page);
        jsonObject.put("pageSize", pageState.pageSize);
        jsonObject.put("venture", CountryLocale.getCountryCode());
        // args is written back as a string, so params always carries it even when the subclass
        // gave none.
        params.put("args", jsonObject.toString());
        params.put("dataOnly", String.valueOf(isDataOnly(loadMode)));

        // 清空数据、加载更多和非第一页时不使用缓存
        boolean needCache = !clearExistData
            && isCacheEnabled()
            && loadMode != 3
            && pageState.page <= 1;

        // The page is captured now so the response can tell whether another request moved or reset
        // this shared state in the meantime.
        final PageState finalPageState = pageState;
        final int requestedPage = pageState.page;

        // Cache and network results arrive through separate callbacks. Both only parse here and
        // post the UI work to dataManager's main Handler.
        NetUtil.postMtopMaybeCached(getApiName(), params,
            needCache,
            new AbsMtopCacheResultListener() {
                @Override
                public void onResponseError(String apiName, String errorCode,
                    org.json.JSONObject errInfo) {
                    // An error carries no data, so the fallback chooses between keeping current
                    // content, loading a local file, or reporting failure.
                    dataManager.getMainHandler().post(new ErrorFallbackRunnable());
                }

                @Override
                public void onResponseSuccess(String apiName, String version,
                    org.json.JSONObject jsonObject) {

                }

                @Override
                public void onSuccess(int reqId, MtopResponse response, BaseOutDo baseOutDo, Object object) {
                    // The bytes are decoded with the platform default charset, and the whole body
                    // goes to the parser unwrapped.
                    String dataStr = new String(response.getBytedata());
                    JSONObject jsonObject = JSON.parseObject(dataStr);
                    a_2 data1 = new a_2(true);
                    WidgetNode node = ModelParser.parseModelWith(jsonObject, data1);
                    // A body the parser cannot turn into a tree is dropped. The page is not
                    // advanced and it is handled like a failed request.
                    if (node == null) {
                        dataManager.getMainHandler().post(new ErrorFallbackRunnable());
                        return;
                    }
                    boolean isOrderListEmpty = isOrderListEmpty(data1);
                    // Example: page 2 is requested, but a refresh sets the state back to 1 before
                    // this reply arrives; 1 != 2, so the stale reply does not raise it. An empty
                    // page also leaves the counter alone, so the next load-more asks for the same
                    // page.
                    if (!isOrderListEmpty && finalPageState.page == requestedPage) {
                        finalPageState.page = requestedPage + 1; // 有数据才递增页码
                    }
                    dataManager.getMainHandler().post(new NetResultRunnable(node, data1, isOrderListEmpty));

                }

                @Override
                public void onCache(org.json.JSONObject jsonObject) {
                    // needCache is already false for load-more; this guard also keeps any cached
                    // reply from being applied as a next page.
                    if (loadMode == 3) {
                        return;
                    }
                    if (jsonObject != null) {
                        // The cache JSON is wrapped under a "data" key before parsing, while live
                        // bodies reach the parser as they are.
                        JSONObject cache = JSON.parseObject(jsonObject.toString());
                        JSONObject fullData = new JSONObject();
                        fullData.put("data", cache);
                        a_2 data1 = new a_2(true);
                        WidgetNode node = ModelParser.parseModelWith(fullData, data1);
                        // Unlike onSuccess, an unparsable cache posts no error fallback and is
                        // simply dropped.
                        if (node == null) {
                            return;
                        }
                        boolean isOrderListEmpty = isOrderListEmpty(data1);
                        // 投递到 dataManager 的 Handler 处理
                        dataManager.getMainHandler()
                            .post(new CacheResultRunnable(node, data1, isOrderListEmpty));
                    }

                }

                // Runs on the main Handler after an error or an unparsable live body. Refresh and
                // load-more keep any existing tab content. Init keeps an existing root, and
                // otherwise tries the getInitApiName file.
                class ErrorFallbackRunnable implements Runnable {

                    @Override
                    public void run() {
                        if (loadMode != 1) {
                            try {
                                // === 分页和 tab 切换的降级处理 ===
                                WidgetNode tabNode = dataManager.getTabNode(tabIndex);
                                // With a tab node, only an empty one gets the fallback; with no
                                // tab node, the fallback is used only when there is no root
                                // either.
                                if (tabNode != null) {
                                    if (tabNode.getChildren() != null
                                        && tabNode.getChildren().size() > 0) {
                                        return; // tab 已有数据，不需要降级
                                    }
                                } else if (dataManager.getRoot() != null) {
                                    return;
                                }

                                // 没有数据时，尝试加载本地 JSON 兜底
                                JSONObject errorData = LocalJsonLoader.load(context, getDefaultErrorDataPath());
                                // A missing file leaves the view unchanged; only the listener
                                // below is told.
                                if (errorData != null) {
                                    WidgetNode errorNode = ModelParser.parseModel(errorData);
                                    applyTabRefreshData(errorNode, tabIndex);
                                }
                            } finally {
                                // The finally block runs on every exit, including the early
                                // returns above, so for modes 2 and 3 the spinner is stopped; a
                                // failed load-more reports hasMore true.
                                if (refreshListener != null) {
                                    if (loadMode == 3) {
                                        refreshListener.loadMoreComplete(tabIndex, true); // 停止加载
                                    } else if (loadMode == 2) {
                                        refreshListener.refreshComplete(tabIndex); // 停止刷新
                                    }
                                }
                            }
                            return;
                        }

                        // === 初始化失败时的降级策略 ===
                        if (dataManager.getRoot() != null) {
                            // 已有数据，直接通知成功
                            if (refreshListener != null) {
                                refreshListener.initComplete(true);
                            }
                            return;
                        }

                        // 没有数据，加载本地默认数据
                        JSONObject defaultData = LocalJsonLoader.load(context, getInitApiName());
                        // With no root, applyRefreshData makes this node the root and reports
                        // initComplete(true).
                        if (defaultData != null) {
                            WidgetNode node = ModelParser.parseModel(defaultData);
                            applyRefreshData(node, null);
                        } else {
                            if (refreshListener != null) {
                                refreshListener.initComplete(false); // 初始化失败
                            }
                        }
                    }
                }

                // Carries a parsed live result to the main Handler; isCache false lets
                // loadDataSuccess report the tab fields.
                class NetResultRunnable implements Runnable {

                    private final boolean isOrderListEmpty;
                    private final WidgetNode node;
                    private final a_2 data1;

                    NetResultRunnable(WidgetNode node, a_2 data1,
                        boolean isOrderListEmpty) {
                        this.node = node;
                        this.data1 = data1;
                        this.isOrderListEmpty = isOrderListEmpty;
                    }

                    @Override
                    public void run() {
                        loadDataSuccess(this.node, this.data1, this.isOrderListEmpty, false);
                    }
                }


                // Same as NetResultRunnable, but the result is marked as cached so reportTabFields
                // is skipped.
                class CacheResultRunnable implements Runnable {

                    private final boolean isOrderListEmpty;
                    private final WidgetNode node;
                    private final a_2 data1;

                    CacheResultRunnable(WidgetNode node, a_2 data1,
                        boolean isOrderListEmpty) {
                        this.node = node;
                        this.data1 = data1;
                        this.isOrderListEmpty = isOrderListEmpty;
                    }

                    @Override
                    public void run() {
                        loadDataSuccess(this.node, this.data1, this.isOrderListEmpty, true);
                    }
                }


                // Chooses the apply path. Load-more hands the whole response to applyLoadMoreData.
                // Otherwise the response's tab at tabIndex is found first; then refresh replaces
                // just that tab, and init goes through applyRefreshData.
                private void loadDataSuccess(WidgetNode node, a_2 data1, boolean isOrderListEmpty,
                    boolean isCache) {
                    if (loadMode == 3) {
                        applyLoadMoreData(node, data1, tabIndex);
                    } else {
                        // Searched in the new response, not in dataManager's tree; null when the
                        // response has no tabcontent with that many tabs.
                        WidgetNode newTabNode = findTabContent(node, tabIndex);
                        if (isOrderListEmpty) {
                            try {
                                // 读取默认数据
                                Context context = DXBaseTabListPresenter.this.context;

                                JSONObject defaultData = LocalJsonLoader.load(context,
                                    getDefaultEmptyDataPath());
                                if (defaultData != null) {
                                    WidgetNode defaultNode = ModelParser.parseModel(defaultData);
                                    if (defaultNode != null && defaultNode.getChildren() != null) {
                                        // 将默认组件追加到新 tab 的 content 子节点末尾
                                        if (newTabNode != null) {
                                            // Children whose key already exists in the tab are
                                            // skipped, so a response that already holds the
                                            // empty-state component does not get it twice.
                                            for (WidgetNode child : defaultNode.getChildren()) {
                                                // 避免重复添加相同 key 的节点
                                                if (newTabNode.getChildByKey(child.getKey())
                                                    == null) {
                                                    newTabNode.addChild(child);
                                                }
                                            }
                                        } else {
                                            // With no tab in the response, the whole empty-state
                                            // tree replaces the response and is what gets reported
                                            // and applied.
                                            node = defaultNode;
                                        }
                                    }
                                }
                            } finally {
                                // Applying in finally keeps the list updated even if loading the
                                // default data throws; the exception still propagates afterwards.
                                if (!isCache) {
                                    reportTabFields(node);
                                }
                                if (loadMode == 2) {
                                    applyTabRefreshData(
                                        newTabNode != null ? newTabNode : node,
                                        tabIndex);
                                } else {
                                    applyRefreshData(node, newTabNode);
                                }
                            }
                            return;
                        }

                        // Tab fields are posted only for live results, so a cache hit followed by
                        // the network reply posts them once.
                        if (!isCache) {
                            reportTabFields(node);
                        }
                        // 处理刷新或 tab 切换场景
                        if (loadMode == 2) {
                            // 只替换当前 tab 指定索引的 node
                            applyTabRefreshData(newTabNode != null ? newTabNode : node,
                                tabIndex);
                        } else {
                            // 刷新或切换 tab 场景
                            applyRefreshData(node, newTabNode);
                        }
                    }
                }


            });
    }

    // ==================== 数据应用 ====================

    /**
     * 应用刷新（clear 情况或者切 tab 第一页）
     */
    public void applyRefreshData(WidgetNode node
        , WidgetNode newTabNode) {
        // Without a root this is the first load: the full response becomes the root, and
        // initComplete(true) fires instead of refreshComplete.
        WidgetNode mainContainer = dataManager.getRoot();
        if (mainContainer == null) {
            dataManager.setRoot(node);
            if (refreshListener != null) {
                refreshListener.initComplete(true);
            }
        } else {
            // Always compares against tab 0 of the current tree, whatever tab index the request
            // used, and reports refreshComplete(0).
            WidgetNode currentTabNode = findTabContent(mainContainer, 0);
            if (currentTabNode != null && newTabNode != null) {
                // Children are cleared before replaceNode so the old tab content is dropped; if
                // either tab is missing, the whole root is replaced.
                currentTabNode.getChildren().clear();
                dataManager.replaceNode(newTabNode, currentTabNode.getKey());
            } else {
                dataManager.setRoot(node);
            }
            if (refreshListener != null) {
                refreshListener.refreshComplete(0);
            }
        }
    }


    public void applyLoadMoreData(WidgetNode newPageNode, a_2 data1, int tabIndex) {
        // Defaults to true, so a response without the has-more flag keeps load-more enabled.
        boolean hasMore = true;
        JSONObject pageGlobal = data1.getGlobal();
        if (pageGlobal != null) {
            JSONArray globalOrderListArray = pageGlobal.getJSONArray("has_more_sec_lazada_seller_order_list");
            if (globalOrderListArray != null && globalOrderListArray.size() > 0) {
                JSONObject object = globalOrderListArray.getJSONObject(0);
                Boolean hasMoreValue = object.getBoolean("hasMore");
                if (hasMoreValue != null) {
                    hasMore = hasMoreValue;
                }
            }
        }

        // The new page tree goes to replaceNode under the tab's key, or under the root's key when
        // the tab is not found. With neither, nothing changes, but the listener is still called.
        WidgetNode targetTab = dataManager.getTabNode(tabIndex);
        if (targetTab != null) {
            dataManager.replaceNode(newPageNode, targetTab.getKey());
        } else {
            WidgetNode root = dataManager.getRoot();
            if (root != null) {
                dataManager.replaceNode(newPageNode, root.getKey());
            }
        }
        if (refreshListener != null) {
            refreshListener.loadMoreComplete(tabIndex, hasMore);
        }

    }

    /**
     * Replaces the content of the tab at tabIndex in dataManager's tree, clearing its children
     * first; with no such tab, the given node becomes the root. Used by refresh and by the error
     * fallback.
     */
    public void applyTabRefreshData(WidgetNode newTabNode, int tabIndex) {
        WidgetNode targetTab = dataManager.getTabNode(tabIndex);
        if (targetTab != null) {
            targetTab.getChildren().clear();
            dataManager.replaceNode(newTabNode, targetTab.getKey());
        } else {
            dataManager.setRoot(newTabNode);
        }
        if (refreshListener != null) {
            refreshListener.refreshComplete(tabIndex);
        }
    }

    // ==================== 工具方法 ====================

    /**
     * 按索引获取 tabcontent 下对应的 tab 节点
     */
    public final WidgetNode findTabContent(WidgetNode mainContainer, int tabIndex) {
        // The first tabcontent child with more than tabIndex children wins, and shorter wrappers
        // are skipped. Example: tabIndex 2 skips a wrapper with 2 tabs and takes index 2 of a
        // later wrapper with 3.
        if (mainContainer.getChildren() != null && mainContainer.getChildren().size() > 0) {
            for (WidgetNode tabWrapper : mainContainer.getChildren()) {
                if ("tabcontent".equalsIgnoreCase(tabWrapper.getType())) {
                    if (tabWrapper.getChildren() != null && tabWrapper.getChildren().size() > tabIndex) {
                        return tabWrapper.getChildren().get(tabIndex);
                    }
                }
            }
        }
        return null;
    }


    /**
     * 根据 tab type 查找对应 tab 的索引，找不到时返回 0
     */
    public final int indexOfTabType(WidgetNode mainContainer, String tabType) {
        // Matches fields.type without regard to case, so "UNPAID" finds a tab whose type is
        // "unpaid". Tabs without json or fields are skipped, and a miss also returns 0, the same
        // as a match on the first tab.
        if (mainContainer != null && !TextUtils.isEmpty(tabType)) {
            if (mainContainer.getChildren() != null && mainContainer.getChildren().size() > 0) {
                for (WidgetNode tabWrapper : mainContainer.getChildren()) {
                    if ("tabcontent".equalsIgnoreCase(tabWrapper.getType())) {
                        if (tabWrapper.getChildren() != null && tabWrapper.getChildren().size() > 0) {
                            for (int i = 0; i < tabWrapper.getChildren().size(); i++) {
                                WidgetNode content = tabWrapper.getChildren().get(i);
                                JSONObject json = content.getJson();
                                if (json == null) {
                                    continue;
                                }
                                JSONObject fields = json.getJSONObject("fields");
                                if (fields != null) {
                                    String tt = fields.getString("type");
                                    if (tabType.equalsIgnoreCase(tt)) {
                                        return i;
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
        return 0;
    }


    /**
     * 通过本地事件总线发送 tabcontent 下各 tab 的 fields
     */
    public final void reportTabFields(WidgetNode node) {
        // Posts one event with code 11 for each tabcontent wrapper, holding the JSON array of its
        // tabs' fields objects; a wrapper whose tabs have no fields posts nothing.
        if (node.getChildren() != null && node.getChildren().size() > 0) {
            for (WidgetNode tabWrapper : node.getChildren()) {
                if ("tabcontent".equalsIgnoreCase(tabWrapper.getType())) {
                    if (tabWrapper.getChildren() != null && tabWrapper.getChildren().size() > 0) {
                        JSONArray array = new JSONArray();
                        for (WidgetNode content : tabWrapper.getChildren()) {
                            JSONObject json = content.getJson();
                            if (json == null) {
                                continue;
                            }
                            JSONObject fields = json.getJSONObject("fields");
                            if (fields != null) {
                                array.add(fields);
                            }
                        }
                        if (array.size() > 0) {
                            LocalEventBus.getInstance()
                                .postString(11, array.toJSONString());
                        }
                    }
                }
            }
        }
    }

    // ==================== 回调接口 ====================

    public interface OnRefreshCompleteListener {

        /**
         * true on the first data (live, cached or the local init file) or on an init error when a
         * root already exists; false only when init fails and no local file loads.
         */
        void initComplete(boolean success);

        /**
         * Receives the tab index; applyRefreshData always passes 0.
         */
        void refreshComplete(int tabType);

        /**
         * Same tab index as refreshComplete; hasMore is true after a failed load-more.
         */
        void loadMoreComplete(int tabType, boolean hasMore);
    }

}

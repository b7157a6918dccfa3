/*
 * Base view model for pages whose content comes from one API. A request type (1 refresh, 2 filter,
 * 3 load more) selects the arguments, sendRequest calls NetUtil.request with getApiName, and the
 * reply is parsed into a WidgetNode tree and a data model, then routed back by the same type. Each
 * handler binds the data model into globalData, updates componentRepository and calls postEvent
 * with topic 101, 102 or 103 and a Pair of (valid, flag). Failures post (false, false). Subclasses
 * supply the API name, identifiers and root name, and setComponentRepository must be called before
 * results arrive.
 */
package com.global.seller.center.dx.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.dx.network.DXMtopListener;
import com.global.seller.center.middleware.net.NetUtil;
import com.sc.lazada.addproduct.mvvm.SimpleViewModel;

import java.util.HashMap;
import java.util.Map;

import app.container.ModelParser;
import app.container.SoltaTraEngine;
import app.container.WidgetNode;
import app.context.AppContext2;

/**
 * DX组件渲染的基本ViewModel,如果你想实现一个简单的DX组件VM请尝试继承此类
 */
public abstract class DXBasicViewModel extends SimpleViewModel {

    /**
     * 组件容器引擎处理组件数据的渲染
     */
    public SoltaTraEngine componentRepository;

    /**
     * Last data model passed to bindDataModel.
     */
    public com.taobao.android.ultron.datamodel.imp.a_2 ultronDataModel;

    /**
     * 页面参数
     */
    public JSONObject pageArgs;

    /**
     * 用于纯DX页面(非Ultron容器)的数据总线
     */
    public IDXGlobalData globalData;

    public DXBasicViewModel(Application application) {
        super(application);
    }

    // 请求类型: 1 刷新, 2 筛选, 3 加载更多
    public void requestRefresh() {
        fetchData(1);
    }

    public void requestLoadMore() {
        fetchData(3);
    }

    public void requestFilterData() {
        fetchData(2);
    }

    /**
     * Example: fetchData(3) merges page, filter and next-page args, sends them, and the reply
     * reaches handleLoadMoreResult.
     */
    public void fetchData(int requestType) {
        JSONObject jsonObject = buildArgsForType(requestType);
        sendRequest(requestType, jsonObject);
    }

    public void sendRequest(int requestType, JSONObject jsonObject) {
        Map<String, String> params = buildParams(jsonObject);
        NetUtil.request(getApiName(), params, new DXMtopListener() {
            @Override
            public void onResponseError(String ret, String msg, org.json.JSONObject jsonObject) {
                // An error reports nulls, and every handler turns them into a (false, false)
                // event.
                dispatchResult(null, null, requestType);
            }

            @Override
            public void onResponseSuccess(String ret, String msg, org.json.JSONObject jsonObject) {
                com.taobao.android.ultron.datamodel.imp.a_2 dataModel =
                        new com.taobao.android.ultron.datamodel.imp.a_2(true);
                // The org.json reply is re-parsed from its text into fastjson before ModelParser
                // builds the tree over the new data model.
                WidgetNode widgetNode =
                        ModelParser.parseModelWith(JSON.parseObject(jsonObject.toString()), dataModel);
                dispatchResult(widgetNode, dataModel, requestType);
            }
        });
    }

    public void dispatchResult(WidgetNode widgetNode,
                                  com.taobao.android.ultron.datamodel.imp.a_2 dataModel,
                                  int requestType) {
        // Any other request type is ignored and posts no event.
        if (requestType == 1) {
            handleRefreshResult(widgetNode, dataModel);
        } else if (requestType == 3) {
            handleLoadMoreResult(widgetNode, dataModel);
        } else if (requestType == 2) {
            handleFilterResult(widgetNode, dataModel);
        }
    }

    public void handleRefreshResult(WidgetNode widgetNode,
                                       com.taobao.android.ultron.datamodel.imp.a_2 dataModel) {
        Integer topic = 101;
        if (widgetNode == null || dataModel == null) {
            postEvent(topic, new Pair<>(false, false));
            return;
        }

        // Binding comes first so that initRoot has received the new model's global before
        // hasListItems reads isEmptyList.
        bindDataModel(dataModel);
        // With the default check this is always true here, since null inputs returned above.
        boolean valid = isRefreshValid(widgetNode, dataModel);
        // Only a non-empty list replaces the root node; the second Pair value tells observers
        // whether that happened.
        if (hasListItems()) {
            componentRepository.setRootNode(widgetNode);
            postEvent(topic, new Pair<>(valid, true));
            return;
        }

        postEvent(topic, new Pair<>(valid, false));
    }

    /**
     * 子类实现此方法，提供判断刷新返回的数据是否有效的逻辑
     *
     * @param widgetNode 首页刷新返回的组件树
     * @param dataModel  首页刷新返回的数据
     * @return 数据是否有效
     */
    public boolean isRefreshValid(WidgetNode widgetNode,
                                     com.taobao.android.ultron.datamodel.imp.a_2 dataModel) {
        return widgetNode != null && dataModel != null;
    }

    public void handleLoadMoreResult(WidgetNode widgetNode,
                                        com.taobao.android.ultron.datamodel.imp.a_2 dataModel) {
        Integer topic = 102;
        if (widgetNode == null || dataModel == null) {
            postEvent(topic, new Pair<>(false, false));
            return;
        }

        bindDataModel(dataModel);

        // With a non-empty key, only that component changes: the reply's direct child with the
        // same key replaces the existing node, and nothing changes if either is missing. With no
        // key, the whole reply tree is appended after the current last node, and it is dropped if
        // the repository has no nodes.
        String currentKey = getCurrentKey();
        if (!TextUtils.isEmpty(currentKey)) {
            WidgetNode targetNode = findComponentByKey(widgetNode, currentKey);
            WidgetNode oldNode = componentRepository.findNodeByKey(currentKey);
            if (targetNode != null && oldNode != null) {
                componentRepository.replaceNode(targetNode, oldNode);
            }
        } else {
            WidgetNode lastNode = componentRepository.getLastNode();
            if (lastNode != null) {
                componentRepository.appendAfter(widgetNode, lastNode.getKey());
            }
        }

        // Read after bindDataModel, so it comes from the global data of the page just received.
        boolean hasMore = hasMore();

        boolean valid = isLoadMoreValid(widgetNode, dataModel);

        postEvent(topic, new Pair<>(valid, hasMore));
    }

    /**
     * @return 获取当前需要更新的组件Key
     */
    public abstract String getCurrentKey();

    /**
     * 子类实现此方法，提供判断加载更多返回的数据是否有效的逻辑
     *
     * @param widgetNode 加载更多返回的组件树
     * @param dataModel  加载更多返回的数据
     * @return 数据是否有效
     */
    public boolean isLoadMoreValid(WidgetNode widgetNode,
                                      com.taobao.android.ultron.datamodel.imp.a_2 dataModel) {
        return widgetNode != null && dataModel != null;
    }

    public static WidgetNode findComponentByKey(WidgetNode root, String key) {
        // Searches only the root's direct children, not deeper levels; TextUtils.equals treats two
        // nulls as equal.
        for (WidgetNode child : root.getChildren()) {
            if (TextUtils.equals(child.getKey(), key)) {
                return child;
            }
        }
        return null;
    }

    public void handleFilterResult(WidgetNode widgetNode,
                                      com.taobao.android.ultron.datamodel.imp.a_2 dataModel) {
        Integer topic = 103;
        if (widgetNode == null || dataModel == null) {
            postEvent(topic, new Pair<>(false, false));
            return;
        }
        bindDataModel(dataModel);
        // As with refresh, only a non-empty result replaces the root node.
        boolean hasFilterData = hasFilterItems();
        boolean valid = isFilterValid(widgetNode, dataModel);
        if (hasFilterData) {
            componentRepository.setRootNode(widgetNode);
            postEvent(topic, new Pair<>(valid, true));
        } else {
            postEvent(topic, new Pair<>(valid, false));
        }
    }

    /**
     * 子类实现此方法，提供判断筛选返回的数据是否有效的逻辑
     *
     * @param widgetNode 筛选返回的组件树
     * @param dataModel  筛选返回的数据
     * @return 数据是否有效
     */
    public boolean isFilterValid(WidgetNode widgetNode,
                                    com.taobao.android.ultron.datamodel.imp.a_2 dataModel) {
        return widgetNode != null && dataModel != null;
    }

    /**
     * 获取BizType，不同页面用不同的BizType做识别
     */
    public abstract String getBizType();

    /**
     * 获取页面名称，和BizType一样主要用来识别具体页面
     */
    public abstract String getPageName();

    /**
     * 初次使用此VM的页面在调用LiveData的observer之前需要调用此方法
     * 设置DXContainerEngine实例, 否则页面内部组件无法渲染
     */
    public void setComponentRepository(SoltaTraEngine componentRepository) {
        this.componentRepository = componentRepository;
    }

    /**
     * @return 请求的接口名
     */
    public abstract String getApiName();

    /**
     * @return 请求参数中的appId
     */
    public abstract String getAppId();

    /**
     * 页面基本参数
     */
    public void setPageArgs(JSONObject jsonObject) {
        pageArgs = jsonObject;
    }

    public void bindDataModel(@NonNull com.taobao.android.ultron.datamodel.imp.a_2 dataModel) {
        this.ultronDataModel = dataModel;
        // getGlobalData must yield an instance here, so the class from getGlobalDataClass needs a
        // public no-argument constructor.
        this.getGlobalData().initRoot(this.ultronDataModel.getGlobal(), this.getRootName());
    }

    /**
     * @return 初始化globalData时使用的root名称
     */
    public abstract String getRootName();

    /**
     * 子类可覆盖，指定globalData的实现类
     */
    public Class<? extends IDXGlobalData> getGlobalDataClass() {
        return DefaultDXGlobalData.class;
    }

    public Map<String, String> buildParams(JSONObject jsonObject) {
        Map<String, String> params = new HashMap<>();
        // Every value is a string, and the args object goes as one JSON text; for example, page
        // args {"shopId":"7"} are sent as args={"shopId":"7"}.
        params.put("platform", "android");
        params.put("bizType", getBizType());
        params.put("name", getPageName());
        params.put("appId", getAppId());
        params.put("appVersion", AppContext2.getAppVersion());
        params.put("args", jsonObject.toJSONString());
        return params;
    }

    /**
     * 构建请求参数，刷新和筛选只用页面参数
     */
    public JSONObject buildArgsForType(int requestType) {
        // Refresh and filter send page args only, so filterArgs and nextPageArgs from globalData
        // are not included for them.
        if (requestType == 2 || requestType == 1) {
            return getPageArgs();
        }
        return buildRequestArgs();
    }

    public JSONObject buildRequestArgs() {
        JSONObject args = new JSONObject();
        JSONObject pageArgs = getPageArgs();
        if (pageArgs != null && !pageArgs.isEmpty()) {
            // Later putAll calls overwrite earlier keys, in the order page args, filterArgs,
            // nextPageArgs; for example, page {size:20,page:1} with nextPageArgs {page:2} gives
            // {size:20,page:2}.
            args.putAll(pageArgs);
        }

        JSONObject filterArgs = getGlobalData().getJsonObject("filterArgs");
        if (filterArgs != null && !filterArgs.isEmpty()) {
            args.putAll(filterArgs);
        }

        JSONObject nextPageArgs = getGlobalData().getJsonObject("nextPageArgs");
        if (nextPageArgs != null && !nextPageArgs.isEmpty()) {
            args.putAll(nextPageArgs);
        }
        return args;
    }

    @NonNull
    public JSONObject getPageArgs() {
        // Never returns null, so buildParams can serialize the result; the empty fallback is not
        // stored back.
        return pageArgs == null ? new JSONObject() : pageArgs;
    }

    public IDXGlobalData getGlobalData() {
        // Created lazily with newInstance on first use; a failure is swallowed and leaves the
        // field null, and the next call tries again.
        if (globalData == null) {
            Class<? extends IDXGlobalData> globalDataClazz = getGlobalDataClass();
            if (globalDataClazz != null) {
                try {
                    globalData = globalDataClazz.newInstance();
                } catch (Exception ignore) {

                }
            }
        }
        return globalData;
    }

    /**
     * 是否还有更多数据
     */
    public boolean hasMore() {
        return getGlobalData().getBoolean("hasMore");
    }

    /**
     * 是否有数据
     */
    public boolean hasListItems() {
        // This and hasFilterItems read the same isEmptyList flag.
        return !getGlobalData().getBoolean("isEmptyList");
    }

    /**
     * 是否有筛选后数据返回
     */
    public boolean hasFilterItems() {
        return !getGlobalData().getBoolean("isEmptyList");
    }
}

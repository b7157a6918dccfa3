/*
 * Builds widgets from lists of entities and shows them in a RecyclerView, a FrameLayout, a
 * LinearLayout or as a single root view. The entity lists come either from a protocol fetch or
 * from the caller. Each entity name is looked up in a registry of widget classes, and the class is
 * built by reflection with a Context and click listener. bindWidgets stores the new widgets and
 * hands them to whichever container is set up. loadData2 then starts each widget's load and counts
 * the pending tasks, which onNetworkTaskFinished counts down until the all-finished callback
 * fires; lifecycle calls go to each widget, and exposure of visible rows is timed between
 * recordExposure and uploadExposure.
 */
package com.global.seller.center.business.dynamic.framework;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.global.seller.center.business.dynamic.framework.base.PelriToWidget;
import com.global.seller.center.business.dynamic.framework.base.ExtendWidgetEntify;
import com.global.seller.center.business.dynamic.framework.base.IScrollListener;
import com.global.seller.center.business.dynamic.framework.base.ISsuPlugin;
import com.global.seller.center.business.dynamic.framework.base.IWidget;
import com.global.seller.center.business.dynamic.framework.base.SsuPluginEntity;
import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;
import com.global.seller.center.business.dynamic.framework.basewidgets.ButtonWidget;
import com.global.seller.center.business.dynamic.framework.basewidgets.ListItemWidget;
import com.global.seller.center.business.dynamic.framework.basewidgets.PriceModifyWidget;
import com.global.seller.center.business.dynamic.framework.basewidgets.TextWidget;
import com.global.seller.center.business.dynamic.framework.basewidgets.ViewWidget;
import com.global.seller.center.business.dynamic.framework.pelrito.PelritoWidget;
import com.global.seller.center.business.dynamic.framework.widgets.IWidgetRefresh;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.log.LogHelper;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.o0_2;

import app.pelrito.PelriToInitializer;
import shared.seller.app.core.home.plugin.entry.SsuPluginManager;
import app.toast.ToastUtils2;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 控件管理器
 */
public class WidgetManager implements NetworkTaskListener {

    public static final String TAG = "h";
    public Context context;
    /**
     * The widgets currently bound, in entity order; bindWidgets and render replace the list, and
     * loadData2, the lifecycle methods and recordExposure walk it.
     */
    public List<IWidget> widgets = new ArrayList<>();
    /**
     * Count of widget loads still running: loadData2 sets it to the number of widgets whose
     * loadData returned true, and onNetworkTaskFinished lowers it by one per call.
     */
    public volatile int pendingTasks;
    public WidgetClickListener clickListener;
    public o0_2 engine;
    /**
     * Static, so the last fetched or supplied entity list is shared by every WidgetManager
     * instance; createViews binds from it.
     */
    public static List<WidgetEntity> cachedEntities;
    public IAllNetworkTasksFinishCallback allTasksFinishCallback;
    public List<View> views;

    /**
     * Registry from entity name to widget class; several names may share one class, as button and
     * text do.
     */
    public Map<String, Class<? extends IWidget>> widgetClasses = new HashMap<>();
    public RecyclerView recyclerView;
    public RecyclerViewAdapter adapter;
    public ILocalEventCallback localEventCallback;

    public WidgetManager(Context context, WidgetClickListener clickListener, IAllNetworkTasksFinishCallback allTasksFinishCallback) {
        LogHelper.debugWithTag("dynamic_fw", TAG, "WidgetManager()");

        this.context = context;
        this.clickListener = clickListener;
        this.allTasksFinishCallback = allTasksFinishCallback;

        // Default registrations; registerWidget called afterwards can add names or replace any of
        // these, since the map keeps only the latest class per name.
        widgetClasses.put("pelriTo", PelritoWidget.class);
        widgetClasses.put("button", TextWidget.class);//button 和 text 共用一个
        widgetClasses.put("text", TextWidget.class);
        widgetClasses.put("separator", ViewWidget.class);
        widgetClasses.put("list_item", ListItemWidget.class);
        widgetClasses.put("priceModify_widget", PriceModifyWidget.class);
        widgetClasses.put("button_widget",ButtonWidget.class);
    }


    public void registerWidget(String name, Class<? extends IWidget> widgetClazz) {
        widgetClasses.put(name, widgetClazz);
    }

    /**
     * Returns null when the name is not registered, or when reflection or view creation throws;
     * callers skip null widgets. Each registered class needs a public constructor taking exactly
     * (Context, WidgetClickListener), otherwise getConstructor throws and the error is logged.
     */
    public IWidget createWidget(WidgetEntity widgetEntity) {
        if (!widgetClasses.containsKey(widgetEntity.name)) {
            LogHelper.infoWithTag("dynamic_fw", TAG, "not recognized widget name: " + widgetEntity.name);
            return null;
        }

        Class<? extends IWidget> clazz = widgetClasses.get(widgetEntity.name);

        try {
            Constructor<? extends IWidget> constructor = clazz.getConstructor(Context.class, WidgetClickListener.class);
            IWidget widget = constructor.newInstance(context, clickListener);
            // The manager listens for this widget's network completions, which drive the pending
            // task count. The entity, and for PelriTo widgets the engine, is set before
            // onCreateView so both are in place when the view is built.
            widget.setNetworkTaskListener(this);
            widget.setWidgetEntity(widgetEntity);

            // The engine is created lazily for the first PelriTo widget, and that one instance is
            // shared by every later PelriTo widget of this manager.
            if (widget instanceof PelriToWidget) {
                initEngine();
                ((PelriToWidget) widget).setEngine(engine);
            }
            // recyclerView is passed as the parent argument and is null when no RecyclerView was
            // set up earlier, as can happen in the frame, linear and single-view paths.
            widget.onCreateView(LayoutInflater.from(context), recyclerView);
            LogHelper.debugWithTag("dynamic_fw", TAG, "createWidget widget name = " + widgetEntity.name);
            return widget;
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.error("dynamic_fw", TAG, e);
            return null;
        }
    }

    /**
     * 绑定控件
     *
     * @param widgetEntities
     */
    public final void bindWidgets(List<? extends WidgetEntity> widgetEntities) {
        // Builds new widgets for all entities and then swaps them in. The previous widgets are not
        // destroyed here, and views added to a frame or linear layout are appended to what that
        // layout already holds.
        List<IWidget> widgetList = new ArrayList<IWidget>(widgetEntities.size());
        List<IScrollListener> scrollListenerTempList = new ArrayList<>(widgetEntities.size());
        int widgetCount = widgetEntities.size();
        for (int i = 0; i < widgetCount; i++) {
            WidgetEntity widgetEntity = widgetEntities.get(i);
            // Marks only the final entity as last, counted over the entity list, so the flag stays
            // on that entity even if its widget cannot be created; this writes into the caller's
            // entities. Example: three entities get last = false, false, true.
            widgetEntity.last = i == widgetCount - 1;
            IWidget widget = createWidget(widgetEntity);
            if (null != widget) {
                widgetList.add(widget);

                View viewRoot = widget.getRootView();
                // Each root view is tagged with its own hash code.
                viewRoot.setTag(viewRoot.hashCode());
            }
            // A widget that also implements IScrollListener is collected so the shared
            // scrollListener can forward scroll offsets to it.
            if (widget instanceof IScrollListener) {
                scrollListenerTempList.add((IScrollListener) widget);
            }
        }

        widgets = widgetList;
        scrollListeners = scrollListenerTempList;
        // Container priority: an adapter with a RecyclerView wins even when a frame or linear
        // layout was also created, then the frame layout, then the linear layout. With none set,
        // the widgets are only stored.
        if (adapter != null && recyclerView != null) {
            adapter.setWidgets(widgetList);
        } else if (frameLayout != null) {
            for (int i = 0; i < widgets.size(); i++) {
                View root = widgets.get(i).getRootView();
                frameLayout.addView(root);
            }
        } else if (linearLayout != null){
            for (int i = 0; i < widgets.size(); i++) {
                View root = widgets.get(i).getRootView();
                linearLayout.addView(root);
            }
        }
    }

    /**
     * Matches by class, not by entity name: a widget is returned when the class registered under
     * name is its class or a superclass of it. Example: button and text both map to TextWidget, so
     * asking for button also returns the text widgets. Null for an unregistered name, an empty
     * list when nothing is bound.
     */
    public List<IWidget> getWidgetsByName(String name) {
        Class<? extends IWidget> clazz = widgetClasses.get(name);
        if (clazz == null) {
            return null;
        }
        List<IWidget> iWidgetList = new ArrayList<>();
        if (widgets == null || widgets.isEmpty()) {
            return iWidgetList;
        }
        for (int i = 0; i < widgets.size(); i++) {
            IWidget iWidget = widgets.get(i);
            if (clazz.isAssignableFrom(iWidget.getClass())) {
                iWidgetList.add(iWidget);
            }
        }
        return iWidgetList;
    }

    /**
     * Builds the engine only once per manager; later calls return at the null check and reuse the
     * same instance.
     */
    public final void initEngine() {
        if (engine != null) {
            return;
        }

        // The PelriTo initializer runs with the context before the engine is built from the
        // config.
        PelriToInitializer.init(context);
        DXEngineConfig config = new DXEngineConfig.b_2("lazada_seller").x(2).r();

        engine = new o0_2(config);

        // The lambda registered here passes the result it receives to notifyAdapterChanged.
        engine.q(downloadResult -> notifyAdapterChanged(downloadResult));
    }

    private void notifyAdapterChanged(n10.b_2 downloadResult) {
        // Refreshes all RecyclerView rows, but only for a non-null result and only when an adapter
        // exists; in frame, linear and single-view layouts nothing happens.
        if (downloadResult != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches with the cache flag false, stores the entities in the shared static cache and
     * rebuilds from it. No RecyclerView is set up here, so the widgets go to whatever container an
     * earlier call prepared.
     */
    public void refreshHomepage2(String url, String param, IViewCreatedListener viewCreatedListener) {
        LogHelper.debugWithTag("dynamic_fw", TAG, "refreshHomepage()");
        ProtocolFetcher.fetchProtocol(url, param, false, new ProtocolListener<WidgetEntity>() {
            @Override
            public void onGetProtocolData(List<WidgetEntity> widgetEntities) {
                cachedEntities = widgetEntities;
                createViews(viewCreatedListener);
            }
        });
    }

    /**
     * 创建首页控件
     */
    public void createHomepageView2(RecyclerView recyclerView, String url, String param, IViewCreatedListener viewCreatedListener) {
        LogHelper.debugWithTag("dynamic_fw", TAG, "createHomepageView()");
        // Sets up a vertical list with a fresh adapter before fetching with the cache flag true,
        // so the widgets bind into this adapter when the listener is called.
        this.recyclerView = recyclerView;
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new RecyclerViewAdapter();
        this.recyclerView.setAdapter(adapter);
        ProtocolFetcher.fetchProtocol(url, param, true, new ProtocolListener<WidgetEntity>() {
            @Override
            public void onGetProtocolData(List<WidgetEntity> widgetEntities) {
                cachedEntities = widgetEntities;
                createViews(viewCreatedListener);
            }
        });
    }

    public FrameLayout frameLayout;

    /**
     * Returns the new FrameLayout at once; widgets are added to it only when the fetch listener
     * gets a non-empty list. An empty list calls neither the listener nor the all-finished
     * callback, while a fetch error goes only to the listener's onError.
     */
    public View createFrameView(String url, String param, IWidgetCreatedExListener widgetCreatedExListener, boolean onlyReturnOrders) {
        LogHelper.debugWithTag("dynamic_fw", TAG, "createView()");
        frameLayout = new FrameLayout(context);
        ProtocolFetcher.fetchProtocolWithError(url, param, false, new ProtocolWithErrorListener<ExtendWidgetEntify>() {
            @Override
            public void onGetProtocolData(List<ExtendWidgetEntify> widgetEntities) {
                if (widgetEntities != null && widgetEntities.size() > 0) {
                    for (ExtendWidgetEntify widgetEntify : widgetEntities) {
                        // Each entity gets the onlyReturnOrders flag before binding, so it is set
                        // by the time its widget is created.
                        widgetEntify.appendData("onlyReturnOrders", onlyReturnOrders);
                    }
                    // bindWidgets uses this frame layout only when no adapter and RecyclerView are
                    // left from an earlier call on this manager.
                    bindWidgets(widgetEntities);
                    if (widgetCreatedExListener != null) {
                        widgetCreatedExListener.onWidgetsCreated(widgets);
                    }

                    loadData2(true);
                }
            }

            @Override
            public void onError(String code, String msg) {
                if (widgetCreatedExListener != null) {
                    widgetCreatedExListener.onError(code, msg);
                }
            }
        });
        return frameLayout;
    }

    public LinearLayout linearLayout =null;
    /**
     * Returns the new vertical LinearLayout at once and fills it when the fetch listener is
     * called. A null or empty result still fires the all-finished callback, while an error only
     * shows a toast and fires no callback.
     */
    public View createLinearView(String url, String param, WidgetsListener widgetCreatedExListener) {
        LogHelper.debugWithTag("dynamic_fw", TAG, "createView()");
        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ProtocolFetcher.fetchProtocolWithError(url, param, false, new ProtocolWithErrorListener<WidgetEntity>() {
            @Override
            public void onGetProtocolData(List<WidgetEntity> widgetEntities) {
                if (widgetEntities != null && widgetEntities.size() > 0) {
                    // the first title widget is taken out of the list and handed to the listener on its own
                    for (int i=0; i<widgetEntities.size(); i++) {
                        WidgetEntity entity = widgetEntities.get(i);
                        if ("title_widget".equals(entity.name)) {
                            // Removing at index i changes the fetched list itself, and the break
                            // stops after the first match, so any later title widget stays in the
                            // list and is bound like any other.
                            widgetEntities.remove(i);
                            if (widgetCreatedExListener != null) {
                                List<WidgetEntity> titleWidgetList = new ArrayList<>();
                                titleWidgetList.add(entity);
                                widgetCreatedExListener.onGetTitleEntryback(titleWidgetList);
                            }

                            break;
                        }
                    }

                    bindWidgets(widgetEntities);
                    if (widgetCreatedExListener != null) {
                        widgetCreatedExListener.onGetWidgetsData(widgets);
                    }

                    loadData2(true);
                } else {
                    if (allTasksFinishCallback != null) {
                        allTasksFinishCallback.onAllNetworkTasksFinished();
                    }
                }
            }

            @Override
            public void onError(String code, String msg) {
                // toast the error message
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils2.showLongPostToastText(context, msg);
                }
            }

        });
        return linearLayout;
    }

    /**
     * Binds the shared static cache; a null or empty cache returns before any listener is called
     * or any load is started.
     */
    public final void createViews(IViewCreatedListener viewCreatedListener) {
        if (cachedEntities == null || cachedEntities.isEmpty()) {
            return;
        }

        bindWidgets(cachedEntities);
        if (viewCreatedListener != null) {
            viewCreatedListener.onViewsCreated(widgets);
        }

        loadData2(true);
    }

    public void createHomepageViewV22(RecyclerView recyclerView, String url, List<WidgetEntity> entities, IViewCreatedListener viewCreatedListener) {
        LogHelper.debugWithTag("dynamic_fw", TAG, "createHomepageViewV2()");
        cachedEntities = entities;
        this.recyclerView = recyclerView;
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Unlike the other setups, this adapter is given the url.
        adapter = new RecyclerViewAdapter(url);
        this.recyclerView.setAdapter(adapter);
        // Removing before adding keeps the shared scrollListener registered once when the same
        // RecyclerView is passed again. Only this path attaches it, so widgets collected as
        // IScrollListener get scroll offsets only here.
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
        createViews(viewCreatedListener);
    }

    /**
     * 创建视图，渲染来自于客户端的数据
     */
    public View createRootView(List<? extends WidgetEntity> widgetEntities, RecyclerView view) {
        // Picks the layout: a supplied RecyclerView is used; with none, any count other than one,
        // null and empty included, creates a new RecyclerView. Exactly one entity and no view
        // skips the list and returns that widget's root. Example: one entity and a null view give
        // shouldUseRecyclerView false.
        boolean shouldUseRecyclerView = true;
        if (view != null) {
            setupRecyclerView(view, null);
        } else if (widgetEntities == null || widgetEntities.size() != 1) {
            setupRecyclerView(null, null);
        } else {
            // No adapter is set up on this path, so bindWidgets may still add the single widget to
            // an adapter left from an earlier call.
            shouldUseRecyclerView = false;
        }

        if (widgetEntities != null && widgetEntities.size() > 0) {
            bindWidgets(widgetEntities);
            loadData2(true);
        }
        if (shouldUseRecyclerView && recyclerView != null) {
            return recyclerView;
        } else {
            // An empty View is returned when no widget was created, for example when the single
            // entity's name is not registered.
            if (widgets.size() == 0) {
                return new View(context);
            }

            return widgets.get(0).getRootView();
        }
    }

    /**
     * 创建视图，渲染来自于客户端的数据
     */
    public View createWidgetsWithListener(List<? extends WidgetEntity> widgetEntities, IWidgetCreatedListener widgetCreatedListener) {
        // Same choice as createRootView without a supplied view: exactly one entity returns its
        // widget's root, anything else, null included, gets a new RecyclerView. With a null or
        // empty list nothing is bound, so the listener receives the widgets field as earlier calls
        // left it.
        boolean shouldUseRecyclerView = true;
        if (widgetEntities != null && widgetEntities.size() == 1) {
            shouldUseRecyclerView = false;
        } else {
            setupRecyclerView(null, null);
        }

        if (widgetEntities != null && widgetEntities.size() > 0) {
            bindWidgets(widgetEntities);
            loadData2(true);
        }
        if (widgetCreatedListener != null) {
            widgetCreatedListener.onWidgetsCreated(widgets);
        }
        if (shouldUseRecyclerView) {
            return recyclerView;
        } else {
            if (widgets.size() == 0) {
                return new View(context);
            }

            return widgets.get(0).getRootView();
        }
    }

    /**
     * 创建视图，渲染来自于客户端的数据
     */
    public View createWidgetsWithCallback(List<? extends WidgetEntity> widgetEntities, WidgetsListener widgetCreatedListener) {
        // Works like createWidgetsWithListener but reports through
        // WidgetsListener.onGetWidgetsData.
        boolean shouldUseRecyclerView = true;
        if (widgetEntities != null && widgetEntities.size() == 1) {
            shouldUseRecyclerView = false;
        } else {
            setupRecyclerView(null, null);
        }

        if (widgetEntities != null && widgetEntities.size() > 0) {
            bindWidgets(widgetEntities);
            loadData2(true);
        }
        if (widgetCreatedListener != null) {
            widgetCreatedListener.onGetWidgetsData(widgets);
        }
        if (shouldUseRecyclerView) {
            return recyclerView;
        } else {
            if (widgets.size() == 0) {
                return new View(context);
            }

            return widgets.get(0).getRootView();
        }
    }

    /**
     * Builds a full-size vertical RecyclerView with its own adapter and returns it before the data
     * arrives; widgets are bound when the fetch, with the cache flag true, returns a non-empty
     * list.
     */
    public RecyclerView createView2(String url, String param) {
        LogHelper.debugWithTag("dynamic_fw", TAG, "createView()");
        recyclerView = new RecyclerView(context);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        adapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(adapter);

        ProtocolFetcher.fetchProtocol(url, param, true, new ProtocolListener<WidgetEntity>() {
            @Override
            public void onGetProtocolData(List<WidgetEntity> widgetEntities) {
                if (widgetEntities != null && widgetEntities.size() > 0) {
                    bindWidgets(widgetEntities);

                    loadData2(true);
                }
            }
        });

        return recyclerView;
    }

    /**
     * The caller chooses the cache flag; an empty result calls no listener and does not fire the
     * all-finished callback.
     */
    public void createRecyclerViewWithListener(RecyclerView recyclerView, String url, String param, boolean useCache, IWidgetCreatedListener widgetCreatedListener) {
        LogHelper.debugWithTag("dynamic_fw", TAG, "createView()");
        this.recyclerView = recyclerView;
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new RecyclerViewAdapter();
        this.recyclerView.setAdapter(adapter);

        ProtocolFetcher.fetchProtocol(url, param, useCache, new ProtocolListener<WidgetEntity>() {
            @Override
            public void onGetProtocolData(List<WidgetEntity> widgetEntities) {
                if (widgetEntities != null && widgetEntities.size() > 0) {
                    bindWidgets(widgetEntities);
                    if (widgetCreatedListener != null) {
                        widgetCreatedListener.onWidgetsCreated(widgets);
                    }

                    loadData2(true);
                }
            }
        });
    }

    /**
     * Unlike createRecyclerViewWithListener, a null or empty result is reported as onError with a
     * null code and message.
     */
    public void createViewEx(RecyclerView recyclerView, String url, String param, IWidgetCreatedExListener widgetCreatedExListener) {
        LogHelper.debugWithTag("dynamic_fw", TAG, "createView()");
        this.recyclerView = recyclerView;
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new RecyclerViewAdapter();
        this.recyclerView.setAdapter(adapter);

        ProtocolFetcher.fetchProtocol(url, param, true, new ProtocolListener<WidgetEntity>() {
            @Override
            public void onGetProtocolData(List<WidgetEntity> widgetEntities) {
                if (widgetEntities != null && widgetEntities.size() > 0) {
                    bindWidgets(widgetEntities);
                    if (widgetCreatedExListener != null) {
                        widgetCreatedExListener.onWidgetsCreated(widgets);
                    }

                    loadData2(true);
                } else {
                    if (widgetCreatedExListener != null) {
                        widgetCreatedExListener.onError(null, null);
                    }
                }
            }
        });
    }

    /**
     * Sets up no container, so widgets bind into whatever an earlier call on this manager
     * prepared; with none, they are only stored and loaded.
     */
    public void fetchData(String url, String param) {
        ProtocolFetcher.fetchProtocol(url, param, false, new ProtocolListener<WidgetEntity>() {
            @Override
            public void onGetProtocolData(List<WidgetEntity> widgetEntities) {
                if (widgetEntities != null && widgetEntities.size() > 0) {
                    bindWidgets(widgetEntities);
                    loadData2(true);
                }
            }
        });
    }

    /**
     * Shows the home plugins in the RecyclerView: one widget for each plugin whose name is
     * registered, in list order, made like createWidget and given its plugin entity, then starts
     * their loads. The widgets shown before are destroyed; the plugins are kept by name in
     * SsuPluginManager.
     */
    public void render(RecyclerView recyclerView, List<SsuPluginEntity> plugins) {
        // A new adapter is made only for a different RecyclerView or when none exists, so repeated
        // renders into the same list reuse the adapter.
        if (this.recyclerView != recyclerView || adapter == null) {
            setupRecyclerView(recyclerView, null);
        }
        SsuPluginManager.getInstance().setEntities(plugins);
        List<IWidget> widgetList = new ArrayList<>();
        if (plugins != null) {
            for (SsuPluginEntity plugin : plugins) {
                IWidget widget = createPlugin(plugin);
                if (widget != null) {
                    widgetList.add(widget);
                }
            }
        }
        // The old widgets are destroyed only after the new ones are built. scrollListeners is not
        // updated here, so it still holds the listeners from the last bindWidgets.
        destroyWidgets();
        widgets = widgetList;
        adapter.setWidgets(widgetList);
        // Loads run with the cache flag false.
        loadData2(false);
    }

    private IWidget createPlugin(SsuPluginEntity plugin) {
        // A null plugin or an unregistered name is logged and gives null, so render skips it.
        Class<? extends IWidget> clazz = plugin == null ? null : widgetClasses.get(plugin.name);
        if (clazz == null) {
            LogHelper.infoWithTag("dynamic_fw", TAG, "not recognized plugin: " + (plugin == null ? null : plugin.name));
            return null;
        }
        try {
            IWidget widget = clazz.getConstructor(Context.class, WidgetClickListener.class).newInstance(context, clickListener);
            widget.setNetworkTaskListener(this);
            // Plugin data is set after onCreateView here, whereas createWidget sets the entity
            // before it; plugin widgets get no WidgetEntity and no engine.
            widget.onCreateView(LayoutInflater.from(context), recyclerView);
            if (widget instanceof ISsuPlugin) {
                ((ISsuPlugin) widget).setPluginData(plugin);
            }
            return widget;
        } catch (Exception e) {
            LogHelper.error("dynamic_fw", TAG, e);
            return null;
        }
    }

    /**
     * Binds caller-supplied entities into a fresh adapter on the given RecyclerView; an empty list
     * leaves the adapter empty and starts no loads, so the all-finished callback does not fire.
     */
    public void createViewWithEntities(RecyclerView recyclerView, List<WidgetEntity> widgetEntities) {
        LogHelper.debugWithTag("dynamic_fw", TAG, "createView()");
        this.recyclerView = recyclerView;
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        adapter = new RecyclerViewAdapter();
        this.recyclerView.setAdapter(adapter);

        if (widgetEntities != null && widgetEntities.size() > 0) {
            bindWidgets(widgetEntities);
            loadData2(true);
        }
    }

    /**
     * Restarts the pending count from zero, so it runs after the widgets are bound. Example: three
     * widgets whose loadData returns true, false, true give pendingTasks 2, and the callback waits
     * for two onNetworkTaskFinished calls; if none returns true it fires at once.
     */
    public final void loadData2(boolean useCache) {
        LogHelper.debugWithTag("dynamic_fw", TAG, "loadData()");
        pendingTasks = 0;
        for (IWidget widget : widgets) {
            if (widget.loadData(useCache)) {
                pendingTasks++;
            }
        }

        if (pendingTasks == 0 && allTasksFinishCallback != null) {
            allTasksFinishCallback.onAllNetworkTasksFinished();
        }
    }

    /**
     * Forwards the lifecycle call to each bound widget in list order.
     */
    public void onStop2() {
        for (int i = 0, size = widgets.size(); i < size; i++) {
            widgets.get(i).onStop();
        }
    }

    public void onPause2(String time) {
        for (int i = 0, size = widgets.size(); i < size; i++) {
            widgets.get(i).onPause();
        }
        // Exposure is uploaded after the widgets are paused, with the given time.
        uploadExposure(time);
    }

    public void onResume2() {
        for (int i = 0, size = widgets.size(); i < size; i++) {
            widgets.get(i).onResume();
        }
    }

    /**
     * 刷新第一个可刷新的控件
     */
    public void refreshWidget(String[] params) {
        for (int i = 0, size = widgets.size(); i < size; i++) {
            if (widgets.get(i) instanceof IWidgetRefresh) {
                ((IWidgetRefresh) widgets.get(i)).refreshView();
                break;
            }
        }
    }

    /**
     * Start of the current exposure window in milliseconds; 0 means no window is open, which makes
     * uploadExposure return without sending.
     */
    public long exposureStartTime = 0;
    public boolean visible = true;

    /**
     * Hiding closes the exposure window and uploads it; showing opens a new one from the rows now
     * on screen.
     */
    public void onHiddenChanged(boolean hidden, String recordTime) {
        LogHelper.debug("Recyclerposition", "onHiddenChanged:" + hidden);
        if (hidden) {
            visible = false;
            uploadExposure(recordTime);
        } else {
            visible = true;
            recordExposure();
        }
    }

    /**
     * Calls onDestroy on each widget but keeps the list, so the widgets stay in widgets until it
     * is replaced.
     */
    public void destroyWidgets() {
        for (int i = 0, size = widgets.size(); i < size; i++) {
            widgets.get(i).onDestroy();
        }
    }

    public boolean engineReady = false;
    /**
     * Names of the widgets judged visible when the window opened; each is reported with the same
     * duration.
     */
    public ArrayList<String> exposedModules = new ArrayList<>();


    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (scrollListeners != null && !scrollListeners.isEmpty()) {
                for (IScrollListener iScrollListener : scrollListeners) {
                    iScrollListener.onScroll(dx, dy);
                }
            }
        }
    };

    @Nullable
    public List<IScrollListener> scrollListeners;

    /**
     * Casts to LinearLayoutManager, which every setup path in this class installs. The window
     * opens even when no row qualifies, and adapter positions are used as indexes into widgets.
     */
    public final void recordExposure() {
        if (recyclerView == null) {
            return;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = linearLayoutManager.findFirstVisibleItemPosition();
        int end = linearLayoutManager.findLastVisibleItemPosition();
        exposureStartTime = System.currentTimeMillis();
        exposedModules.clear();
        for (int i = first; i <= end; i++) {
            View current = linearLayoutManager.findViewByPosition(i);
            // Rows 10 px tall or less are never counted.
            if (current != null && current.getHeight() > 10) {
                int topPixel = current.getTop();
                int bottomPixel = current.getBottom();
                // a view counts as exposed when no more than a fifth of its height is cut off at either edge
                if (topPixel + current.getHeight() * .2 >= 0 && bottomPixel - current.getHeight() * .2 <= recyclerView.getHeight()) {
                    exposedModules.add(widgets.get(i).getWidgetName());

                    LogHelper.debug("Recyclerposition", "View Name:" + widgets.get(i).getWidgetName());
                }
            }
        }
    }

    /**
     * Sends one AppMonitor commit per exposed module, each with the whole time since
     * recordExposure as show_time and the given time as the first argument. Nothing is sent when
     * no window is open or the duration is not positive.
     */
    public final void uploadExposure(String time) {
        long endTime = System.currentTimeMillis();
        long consume = endTime - exposureStartTime;
        if (exposureStartTime == 0 || consume <= 0) {
            return;
        }
        for (int i = 0; i < exposedModules.size(); i++) {
            DimensionValueSet valueSet = DimensionValueSet.create();

            valueSet.setValue("module_name", exposedModules.get(i));

            MeasureValueSet measureValueSet = MeasureValueSet.create();
            measureValueSet.setValue("show_time", consume);

            LogHelper.debug("Recyclerposition", "Upload:" + valueSet);
            AppMonitor.Stat.commit(time, "home_exposure", valueSet, measureValueSet);
        }
        // Closing the window means a second upload without a new recordExposure sends nothing.
        exposureStartTime = 0;

    }

    /**
     * Always installs a vertical LinearLayoutManager and a new adapter, replacing any the given
     * view had; layout params are applied only when non-null.
     */
    public final void setupRecyclerView(RecyclerView view, ViewGroup.LayoutParams layoutParams) {
        if (view != null) {
            recyclerView = view;
        } else {
            recyclerView = new RecyclerView(context);
        }
        if (layoutParams != null) {
            recyclerView.setLayoutParams(layoutParams);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        adapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 当控件在网络请求完成后调用
     */
    @Override
    public void onNetworkTaskFinished() {
        LogHelper.debugWithTag("dynamic_fw", TAG, "onNetworkTaskFinished()");

        // The callback fires on each call that leaves the count at zero or below.
        pendingTasks--;
        if (pendingTasks <= 0 && allTasksFinishCallback != null) {
            allTasksFinishCallback.onAllNetworkTasksFinished();
        }
    }

    public void onHandle(String message) {

    }
}

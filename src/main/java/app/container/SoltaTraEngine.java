/*
 * Ties a page's node tree to one RecyclerView. setRoot and the tree edits store or change nodes
 * and then call refresh, which flattens the tree into the adapter's list; the adapter turns each
 * listed node into a view through the render that ViewTypeCache picks for its position. Each
 * refresh and each stop of scrolling trigger an exposure pass over the visible rows, and stopping
 * at the bottom asks a load-more listener for more. refresh always does its work on the main
 * thread and reposts itself when called from another thread.
 */
package app.container;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.n0_2;
import com.taobao.android.dxcontainer.IDXContainerWrapper;
import com.taobao.android.dxcontainer.adapter.DXContainerBaseLayoutManager;
import com.taobao.android.dxcontainer.exposure.IDXContainerExposeInterface;
import com.taobao.android.dxcontainer.life.EngineMainLoadMoreListener;
import com.taobao.android.dxcontainer.life.EngineTabLoadMoreListener;
import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.soltatra.render.BaseRender;
import app.soltatra.render.ComponentDispatchRender;
import app.soltatra.render.ComponentRegistry;
import app.soltatra.render.ViewTypeCache;
import app.template.TemplateRegistry;

/**
 * The container engine (a renderer: a plain engine that lets the pages run). It keeps the page
 * tree the view models and presenters hand it, shows the tree's template nodes in one list (of a
 * "tabcontent" node only the current tab), renders each through the render its container type
 * names (a node no render takes shows as an empty space), reports the shown nodes to the exposure
 * handlers and asks the load-more listener for the next page when the list reaches its end. The
 * DinamicX event handlers and widgets the pages register go to its DinamicX engine.
 */
public class SoltaTraEngine extends ContainerEngine {

    public final n0_2 dxEngine;
    public final ComponentRegistry renderRegistry = new ComponentRegistry();
    public final ExposeManager exposeManager;
    public final RecyclerView contentView;
    public final TemplateRegistry templateRegistry = new TemplateRegistry();
    /**
     * Uses the two registries declared above it, so their order matters: field initializers run
     * top to bottom.
     */
    public final ViewTypeCache typeCache = new ViewTypeCache(renderRegistry, templateRegistry);
    public final NodeAdapter adapter = new NodeAdapter();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final LoadMoreController loadMoreController = new LoadMoreController();
    public WidgetNode root;
    /**
     * Index into the children of the tree's tabcontent node; it is not checked against their
     * count.
     */
    public int currentTab;
    public EngineMainLoadMoreListener loadMoreListener;
    public EngineTabLoadMoreListener tabLoadMoreListener;

    public SoltaTraEngine(Context context, ContainerEngineConfig config) {
        super(context, config);
        dxEngine = new n0_2(new DXEngineConfig.Builder(config.getBizType()).build());
        renderRegistry.registerRender("nativex", new ComponentDispatchRender(this, renderRegistry.getSubRegistry()));
        // Held weakly, so the expose manager does not keep the engine alive.
        exposeManager = new ExposeManager(new WeakReference<ContainerEngine>(this));
        EngineConfig global = ContainerRuntime.config;
        // The app's recycler factory is used only after ContainerRuntime.initialize has set a
        // config that has one; without one, or when it returns null, a plain RecyclerView is made.
        RecyclerView list = global != null && global.recyclerInterface != null
                ? global.recyclerInterface.newRecyclerView(context, new VisibilityState()) : null;
        contentView = list != null ? list : new RecyclerView(context);
        // The layout manager and adapter are set on whichever list was chosen, replacing any the
        // factory set.
        contentView.setLayoutManager(new DXContainerBaseLayoutManager(context));
        contentView.setAdapter(adapter);
        contentView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    exposeManager.exposeVisible(recyclerView);
                    // canScrollVertically(1) is false once the list cannot move further down, so
                    // the last row is in view.
                    if (!recyclerView.canScrollVertically(1)) {
                        requestLoadMore();
                    }
                }
            }
        });
    }

    // ---- views ----

    public View getContentView() {
        return contentView;
    }

    /**
     * The same view as getContentView; the list is both content and container.
     */
    public View getContainerView() {
        return contentView;
    }

    public void setRootContainer(IDXContainerWrapper wrapper) {
        wrapper.setSoltaTraExposeManager(exposeManager);
        wrapper.setRoot(contentView);
    }

    public void addExposeHandler(IDXContainerExposeInterface handler) {
        exposeManager.addListener(handler);
    }

    public void setLoadMoreListener(EngineMainLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setTabLoadMoreListener(EngineTabLoadMoreListener listener) {
        this.tabLoadMoreListener = listener;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /** Registers a DinamicX event handler under its id. */
    public void I(long id, Object handler) {
        dxEngine.h0(id, handler);
    }

    /** Registers a DinamicX widget builder under its id. */
    public void J(long id, Object builder) {
        dxEngine.k0(id, builder);
    }

    // ---- the page tree ----

    public WidgetNode getRoot() {
        return root;
    }

    public void setRoot(WidgetNode node) {
        this.root = node;
        // Replacing the root relists everything; setRootNode does the same.
        refresh();
    }

    public void setRootNode(WidgetNode node) {
        setRoot(node);
    }

    public WidgetNode findNodeByKey(String key) {
        return findNodeByKey(root, key);
    }

    public static WidgetNode findNodeByKey(WidgetNode node, String key) {
        // An empty or null key matches nothing, not even a node with an empty key.
        if (node == null || TextUtils.isEmpty(key)) {
            return null;
        }
        // Depth-first, parent before children; when keys repeat, the first match wins.
        if (TextUtils.equals(node.getKey(), key)) {
            return node;
        }
        if (node.getChildren() != null) {
            for (WidgetNode child : node.getChildren()) {
                WidgetNode found = findNodeByKey(child, key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Puts newNode where oldNode stands (as root, or at its place among its parent's children). */
    public void replaceNode(WidgetNode newNode, WidgetNode oldNode) {
        if (newNode == null || oldNode == null) {
            return;
        }
        // The root has no parent list, so it is swapped through setRoot.
        if (oldNode == root) {
            setRoot(newNode);
            return;
        }
        WidgetNode parent = oldNode.getParent();
        List<WidgetNode> siblings = parent != null ? parent.getChildren() : null;
        // indexOf uses equals; if the node is not found among its parent's children, the tree is
        // left unchanged.
        int index = siblings != null ? siblings.indexOf(oldNode) : -1;
        if (index < 0) {
            return;
        }
        siblings.set(index, newNode);
        // Linking the new node to the parent lets later replaceNode and appendAfter calls reach
        // its siblings.
        newNode.setParent(parent);
        refresh();
    }

    public void replaceNode(WidgetNode newNode, String oldKey) {
        replaceNode(newNode, findNodeByKey(oldKey));
    }

    /** Inserts node right after the node with the given key, among that node's siblings. */
    public void appendAfter(WidgetNode node, String key) {
        WidgetNode anchor = findNodeByKey(key);
        // The root has no parent, so it cannot be an anchor.
        if (node == null || anchor == null || anchor.getParent() == null) {
            return;
        }
        WidgetNode parent = anchor.getParent();
        List<WidgetNode> siblings = parent.getChildren();
        // With siblings [a, b, c] and key b, the node goes in at index 2, giving [a, b, node, c].
        siblings.add(siblings.indexOf(anchor) + 1, node);
        node.setParent(parent);
        refresh();
    }

    /** The last node the list shows, or null when it shows none. */
    public WidgetNode getLastNode() {
        // Read from the list built by the last refresh, not from the tree, so a tree edit shows
        // here only after it is relisted.
        List<WidgetNode> items = adapter.items;
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    public static WidgetNode findTabContent(WidgetNode node) {
        if (node == null) {
            return null;
        }
        // The type is compared ignoring case; the first match in depth-first order is used.
        if ("tabcontent".equalsIgnoreCase(node.getType())) {
            return node;
        }
        if (node.getChildren() != null) {
            for (WidgetNode child : node.getChildren()) {
                WidgetNode found = findTabContent(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The tab at index under the tree's "tabcontent" node, or null. */
    public WidgetNode getTabNode(int index) {
        WidgetNode tabs = findTabContent(root);
        // An index out of range, negative included, gives null instead of throwing.
        if (tabs == null || tabs.getChildren() == null || index < 0 || index >= tabs.getChildren().size()) {
            return null;
        }
        return tabs.getChildren().get(index);
    }

    /** The tab shown, or -1 when the tree has no tabs. */
    public int getCurrentChildIndex() {
        // currentTab is returned as stored, even when it exceeds the number of tabs.
        return findTabContent(root) == null ? -1 : currentTab;
    }

    public void selectTab(int index) {
        // No range check: an index past the last tab lists nothing under the tabcontent node.
        currentTab = index;
        refresh();
    }

    // ---- the list ----

    /** Lists the tree again and shows it (on the main thread, where a tree handed in elsewhere is shown). */
    public void refresh() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Reposted whole, so the tree is read when the post runs, not at the time of the call.
            mainHandler.post(this::refresh);
            return;
        }
        List<WidgetNode> items = new ArrayList<>();
        collect(root, items);
        adapter.items = items;
        // View types are cached per position, so after relisting they no longer match and must be
        // cleared before notifying.
        typeCache.clear();
        adapter.notifyDataSetChanged();
        // Back to 0, so the new list may ask for more even if a load was still marked running.
        loadMoreController.setState(0);
        // Deferred to a later turn of the main loop instead of measuring rows that still show the
        // old list.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                exposeManager.exposeVisible(contentView);
            }
        });
    }

    public void collect(WidgetNode node, List<WidgetNode> items) {
        if (node == null) {
            return;
        }
        // A node is listed before its children, and only when it has a template item; a node
        // without one only groups others.
        if (node.getTemplateItem() != null) {
            items.add(node);
        }
        List<WidgetNode> children = node.getChildren();
        if (children == null) {
            return;
        }
        // A tabcontent with tabs X and Y and currentTab 1 lists only Y and what lies under it; X
        // is skipped entirely.
        if ("tabcontent".equalsIgnoreCase(node.getType())) {
            if (currentTab >= 0 && currentTab < children.size()) {
                collect(children.get(currentTab), items);
            }
            return;
        }
        for (WidgetNode child : children) {
            collect(child, items);
        }
    }

    public void requestLoadMore() {
        // Skips while a listener holds the state at 1, so stopping at the bottom again does not
        // ask twice; an empty list asks nothing.
        if (loadMoreController.state == 1 || adapter.items.isEmpty()) {
            return;
        }
        int tab = getCurrentChildIndex();
        // When the tree has tabs and a tab listener is set, only the tab listener is asked, even
        // if it declines; without a tab listener the main listener is used even when tabs exist.
        if (tab > -1 && tabLoadMoreListener != null) {
            if (tabLoadMoreListener.isEnableLoadMoreWithTabIndex(tab)) {
                tabLoadMoreListener.onLoadMoreWithTabIndex(tab, loadMoreController);
            }
        } else if (loadMoreListener != null && loadMoreListener.isEnableLoadMore()) {
            loadMoreListener.onLoadMore(loadMoreController);
        }
    }

    /** Keeps the load-more state a listener sets (1 while loading). */
    public static class LoadMoreController implements IDXContainerLoadMoreController {
        /**
         * Set back to 0 by each refresh; the listeners get this object so they can change it.
         */
        public int state;

        @Override
        public void setState(int state) {
            this.state = state;
        }
    }

    /** Shows the listed nodes; ViewTypeCache gives each position its view type (0 or less: an empty Space). */
    public class NodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<WidgetNode> items = new ArrayList<>();

        public BaseRender renderOf(int viewType) {
            // Type ids of 0 or less have no render, so onCreateViewHolder shows them as a Space.
            return viewType > 0 ? renderRegistry.getRender(typeCache.getComponentName(viewType)) : null;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The type is resolved before its id is read, so every position has a cached entry.
            typeCache.resolveType(position, items.get(position));
            return typeCache.getTypeId(position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BaseRender render = renderOf(viewType);
            // The component name and model come from the type cache by view type, so every view of
            // one type is built from the same model.
            View view = render != null
                    ? render.createView(parent, typeCache.getComponentName(viewType), typeCache.getModel(viewType))
                    : new Space(parent.getContext());
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            WidgetNode node = items.get(position);
            // Tags the row with its node; onViewRecycled reads it back to tell the render which
            // node left.
            holder.itemView.setTag(R.id.dxc_expose_model, node);
            // holder.getItemViewType is the type the holder was created for, so the render matches
            // the one that made the view.
            BaseRender render = renderOf(holder.getItemViewType());
            if (render != null) {
                render.bindView(node, holder.itemView, position);
            }
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            int viewType = holder.getItemViewType();
            BaseRender render = renderOf(viewType);
            Object tag = holder.itemView.getTag(R.id.dxc_expose_model);
            // Rows without a render, such as the Spaces, and rows without a tagged node are
            // skipped.
            if (render != null && tag instanceof WidgetNode) {
                render.onViewRecycled(holder.itemView, (WidgetNode) tag, typeCache.getComponentName(viewType),
                        typeCache.getTypeKey(viewType), typeCache.getModel(viewType));
            }
        }
    }
}

/*
 * Native page that renders a mini-app's authorization settings as an expandable list instead of
 * web content. The constructor prepares window info and inflates the layout. load sets the title
 * and leaves if there is no AppModel; otherwise it wires the adapter and click listeners, then
 * starts LoadStatusTask, which fetches entries off the UI thread and fills authStatusList. Taps on
 * groups and children flip flags in that shared list and redraw it. On pause and destroy the list
 * goes to StatusUpdaterNew, whose StatusCallback reports failures and then redraws or reloads the
 * list.
 */
package com.alibaba.garbero.support.ui.auth.settings;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.engine.BaseRenderImpl;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.shop.sellercenter.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.util3.CommonUtils2;
import app.util3.ResourceStrings;
import app.util3.ToastUtils2;

/**
 * 授权设置新页
 */
public class AuthorizeSettingRenderNew extends BaseRenderImpl {
    /**
     * page is the node cast in the constructor. listView, adapter and emptyDescView stay null
     * until load gets past its AppModel check, and the listeners and tasks use them without null
     * checks.
     */
    public Page page;
    public Activity activity;
    public View view;
    public int pageId;
    public ExpandableListView listView;
    public BaseExpandableListAdapter adapter;
    public TextView emptyDescView;
    /**
     * Shared by the adapter, both listeners and the tasks. It is only refilled in place (clear
     * then addAll), so the adapter keeps reading the same list object.
     */
    public List<AuthStatusEntity> authStatusList = new ArrayList<AuthStatusEntity>();
    /**
     * Set in onDestroy and read by StatusCallback before it touches the adapter.
     */
    public boolean isDestroyed;

    public AuthorizeSettingRenderNew(RVEngine engine, Activity activity, DataNode node, CreateParams createParams) {
        super(engine, activity, node, createParams);
        // The config is read with a default of "false", and only the exact string "true" triggers
        // the decrement of the inherited counter.
        if ("true".equals(RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("garbero_common_config", "authFixRenderId","false"))) {
            // 通过配置开关回退 renderId 计数
            sRenderIdCounter.decrementAndGet();
        }

        // The node must be a Page; any other DataNode fails this cast with ClassCastException.
        this.page = (Page) node;
        this.activity = activity;
        // Makes sure the page carries a WindowInfoModel, then forces an opaque window with the
        // navigation bar enabled.
        WindowInfoModel windowInfoModel = page.getData(WindowInfoModel.class);
        if (windowInfoModel == null) {
            windowInfoModel = new WindowInfoModel();
            page.setData(WindowInfoModel.class, windowInfoModel);
        }
        windowInfoModel.translucent = false;
        windowInfoModel.navigationBarForceEnable = true;
        pageId = page.getPageId();
        // Inflated eagerly without a parent, so getView can return it before load runs.
        view = View.inflate(getActivity(), R.layout.garbero_view_authorize_setting_new, null);
    }

    @Override
    public int getPageId() {
        return pageId;
    }

    @Override
    public void init() {

    }

    @Override
    public View getView() {
        return view;
    }

    /* 点击group， group展开/折叠 */
    public ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // A position past the list returns false, so the view's default handling runs. A valid
            // tap toggles checked and expanded together and consumes the click. getGroupView later
            // expands or collapses the group from the checked flag alone.
            if (authStatusList.size() <= groupPosition) {
                return false;
            }
            AuthStatusEntity item = authStatusList.get(groupPosition);
            item.setChecked(!item.isChecked());
            item.setExpanded(!item.isExpanded());
            adapter.notifyDataSetChanged(); //当list数据发生变化时，务必调用此方法以通知界面.
            return true;
        }
    };

    /* 点击child，切换选中状态 */
    public ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            if (authStatusList.size() <= groupPosition) {
                return false;
            }
            AuthStatusEntity item = authStatusList.get(groupPosition);
            // The child is toggled only when the group has that child index. The click is consumed
            // either way, unless the group position is past the list.
            if (item != null && item.getChildren() != null && item.getChildren().size() > childPosition) {
                AuthStatusEntity childItme = item.getChildren().get(childPosition);
                childItme.setChecked(!childItme.isChecked());
                childItme.setExpanded(!childItme.isExpanded());
                adapter.notifyDataSetChanged();
            }
            return true;
        }
    };

    public final void refreshAuthStatus() {
        // Sends the app and the current list to StatusUpdaterNew. The callback holds this render
        // only weakly, so a pending sync does not keep the page reachable through it.
        new StatusUpdaterNew().syncAuthStatus(page.getApp(), authStatusList, new StatusCallback(this));
    }

    @Override
    public void load(LoadParams loadParams) {
        super.load(loadParams);
        // The title is set only when both a page context and a title bar exist.
        TitleBar titleBar = page.getPageContext() != null ? page.getPageContext().getTitleBar() : null;
        if (titleBar != null) {
            titleBar.setTitle(ResourceStrings.getString(page, R.string.garbero_scope_setting), null, null, null, false);
        }
        AppModel appModel = page.getApp() != null ? (AppModel) page.getApp().getData(AppModel.class) : null;
        // Without an AppModel the page shows an error toast, pops itself if an app exists, and
        // returns before listView, adapter and emptyDescView are assigned, so they stay null for
        // this page.
        if (appModel == null) {
            ToastUtils2.showShortToast(getActivity(), this.activity.getResources().getString(R.string.garbero_get_scope_info_error));
            if (page.getApp() != null) {
                page.getApp().popPage(null);
            }
            return;
        }
        listView = view.findViewById(R.id.trv_expand_list);
        // Drops the default group indicator; each row's switch image shows the state instead.
        listView.setGroupIndicator(null);

        // 黑色导航栏有特殊处理
        if (page.getApp() != null) {
            AppModel appModel1 = (AppModel) page.getApp().getData(AppModel.class);
            if (appModel1 != null && appModel1.getExtendInfos()!= null) {
                JSONObject appNaviConfig = appModel1.getExtendInfos().getJSONObject("appNaviConfig");
                // For the "black" style in appNaviConfig from the app's extend infos, the list's
                // top margin becomes 80dp converted to pixels. The cast assumes the list sits in a
                // RelativeLayout.
                if (appNaviConfig != null && appNaviConfig.getString("style") != null && "black".equals(appNaviConfig.getString("style"))) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
                    layoutParams.topMargin = CommonUtils2.dpToPx(getActivity(), 80f);
                    listView.setLayoutParams(layoutParams);
                }
            }
        }

        adapter = new AuthExpandableListAdapter();
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(groupClickListener);
        listView.setOnChildClickListener(childClickListener);
        // The list is still empty here; entries arrive later from LoadStatusTask.
        adapter.notifyDataSetChanged();
        emptyDescView = view.findViewById(R.id.trv_no_setting_desc);
        // Runs on the shared thread pool so StatusGetter work stays off the UI thread; results are
        // applied in onPostExecute.
        new LoadStatusTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void showErrorView(View view) {

    }

    @Override
    public void onDestroy() {
        // The flag is set before syncing, so the callback skips adapter work for this page but
        // still shows failure toasts.
        isDestroyed = true;
        refreshAuthStatus();
    }

    @Override
    public void onPause() {
        // Each pause pushes the current toggles to StatusUpdaterNew before the base pause
        // handling.
        refreshAuthStatus();
        super.onPause();
    }

    @Nullable
    @Override
    public Bitmap getCapture(int quality) {
        return null;
    }

    @Override
    public int getScrollY() {
        return 0;
    }

    @Override
    public void setScrollChangedCallback(ScrollChangedCallback scrollChangedCallback) {
    }

    @Override
    public RenderBridge getRenderBridge() {
        return null;
    }

    /**
     * Reads authStatusList directly. Groups are the top-level entries, children come from each
     * entry's getChildren, and ids are plain positions.
     */
    public class AuthExpandableListAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return authStatusList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Counts every child whatever the checked flag; getChildView blanks the rows of an
            // unchecked group.
            List<AuthStatusEntity> children = authStatusList.get(groupPosition).getChildren();
            if (children != null) {
                return children.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            return authStatusList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            List<AuthStatusEntity> children = authStatusList.get(groupPosition).getChildren();
            // Returns null for a null or empty child list instead of indexing into it.
            if (children != null && !children.isEmpty()) {
                return children.get(childPosition);
            }
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder2 holder;
            // Rows are recycled: a view is inflated and its subviews cached in the tag holder only
            // when convertView is null.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.garbero_view_authorize_item_new, parent, false);
                holder = new GroupViewHolder2();
                holder.scopeNameView = convertView.findViewById(R.id.garbero_scope_name);
                holder.switchView = convertView.findViewById(R.id.garbero_switch_view);
                holder.settingTitleView = convertView.findViewById(R.id.garbero_setting_title);
                holder.lineView = convertView.findViewById(R.id.garbero_line);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder2) convertView.getTag();
            }
            // A position past the list hides every part of the row instead of throwing.
            if (groupPosition >= authStatusList.size()) {
                holder.scopeNameView.setVisibility(View.GONE);
                holder.switchView.setVisibility(View.GONE);
                holder.settingTitleView.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.GONE);
                return convertView;
            }
            AuthStatusEntity item = authStatusList.get(groupPosition);
            holder.scopeNameView.setText(item.getName());
            holder.scopeNameView.setVisibility(View.VISIBLE);
            // Device and UserInfo scopes share one heading, shown only for the group at position
            // 0. For example, with groups [Device, UserInfo] only the first row carries the "allow
            // get my info" title. Other types show their own description as the title.
            if (item.getAuthType() == AuthStatusEntity.AuthType.Device || item.getAuthType() == AuthStatusEntity.AuthType.UserInfo) {
                if (groupPosition == 0) {
                    holder.settingTitleView.setVisibility(View.VISIBLE);
                    holder.lineView.setVisibility(View.GONE);
                } else {
                    holder.settingTitleView.setVisibility(View.GONE);
                }
                holder.settingTitleView.setText(R.string.garbero_scopt_allow_get_my_info);
            } else {
                holder.settingTitleView.setVisibility(View.VISIBLE);
                holder.settingTitleView.setText(item.getDesc());
                holder.lineView.setVisibility(View.GONE);
            }
            holder.switchView.setVisibility(View.VISIBLE);
            // Expansion follows checked rather than the isExpanded argument: drawing a checked
            // group calls expandGroup, and an unchecked one calls collapseGroup.
            if (item.isChecked()) {
                listView.expandGroup(groupPosition);
                holder.switchView.setImageResource(R.drawable.garbero_authorize_set_on);
            } else {
                listView.collapseGroup(groupPosition);
                holder.switchView.setImageResource(R.drawable.garbero_authorize_set_off);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            ChildViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.garbero_view_subscribe_item, parent, false);
                holder = new ChildViewHolder();
                holder.nameView = convertView.findViewById(R.id.garbero_subscribe_name);
                holder.switchView = convertView.findViewById(R.id.garbero_switch_view);
                holder.topSplit = convertView.findViewById(R.id.garbero_top_split);
                holder.bottomLine = convertView.findViewById(R.id.garbero_line);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            if (groupPosition >= authStatusList.size()) {
                holder.nameView.setVisibility(View.GONE);
                holder.switchView.setVisibility(View.GONE);
                holder.topSplit.setVisibility(View.GONE);
                return convertView;
            }
            AuthStatusEntity item = authStatusList.get(groupPosition);
            // The child row is blanked when the group has no children, is unchecked, or has no
            // child at this index.
            if (item.getChildren() == null || item.getChildren().isEmpty() || !item.isChecked() || item.getChildren().size() <= childPosition) {
                holder.nameView.setVisibility(View.GONE);
                holder.switchView.setVisibility(View.GONE);
                holder.topSplit.setVisibility(View.GONE);
                return convertView;
            }
            AuthStatusEntity childItem = authStatusList.get(groupPosition).getChildren().get(childPosition);
            // The first child shows the top split and no bottom line, and later children show a
            // bottom line; e.g. three children give split, line, line.
            if (childPosition == 0) {
                holder.topSplit.setVisibility(View.VISIBLE);
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.topSplit.setVisibility(View.GONE);
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
            holder.nameView.setVisibility(View.VISIBLE);
            holder.switchView.setVisibility(View.VISIBLE);
            holder.nameView.setText(childItem.getName());
            // Children use check and uncheck images, not the on and off images of the group
            // switch.
            if (childItem.isChecked()) {
                holder.switchView.setImageResource(R.drawable.garbero_subscribe_auth_check);
            } else {
                holder.switchView.setImageResource(R.drawable.garbero_subscribe_auth_uncheck);
            }
            return convertView;
        }
    }

    /**
     * Cached in each row's tag so a recycled row skips findViewById.
     */
    public static class ChildViewHolder {
        public TextView nameView;
        public ImageView switchView;
        public View topSplit;
        public View bottomLine;
    }

    public static class GroupViewHolder2 {
        public TextView scopeNameView;
        public ImageView switchView;
        public TextView settingTitleView;
        public View lineView;
    }

    /**
     * Holds the render weakly. If the render has been collected, the background step returns null
     * and the post step does nothing.
     */
    public static class LoadStatusTask extends AsyncTask<Void, Void, List<AuthStatusEntity>> {
        public WeakReference<AuthorizeSettingRenderNew> renderRef;

        public LoadStatusTask(AuthorizeSettingRenderNew render) {
            this.renderRef = new WeakReference<AuthorizeSettingRenderNew>(render);
        }

        @Override
        public List<AuthStatusEntity> doInBackground(Void... voids) {
            AuthorizeSettingRenderNew render = renderRef.get();
            if (render == null) {
                return null;
            }
            // Runs on a pool thread and builds the list with StatusGetter from the page's app.
            return StatusGetter.getAuthStatusEntities(render.page.getApp());
        }

        @Override
        public void onPostExecute(List<AuthStatusEntity> itemList) {
            AuthorizeSettingRenderNew render = renderRef.get();
            if (render == null) {
                return;
            }
            // A null or empty result hides the list and shows the empty description, without
            // clearing older entries. Otherwise the shared list is refilled in place and the
            // adapter is told to redraw.
            if (itemList == null || itemList.isEmpty()) {
                render.emptyDescView.setVisibility(View.VISIBLE);
                render.listView.setVisibility(View.GONE);
            } else {
                render.authStatusList.clear();
                render.authStatusList.addAll(itemList);
                render.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Receives the sync outcome and posts every view update to the UI executor, holding the render
     * only weakly.
     */
    public static class StatusCallback implements StatusUpdaterNew.Callback {
        public WeakReference<AuthorizeSettingRenderNew> renderRef;

        public StatusCallback(AuthorizeSettingRenderNew render) {
            this.renderRef = new WeakReference<AuthorizeSettingRenderNew>(render);
        }

        @Override
        public void onResult(final boolean success, final String message) {
            RVLogger.d("TalrenorGarbero:AuthorizeSetting", "update local authorize settings:" + success);
            final AuthorizeSettingRenderNew render = renderRef.get();
            if (render == null) {
                return;
            }
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                @Override
                public void run() {
                    // The failure toast needs only the activity, so it is shown even after
                    // destroy; view updates stop once isDestroyed is set.
                    if (!success) {
                        ToastUtils2.showShortToast(render.activity, message);
                    }
                    if (render.isDestroyed) {
                        return;
                    }
                    // On success the adapter redraws the already toggled list. On failure the list
                    // is reloaded through LoadStatusTask, which replaces the local toggles when it
                    // returns entries.
                    if (success) {
                        render.adapter.notifyDataSetChanged();
                    } else {
                        new LoadStatusTask(render).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            });
        }
    }
}

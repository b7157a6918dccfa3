/*
 * Shows worker and render log problems as an expandable list, one group per problem with that
 * entry as its only child. loadData turns newline-separated JSON records into LogGroupItem entries
 * in groups, and MyBaseExpandableListAdapter reads that same list by position. onCreateView clears
 * groups, fills apiWhitelist and calls loadData before attaching the adapter, because loadData
 * reads the whitelist and the adapter reads groups.
 */
package com.alibaba.triver.tools.panels;

import remotelog.LogDescriptionMap;
import remotelog.LogGroupItem;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.tools.utils.RemoteLogInfoItem;
import com.alibaba.garbero.tools.utils.RemoteLogObject;
import com.alibaba.triver.utils.CommonUtils;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class WorkerLogFragment extends Fragment implements View.OnClickListener {

    /**
     * Created anew on each onCreateView and bound to that view's list.
     */
    public MyBaseExpandableListAdapter adapter;

    /**
     * 异常错误栈
     */
    public List<LogGroupItem> groups = new ArrayList<>();


    /**
     * Names of failed APIs that are labelled ignorable rather than important. Filled by
     * initApiWhitelist.
     */
    public List<String> apiWhitelist = new ArrayList<>();

    public static WorkerLogFragment newInstance() {
        Bundle args = new Bundle();
        WorkerLogFragment fragment = new WorkerLogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Appends without clearing, so each onCreateView adds the three names again; contains() gives
     * the same answers with the repeats.
     */
    public final void initApiWhitelist() {
        //调用失败时可忽略的 API
        apiWhitelist.add("onAppPerfEvent");
        apiWhitelist.add("getConfig");
        apiWhitelist.add("setAppxVersion");
    }

    /**
     * Holds the row view and its three children. It is stored as the row's tag so recycled rows
     * skip findViewById; RecyclerView itself is not used.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView contentText;
        public TextView subContentText;
        public ImageView statusIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.content);
            statusIcon = itemView.findViewById(R.id.status);
            subContentText = itemView.findViewById(R.id.sub_content);
        }
    }


    public void loadData() {
        if (StringUtils.isEmpty("")) {
            return;
        }
        String s = "";
        // Each line is one JSON record. Blank lines are skipped, and a line that fails anywhere,
        // through bad JSON or a missing ext or message object, is logged and dropped by the catch
        // below.
        String[] arr = s.split("\n");
        for (String str : arr) {
            if (StringUtils.isEmpty(str)) {
                continue;
            }
            try {
                RemoteLogObject remoteLogObject = JSON.parseObject(str, RemoteLogObject.class);
                boolean isResable = false;
                RemoteLogInfoItem item = new RemoteLogInfoItem();
                item.setEventId(remoteLogObject.getEvent());
                item.setExtraInfo(remoteLogObject.getExt());
                // Status 1 is the default, but only the two error branches below set isResable, so
                // records of any other event never become a group.
                item.setStatus(1);
                if (remoteLogObject.getEvent().equals("RENDER_JS_ERROR") || remoteLogObject.getEvent().equals("WORKER_JS_ERROR")) {
                    isResable = true;
                    item.setStatus(-1);
                    JSONObject extJson = JSON.parseObject(remoteLogObject.getExt());
                    JSONObject messageJson = extJson.getJSONObject("message");
                    String errMsg = messageJson.getString("param3");
                    // Keeps only the text before the first '^' of param3, for example "x is
                    // undefined^at a.js" gives "JS错误:x is undefined". An empty param3 leaves just
                    // the prefix.
                    item.setDesc("JS错误:" + (StringUtils.isEmpty(errMsg) ? "" : errMsg.split("\\^")[0]));
                    item.setApi(remoteLogObject.getEvent());
                } else if (remoteLogObject.getEvent().equals("WORKER_API_FAILED")) {
                    isResable = true;
                    item.setStatus(-1);
                    // For API failures the module name is used as the API name; whitelist
                    // membership only changes the label, not the status.
                    item.setApi(remoteLogObject.getModuleName());
                    if (apiWhitelist.contains(item.getApi())) {
                        item.setDesc(LogDescriptionMap.descriptions.get("WORKER_API_FAILED") + "(可忽略):" + item.getApi());
                    } else {
                        item.setDesc(LogDescriptionMap.descriptions.get("WORKER_API_FAILED") + "(请重视):" + item.getApi());
                    }
                }

                if (isResable) {
                    // Each group gets a one-item list, so getChildrenCount is 1 for every group
                    // built here.
                    List<RemoteLogInfoItem> items = new ArrayList<>();
                    LogGroupItem groupItem = new LogGroupItem(item.getDesc(), remoteLogObject.getEvent(), items);
                    items.add(item);
                    groupItem.setStatus(item.getStatus());
                    groups.add(groupItem);
                }
            } catch (Exception ex) {
                RVLogger.d("WoekerLogFragment", "RemoteLog解析失败:" + str);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.garbero_fragment_api_call, container, false);
        ExpandableListView listView = view.findViewById(R.id.expanded_list);
        // 不显示默认的展开/折叠小图标
        listView.setGroupIndicator(null);
        // Clearing first stops a recreated view from showing the previous load's groups twice.
        groups.clear();
        // Must run before loadData, which checks apiWhitelist.
        initApiWhitelist();
        loadData();

        adapter = new MyBaseExpandableListAdapter();
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return view;
    }

    @Override
    public void onClick(View v) {
    }

    public class MyBaseExpandableListAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groups.get(groupPosition).getItems().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).getItems().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are unique only while childPosition stays under 100. For example, group 2, child
            // 5 gives 205. hasStableIds returns false, so the list does not rely on these ids
            // across changes.
            return groupPosition * 100 + childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ItemViewHolder itemViewHolder;
            // Reuses the holder kept in the tag of a recycled row, which keeps convertView and its
            // holder in step.
            if (convertView == null) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.garbero_api_analyzer_group_item, parent, false);
                itemViewHolder = new ItemViewHolder(view);
                view.setTag(itemViewHolder);
            } else {
                itemViewHolder = (ItemViewHolder) convertView.getTag();
            }
            LogGroupItem item = groups.get(groupPosition);
            itemViewHolder.contentText.setText(item.getDesc());
            itemViewHolder.contentText.setTextColor(Color.WHITE);
            itemViewHolder.contentText.setLineSpacing(0, 1.2f);
            // Group rows show only the description; the extra info appears in the child row.
            itemViewHolder.subContentText.setVisibility(View.GONE);
            itemViewHolder.statusIcon.setVisibility(View.VISIBLE);
            // 1 shows the success icon and -1 the failure icon; 0 and any other value clear the
            // icon with resource 0.
            switch (item.status) {
                case 1:
                    itemViewHolder.statusIcon.setImageResource(R.drawable.garbero_success_icon);
                    break;
                case 0:
                    itemViewHolder.statusIcon.setImageResource(0);
                    break;
                case -1:
                    itemViewHolder.statusIcon.setImageResource(R.drawable.garbero_fail_icon);
                    break;
                default:
                    itemViewHolder.statusIcon.setImageResource(0);
                    break;
            }

            return itemViewHolder.itemView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ItemViewHolder childHolder;
            if (convertView == null) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.garbero_api_analyzer_item, parent, false);
                childHolder = new ItemViewHolder(view);
                view.setTag(childHolder);
            } else {
                childHolder = (ItemViewHolder) convertView.getTag();
            }

            RemoteLogInfoItem model = groups.get(groupPosition).getItems().get(childPosition);
            childHolder.contentText.setText(model.desc);
            childHolder.contentText.setTextColor(Color.WHITE);
            childHolder.subContentText.setText(model.extraInfo);
            childHolder.subContentText.setTextColor(Color.WHITE);
            childHolder.statusIcon.setVisibility(View.VISIBLE);
            switch (model.status) {
                case 1:
                    childHolder.statusIcon.setImageResource(R.drawable.garbero_success_icon);
                    break;
                case 0:
                    childHolder.statusIcon.setImageResource(0);
                    break;
                case -1:
                    childHolder.statusIcon.setImageResource(R.drawable.garbero_fail_icon);
                    break;
                default:
                    childHolder.statusIcon.setImageResource(0);
                    break;
            }
            // Indents child rows by 30 dp on the left, converted by CommonUtils.dp2px, and keeps
            // the other padding values.
            childHolder.itemView.setPadding(CommonUtils.dp2px(30), childHolder.itemView.getPaddingTop(),
                    childHolder.itemView.getPaddingRight(), childHolder.itemView.getPaddingBottom());
            return childHolder.itemView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }
}

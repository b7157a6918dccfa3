/*
 * Shows the detector results passed in the launching Intent as an expandable list of three groups.
 * onCreate sorts each Detector.Result by its type into a group and marks the group failed if any
 * of its results has a code other than "SUCCESS". That flag picks the group's status text. The
 * groups list is then read by the inner adapter on every call. Group rows show the title, the
 * status and a pass/fail icon. Child rows show one result each, with the group's hint above the
 * first child. Both row kinds use the same ItemViewHolder type, cached in the view's tag.
 */
package com.alibaba.triver.tools;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.CommonUtils2;

import com.alibaba.garbero.tools.detector.Detector;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class GarberoEnvAnalyzerActivity extends AppCompatActivity {

    /**
     * Filled once in onCreate in the order SDK, environment, widgets. The adapter indexes it by
     * groupPosition, so that order is the display order.
     */
    public List<GroupInfo> groups = new ArrayList<>();
    public MyBaseExpandableListAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.garbero_evn_analytics);

        getSupportActionBar().setTitle("Triver环境检测");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The results come under the key "results" as a parcelable list. The launcher must use the
        // same key.
        List<Detector.Result> results = getIntent().getParcelableArrayListExtra("results");

        // With nothing to show, the activity finishes before any view or adapter is set up.
        if (results == null || results.isEmpty()) {
            finish();
            return;
        }

        GroupInfo sdkInfo = new GroupInfo();
        sdkInfo.title = "基础依赖：";
        sdkInfo.hint = "基础依赖是指小程序运行必须依赖的中间件SDK，如有报错，可到小程序接入文档——快速接入，引入小程序依赖&中间件接入核对是否有接入遗漏";


        GroupInfo envInfo = new GroupInfo();
        envInfo.title = "基础依赖初始化状态：";
        envInfo.hint = "基础依赖初始化状态是指小程序正常运行所依赖的中间件环境初始化状况，在小程序运行前，请保证中间件都已经初始化完成，以免产生状态不对齐导致的坑。特别需要注意点：小程序运行在子进程，请检查相关中间件是否在子进程完成初始化。";

        GroupInfo widgetInfo = new GroupInfo();
        widgetInfo.title = "可选组件：";
        widgetInfo.hint = "可选组件是指小程序提供的扩展组件能力，可按业务场景需求按需接入，详见接入文档快速接入——能力概念——能力接入一节";

        // COREENV results go to the environment group and CORESDK results to the SDK group. Every
        // other type, including a null type, falls into the widget group.
        for (Detector.Result r : results) {
            if (r.type == Detector.Type.COREENV) {
                // hasError only ever goes from false to true. A null code also counts as an error,
                // because TextUtils.equals treats null as unequal to "SUCCESS".
                if (!envInfo.hasError && !TextUtils.equals("SUCCESS", r.code)) {
                    envInfo.hasError = true;
                }
                envInfo.results.add(r);
            } else if (r.type == Detector.Type.CORESDK) {
                sdkInfo.results.add(r);
                if (!sdkInfo.hasError && !TextUtils.equals("SUCCESS", r.code)) {
                    sdkInfo.hasError = true;
                }
            } else {
                widgetInfo.results.add(r);
                if (!widgetInfo.hasError && !TextUtils.equals("SUCCESS", r.code)) {
                    widgetInfo.hasError = true;
                }
            }
        }

        // The environment group uses its own failure text below, while the SDK and widget groups
        // share one.
        if (!sdkInfo.hasError) {
            sdkInfo.status = "接入完成";
        } else {
            sdkInfo.status = "未完全接入，点击查看";
        }

        if (!envInfo.hasError) {
            envInfo.status = "接入完成";
        } else {
            envInfo.status = "未正常初始化，点击查看";
        }


        if (!widgetInfo.hasError) {
            widgetInfo.status = "接入完成";
        } else {
            widgetInfo.status = "未完全接入，点击查看";
        }


        groups.add(sdkInfo);
        groups.add(envInfo);
        groups.add(widgetInfo);


        ExpandableListView expandableListView = findViewById(R.id.expand_list);
        expandableListView.setVisibility(View.VISIBLE);
        // Removing the built-in indicator leaves the fold icon drawn in getGroupView as the only
        // expand marker.
        expandableListView.setGroupIndicator(null);
        adapter = new MyBaseExpandableListAdapter();
        expandableListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        expandableListView.setDivider(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in onCreate acts as back. The call still falls through to super,
        // whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    public class MyBaseExpandableListAdapter extends BaseExpandableListAdapter {

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).results.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // The id is derived as group times 100 plus child. For example, group 1 child 5 gives
            // 105. Ids stay distinct only while each group has fewer than 100 children, and
            // hasStableIds reports them as not stable.
            return groupPosition * 100 + childPosition;
        }


        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // A recycled row keeps its holder in the tag, so views are looked up by id only when
            // the row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(GarberoEnvAnalyzerActivity.this).inflate(R.layout.garbero_analyzer_item, parent, false);
                holder = new ItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            // The hint appears only above a group's first child. Other rows are set to GONE
            // explicitly, because a recycled view may have shown a hint before.
            if (childPosition == 0) {
                holder.hintView.setText(groups.get(groupPosition).hint);
                holder.hintView.setVisibility(View.VISIBLE);
            } else {
                holder.hintView.setVisibility(View.GONE);
            }

            final Detector.Result result = groups.get(groupPosition).results.get(childPosition);

            // The tag and code are joined with a bar. For example, code "SUCCESS" renders as
            // "<tag>|SUCCESS".
            holder.content.setText(result.tag + "|" + result.code);
            holder.subContent.setText(result.message);


            holder.statusIcon.setVisibility(View.VISIBLE);

            // Uses the same rule as the group flag: only an exact "SUCCESS" code gets the success
            // icon.
            if (!TextUtils.equals("SUCCESS", result.code)) {
                holder.statusIcon.setImageResource(R.drawable.garbero_fail_icon);
            } else {
                holder.statusIcon.setImageResource(R.drawable.garbero_success_icon);
            }

            // Indents each child row by 30dp, converted to pixels, so it sits under its group row.
            // It is reapplied on every bind.
            holder.itemView.setPadding(CommonUtils2.dpToPx(GarberoEnvAnalyzerActivity.this, 30.0F), 0, 0, 0);

            return holder.itemView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groups.get(groupPosition).results.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(GarberoEnvAnalyzerActivity.this).inflate(R.layout.garbero_analyzer_group_item, parent, false);
                holder = new ItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            // The icon follows the group's current expanded state, so it flips each time the group
            // is toggled.
            if (isExpanded) {
                holder.foldIcon.setImageResource(R.drawable.garbero_tools_unfold);
            } else {
                holder.foldIcon.setImageResource(R.drawable.garbero_tools_fold);
            }

            // The title and status are concatenated with no separator, for example "可选组件："
            // followed by "接入完成".
            holder.content.setText(groups.get(groupPosition).title + groups.get(groupPosition).status);


            holder.statusIcon.setVisibility(View.VISIBLE);

            if (groups.get(groupPosition).hasError) {
                holder.statusIcon.setImageResource(R.drawable.garbero_fail_icon);
            } else {
                holder.statusIcon.setImageResource(R.drawable.garbero_success_icon);
            }

            return holder.itemView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows can't be selected, so tapping them does nothing.
            return false;
        }
    }

    /**
     * A plain data holder per group. hasError starts false, and results accumulates in the order
     * the results arrived.
     */
    public static class GroupInfo {
        public String status; // 标识状态
        public String title; //标题
        public boolean hasError;//是否有问题，需要展开
        public String hint; //提示语
        public List<Detector.Result> results = new ArrayList<>();
    }

    /**
     * Only the itemView storage of RecyclerView.ViewHolder is used here. Group rows use content,
     * statusIcon and foldIcon. Child rows use content, subContent, statusIcon and hintView.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView content; //标题
        public ImageView statusIcon; //状态
        public TextView subContent; //子标题
        public TextView hintView; //提示语
        public ImageView foldIcon; // 折叠标记


        public ItemViewHolder(View itemView) {
            super(itemView);
            foldIcon = (ImageView) itemView.findViewById(R.id.collapseActionView);
            content = (TextView) itemView.findViewById(R.id.content);
            statusIcon = (ImageView) itemView.findViewById(R.id.status);
            subContent = (TextView) itemView.findViewById(R.id.sub_content);
            hintView = (TextView) itemView.findViewById(R.id.hint);
        }
    }

}

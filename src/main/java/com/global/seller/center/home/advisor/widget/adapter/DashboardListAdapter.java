/*
 * Shows dashboard metrics as a flat list of DashboardData rows, in which group title rows and
 * metric rows are mixed and told apart by each row's isTitle flag. getItemViewType maps that flag
 * to a title or item type. onCreateViewHolder inflates a title layout or builds a MetricsCard, and
 * onBindViewHolder fills the title text from the group data or the card from the sub-item data.
 * When the RecyclerView uses a GridLayoutManager, title rows take two spans and metric rows take
 * one. Taps on metric rows go to the listener with the full list, the item and its position.
 */
package com.global.seller.center.home.advisor.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.advisor.data.DashboardCategoryItem;
import com.global.seller.center.home.advisor.data.DashboardCategorySubItem;
import com.global.seller.center.home.advisor.data.DashboardData;
import com.global.seller.center.home.advisor.widget.MetricsCard;
import com.global.seller.center.home.advisor.widget.model.MetricCardValueType;

import com.global.seller.center.resources.R;

import java.util.ArrayList;
import java.util.List;

//数据的适配器，负责数据提供与界面布局
public class DashboardListAdapter extends RecyclerView.Adapter<DashboardListAdapter.AbsDashboardViewHolder> {

    public static final int VIEW_TYPE_TITLE = 0x9;

    public static final int VIEW_TYPE_ITEM = 0xa;

    /**
     * Shared by binding, view types and the span lookup; getItems hands out this same list object,
     * not a copy.
     */
    private List<DashboardData> dashboardItems = new ArrayList<DashboardData>();

    private DashboardItemClickListener itemClickListener;

    private void clearClickedState() {
        for (int i = 0; i < dashboardItems.size(); i++) {
            dashboardItems.get(i).clicked = false;
        }
    }

    /**
     * Passes the live list along with the tapped item; the adapter itself changes no clicked flag
     * on a tap.
     */
    private void onItemClick(int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.clickItem(dashboardItems, dashboardItems.get(position), position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DashboardListAdapter.AbsDashboardViewHolder tempHolder, int position) {
        if (position < 0 || position >= dashboardItems.size()) {
            return;
        }

        //判断当前索引的条目类型 - 分组标题
        if (dashboardItems.get(position).isTitle) {
            DashboardCategoryItem target = dashboardItems.get(position).originalGroupData;

            //空的检查
            if (target == null) {
                return;
            }

            //判断ViewHolder
            if (tempHolder instanceof DashboardListAdapter.DashboardItemTitleViewHolder) {
                //文字更新
                ((DashboardItemTitleViewHolder) tempHolder).titleView.setText(target.label);
            }

        } else { //分组子项的UI更新
            // Only metric rows get a tap handler; title rows always use the title holder type, so
            // a title holder never carries one.
            tempHolder.itemView.setOnClickListener((view) -> {
                onItemClick(position, view);
            });
            //判断子项的UI
            if (tempHolder instanceof DashboardListAdapter.DashboardItemViewHolder) {
                DashboardCategorySubItem target = dashboardItems.get(position).originalSubItemData;

                //空的检查
                if (target == null) {
                    return;
                }

                View itemView = tempHolder.itemView;

                if (!(itemView instanceof MetricsCard)) {
                    return;
                }

                MetricsCard metricsCard = (MetricsCard) itemView;

                metricsCard.setImage(target.imgUrl);

                // A null or unknown numberType is shown like a plain number.
                metricsCard.setValue(target.value, MetricCardValueType.parse(target.numberType, MetricCardValueType.Double));

                metricsCard.setTitle(target.label);

                // A null comparison becomes "0" in the sub-item itself and shows 0 percent; an
                // unreadable value such as "n/a" makes parseDouble throw and hides the percent
                // view.
                try {
                    if (target.comparison == null) {
                        target.comparison = "0";
                    }

                    metricsCard.setPercentValue(Double.parseDouble(target.comparison));
                    metricsCard.showPercentView(true);
                } catch (Exception e) {
                    metricsCard.showPercentView(false);
                }
            }
        }
    }

    /**
     * Any type other than the title type builds a metric card, including the -1 returned for an
     * out-of-range position.
     */
    @NonNull
    @Override
    public DashboardListAdapter.AbsDashboardViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        //分组标题
        if (viewType == VIEW_TYPE_TITLE) {
            return new DashboardListAdapter.DashboardItemTitleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_dashboard_item_title, viewGroup, false));
        } else {
            //子类创建
            return new DashboardListAdapter.DashboardItemViewHolder(new MetricsCard(viewGroup.getContext()));
        }
    }

    public void setData(List<DashboardData> newItems) {

        //判断数据的有效性
        if (newItems == null) {
            return;
        }

        //更新数据
        dashboardItems.clear();
        dashboardItems.addAll(newItems);

        //通知界面更新
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dashboardItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        //检查数据
        if (position < 0 || position >= dashboardItems.size()) {
            // -1 matches no type constant, so onCreateViewHolder treats it as a metric row.
            return -1;
        }

        return dashboardItems.get(position).isTitle ? VIEW_TYPE_TITLE : VIEW_TYPE_ITEM;
    }

    public void setItemClickListener(DashboardItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Returns the adapter's own raw list; changes made through it reach the adapter without any
     * notify call, so the view is not redrawn until some notify call runs.
     */
    public static List getItems(DashboardListAdapter adapter) {
        return adapter.dashboardItems;
    }

    //处理单行标题
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        //空的检查
        if (recyclerView == null) {
            return;
        }

        // The span lookup only applies to grid layouts; with any other layout manager, titles are
        // laid out like other rows.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager == false) {
            return;
        }

        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

        //告知界面布局占比处理
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (dashboardItems.get(position).isTitle) {
                    return 2;
                }

                return 1;
            }
        });
    }

    public static final class DashboardItemTitleViewHolder extends DashboardListAdapter.AbsDashboardViewHolder {

        public TextView titleView;

        public DashboardItemTitleViewHolder(@NonNull View itemView) {
            super(itemView);

            //找控件
            titleView = itemView.findViewById(R.id.dashboard_item_group_title);
        }
    }

    public static final class DashboardItemViewHolder extends DashboardListAdapter.AbsDashboardViewHolder {

        public DashboardItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the full row list, the tapped metric item and its position in that list, and that
     * position counts title rows too.
     */
    public interface DashboardItemClickListener {
        void clickItem(List<DashboardData> dataList, DashboardData target, int position);
    }

    //抽象的条目UI，分为分组标题和子条目
    public static abstract class AbsDashboardViewHolder extends RecyclerView.ViewHolder {
        public AbsDashboardViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}

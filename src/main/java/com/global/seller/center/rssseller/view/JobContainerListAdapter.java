/*
 * Shows job containers as a flattened list. Each container row is followed, when the container is
 * expanded, by its JobItem rows and, if pendingToPick is set, by one operation row with edit and
 * unpack buttons. getItemCount, getItemAt and getContainerAt each walk dataList by this same rule,
 * and getItemViewType derives the types 0, 1 and 2 from getItemAt, so all four must change
 * together. Tapping a container row expands it alone or collapses it. Edit and unpack taps go to
 * the OnClickListener along with the container stored in the button's tag.
 */
package com.global.seller.center.rssseller.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.rssseller.beans.JobContainer;
import com.global.seller.center.rssseller.beans.JobItem;
import com.shop.sellercenter.R;

import java.util.List;

import holder.JobItemHolder;

/**
 * job detail container list adapter
 */
public class JobContainerListAdapter extends BaseAdapter<JobContainer> implements View.OnClickListener {
    /**
     * When null, edit and unpack taps are ignored.
     */
    public OnClickListener mClickListener;
    /**
     * Adds one operation row after each expanded container. Setting it does not notify the
     * adapter.
     */
    public boolean pendingToPick;

    public void setOperationClickListener(OnClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void setPendingToPick(boolean pendingToPick) {
        this.pendingToPick = pendingToPick;
    }

    /**
     * Maps an adapter position to a JobContainer, a JobItem, or null for an operation row or a
     * position past the end. Take container A, expanded with 2 items, then container B, with
     * pendingToPick true. Position 0 is A, 1 and 2 are A's items, 3 is null (the operation row),
     * and 4 is B.
     */
    public final Object getItemAt(int position) {
        for (JobContainer container : dataList) {
            // The pre-decrement uses up the container's own row; reaching -1 means this container.
            // For position 4 in the example, A leaves 3.
            if (--position < 0) {
                return container;
            }
            if (container.expand) {
                List<JobItem> jobItems = container.items;
                // With null items, an expanded container counts only its own row and the operation
                // row, matching getItemCount.
                if (jobItems != null) {
                    int itemsCount = jobItems.size();
                    if (position < itemsCount) {
                        return jobItems.get(position);
                    } else {
                        // For position 4 in the example, 3 minus 2 items leaves 1, and the
                        // operation-row decrement below then leaves 0 for container B.
                        position -= itemsCount;
                    }
                }
                //操作选项
                if (pendingToPick && --position < 0) {
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Returns the container that owns a position, whether the position is its own row, one of its
     * items, or its operation row. For position 3 in the example above, A leaves 2, and 2 is below
     * 3 (1 operation row plus 2 items), so A is returned.
     */
    public final JobContainer getContainerAt(int position) {
        for (JobContainer container : dataList) {
            if (--position < 0) {
                return container;
            }
            if (container.expand) {
                List<JobItem> jobItems = container.items;
                int itemsCount = pendingToPick ? 1 : 0;
                //plus one button
                if (jobItems != null) {
                    itemsCount += jobItems.size();
                }
                if (position >= itemsCount) {
                    position -= itemsCount;
                } else {
                    return container;
                }
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Operation rows are bound to their owning container so that both buttons carry it in
        // their tags. All other rows are bound to the object getItemAt returns.
        if (holder instanceof OperationViewHolder) {
            ((OperationViewHolder) holder).bindItem(getContainerAt(position));
        } else {
            holder.bindItem(getItemAt(position));
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // These view types match getItemViewType: 1 is an item, 2 is an operation row, and
        // anything else is a container.
        if (viewType == 1) {
            return new JobItemViewHolder(inflater.inflate(R.layout.item_job_details_item_view, parent, false));
        } else if (viewType == 2) {
            OperationViewHolder holder = new OperationViewHolder(inflater.inflate(R.layout.item_job_details_container_operation_view, parent, false));
            // The adapter itself handles these clicks and tells the buttons apart by id in
            // onClick.
            OperationViewHolder.getEditButton(holder).setOnClickListener(this);
            OperationViewHolder.getUnpackButton(holder).setOnClickListener(this);
            return holder;
        } else {
            View view = inflater.inflate(R.layout.item_job_details_container_view, parent, false);
            // The whole container row is the tap target for expanding and collapsing.
            view.setOnClickListener(this);
            return new JobContainerViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        List<JobContainer> data;
        if ((data = dataList).isEmpty()) {
            return 0;
        }
        int itemCount = 0;
        for (JobContainer container : data) {
            // Every container contributes its own row, whether expanded or not.
            itemCount++;
            if (container.expand) {
                List<JobItem> jobItems = container.items;
                if (jobItems != null) {
                    itemCount += jobItems.size();
                }
                if (pendingToPick) {
                    itemCount++;
                }
            }
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // A null result means the operation row and gives type 2.
        Object item = getItemAt(position);
        if (item instanceof JobItem) {
            return 1;
        } else if (item instanceof JobContainer) {
            return 0;
        } else {
            // operation row (edit / unpack)
            return 2;
        }
    }

    @Override
    public void onClick(View v) {
        // Tags are set in bindItem. Views without a JobContainer tag, such as a container row
        // bound to null, are ignored.
        Object tag = v.getTag(R.id.object);
        if (!(tag instanceof JobContainer)) {
            return;
        }
        JobContainer container = (JobContainer) tag;
        if (v.getId() == R.id.btn_container_unpack) {
            if (mClickListener != null) {
                mClickListener.onUnpackClick(container);
            }
        } else if (v.getId() == R.id.btn_container_edit) {
            if (mClickListener != null) {
                mClickListener.onEditClick(container);
            }
        } else {
            // The new state is read before every flag is cleared. Tapping the open container
            // therefore closes it (newExpand is false), and tapping another container opens only
            // that one.
            boolean newExpand = !container.expand;
            List<JobContainer> containerList = dataList;
            for (int i = 0; i < containerList.size(); i++) {
                containerList.get(i).expand = false;
            }
            container.expand = newExpand;
            // A full refresh is used because the row count and the positions of several containers
            // change at once.
            notifyDataSetChanged();
        }
    }

    public interface OnClickListener {

        void onEditClick(JobContainer container);

        void onUnpackClick(JobContainer container);
    }

    public static class OperationViewHolder extends BaseViewHolder<JobContainer> {
        /**
         * "编辑"按钮
         */
        public final View editButton;
        /**
         * "开箱"按钮
         */
        public final View unpackButton;

        public OperationViewHolder(@NonNull View itemView) {
            super(itemView);
            editButton = itemView.findViewById(R.id.btn_container_edit);
            unpackButton = itemView.findViewById(R.id.btn_container_unpack);
        }

        public static View getEditButton(OperationViewHolder holder) {
            return holder.editButton;
        }

        public static View getUnpackButton(OperationViewHolder holder) {
            return holder.unpackButton;
        }

        @Override
        public void bindItem(JobContainer container) {
            // These tags are what onClick reads to find the container for an edit or unpack tap.
            editButton.setTag(R.id.object, container);
            unpackButton.setTag(R.id.object, container);
        }
    }

    public static class JobContainerViewHolder extends BaseViewHolder<JobContainer> {

        /**
         * Container ID text
         */
        public final TextView idText;
        /**
         * Item Count of Container Text
         */
        public final TextView itemCountText;

        /**
         * Expand / collapse arrow image
         */
        public final ImageView arrowImage;


        public JobContainerViewHolder(@NonNull View itemView) {
            super(itemView);
            idText = itemView.findViewById(R.id.tv_job_container_id);
            itemCountText = itemView.findViewById(R.id.tv_job_container_item_count);
            arrowImage = itemView.findViewById(R.id.iv_job_container_arrow);
        }

        @Override
        public void bindItem(JobContainer container) {
            //保存容器
            itemView.setTag(R.id.object, container);
            if (container == null) {
                itemView.setVisibility(View.GONE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            Context context = itemView.getContext();
            if (container.expand) {
                idText.setTextColor(context.getResources().getColor(R.color.global_rssseller_job_container_selected));
                itemCountText.setTextColor(context.getResources().getColor(R.color.global_rssseller_job_container_selected));
                arrowImage.setImageResource(R.drawable.ic_rssseller_arrow_up);
            } else {
                idText.setTextColor(context.getResources().getColor(R.color.global_rssseller_job_container_unselect));
                itemCountText.setTextColor(context.getResources().getColor(R.color.global_rssseller_job_container_unselect));
                arrowImage.setImageResource(R.drawable.ic_rssseller_arrow_down);
            }
            idText.setText(context.getString(R.string.global_rssseller_container_id, container.id));
            List<JobItem> jobItems = container.items;
            // The count is the sum of qtyFulfilled across items, not the number of items, and null
            // items count as 0. Items of 3 and 2 show 5.
            int itemCount = 0;
            if (jobItems != null && !jobItems.isEmpty()) {
                for (JobItem item : jobItems) {
                    itemCount += item == null ? 0 : item.qtyFulfilled;
                }
            }
            itemCountText.setText(context.getString(R.string.global_rssseller_job_item_items_count, itemCount));
        }
    }

    public static class JobItemViewHolder extends JobItemHolder {

        public JobItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // The 0.5dp top margin is applied to the params the row got from inflation with its
            // parent.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = DisplayUtils.dpToPx(0.5f);
            }
        }

        @Override
        public void bindItem(JobItem item) {
            // The parent holder binds first, including with a null item. The quantity line is then
            // overwritten with the formatted fulfilled count.
            super.bindItem(item);
            if (item == null) {
                itemView.setVisibility(View.GONE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            Context context = itemView.getContext();
            qtyText.setText(context.getString(R.string.global_rssseller_job_item_items_count, item.qtyFulfilled));
        }
    }

}

/*
 * Pages through growth-center tasks one per page, inflating each page fresh in instantiateItem and
 * binding it through TaskViewHolder. setTasks replaces the list and the enabled flag. Because
 * getItemPosition always returns POSITION_NONE, notifyDataSetChanged rebuilds every page. A tap on
 * a page's action button reads the task from the button's tag. It opens the app link when there is
 * one, and otherwise offers to copy the PC link to the clipboard. In both cases it then logs a
 * click event.
 */
package com.global.seller.center.home.widgets.growth_center;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import app.toast.ToastUtils2;

import com.global.seller.center.home.widgets.growth_center.bean.GrowthCenterCardTask;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dialog.AlertDialogs;
import service.ServiceLocator;
import tracking.AnalyticsTracker;

public class GrowthCenterCardTasksAdapter extends PagerAdapter implements View.OnClickListener {
    /**
     * The adapter's own copy of the tasks; getCount and binding read only this list.
     */
    public final List<GrowthCenterCardTask> tasks = new ArrayList<>();
    /**
     * Decides whether pending tasks get a clickable action button; the tasks layout passes its
     * login state here.
     */
    public boolean enabled;

    public void bindTask(@NonNull TaskViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.bindTask(enabled, tasks.get(position));
    }

    @NonNull
    public TaskViewHolder createTaskHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_item_growth_center_card_task, parent, false);
        TaskViewHolder holder = new TaskViewHolder(view);
        // Every page's action view shares this adapter as its click listener; onClick tells tasks
        // apart by the task bindTask stores in the view's tag.
        getActionView(holder).setOnClickListener(this);
        return holder;
    }

    private static TextView getActionView(TaskViewHolder holder) {
        return holder.actionView;
    }

    /**
     * A null or empty list leaves zero pages.
     */
    public void setTasks(boolean enabled, List<GrowthCenterCardTask> tasks) {
        this.enabled = enabled;
        this.tasks.clear();
        if (tasks != null && !tasks.isEmpty()) {
            this.tasks.addAll(tasks);
        }
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged,
        // so pages for replaced tasks are never left showing old content.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TaskViewHolder holder = createTaskHolder(container, 0);
        bindTask(holder, position);
        // Pages fill the pager's width and wrap their content's height.
        container.addView(holder.itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The page's root view is itself the key object, which isViewFromObject matches by
        // identity.
        return holder.itemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        // Acts only on the action button, and only when its tag holds a task.
        if (view.getId() == R.id.tv_growth_center_task_action && view.getTag() instanceof GrowthCenterCardTask) {
            GrowthCenterCardTask task = (GrowthCenterCardTask) view.getTag();
            // When an app link exists, it goes to the navigator service; otherwise a dialog offers
            // to copy the PC link.
            if (!TextUtils.isEmpty(task.actionUrlForApp)) {
                ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, task.actionUrlForApp);
            } else {
                // no app link: offer to copy the PC link
                new AlertDialogs.DialogBuilder(context).setMessage(context.getString(R.string.lazada_growth_center_go_to_pc))
                        .setPositiveButton(context.getString(R.string.lazada_growth_center_go_to_pc_positive), (dialog, which) -> {
                            // Takes the context from the clicked view at the time the button is
                            // pressed.
                            Context ctx = view.getContext();
                            ClipboardManager clipboardManager = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                            // The clip uses the PC link as both its label and its text.
                            clipboardManager.setPrimaryClip(ClipData.newPlainText(task.actionUrl, task.actionUrl));
                            ToastUtils2.showShortToastText(ctx, ctx.getString(R.string.lazada_btn_copy_tips_success));
                        })
                        .setNegativeButton(context.getString(R.string.lazada_growth_center_go_to_pc_negative), null)
                        .create().show();
            }
            // Logged after either branch; hasAppLink records "true" or "false" to show which path
            // the tap took.
            Map<String, String> map = new HashMap<>();
            map.put("hasAppLink", String.valueOf(!TextUtils.isEmpty(task.actionUrlForApp)));
            map.put("name", task.name);
            AnalyticsTracker.sendEventWithProperties("Page_homepage_v2",
                    "Page_homepagev2_growth_center_task_module_action_click",
                    map);
        }
    }

    public static class TaskViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView actionView;
        public final TextView progressView;

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_growth_center_task_name);
            actionView = itemView.findViewById(R.id.tv_growth_center_task_action);
            progressView = itemView.findViewById(R.id.tv_growth_center_task_progress);
        }

        /**
         * Stores the task on the action view first so that onClick can find it. Both branches set
         * visibility, padding, drawables, background, text color and enabled state, so nothing
         * from an earlier binding carries over.
         */
        public void bindTask(boolean enabled, GrowthCenterCardTask task) {
            actionView.setTag(task);
            nameView.setText(task.name);
            progressView.setText(task.progressDetails);
            // Status 1 shows a disabled green label with the done icon and no background; any
            // other status shows a button.
            if (task.status == 1) {
                actionView.setVisibility(View.VISIBLE);
                actionView.setPadding(0, 0, 0, 0);
                actionView.setText(R.string.lazada_growth_center_task_done);
                actionView.setTextColor(Color.parseColor("#2BB461"));
                actionView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_home_growth_center_card_task_done, 0, 0, 0);
                actionView.setCompoundDrawablePadding(DisplayUtils.dpToPxInt(4));
                actionView.setBackground(null);
                actionView.setEnabled(false);
            } else {
                actionView.setVisibility(View.VISIBLE);
                actionView.setBackgroundResource(R.drawable.background_common_button);
                int hPadding = DisplayUtils.dpToPxInt(12);
                int vPadding = DisplayUtils.dpToPxInt(6);
                actionView.setPadding(hPadding, vPadding, hPadding, vPadding);
                actionView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                // An empty button text falls back to the default string resource.
                if (TextUtils.isEmpty(task.button)) {
                    actionView.setText(R.string.lazada_growth_center_task_finish_now);
                } else {
                    actionView.setText(task.button);
                }
                // When the adapter is not enabled, the button is grayed out and disabled but stays
                // visible.
                if (!enabled) {
                    actionView.setTextColor(Color.parseColor("#ACB2C4"));
                    actionView.setEnabled(false);
                } else {
                    actionView.setTextColor(Color.WHITE);
                    actionView.setEnabled(true);
                }
            }
            // Sends an exposure event on every bind, which includes the page rebuilds that follow
            // each setTasks.
            AnalyticsTracker.sendExposureEvent("Page_homepage_v2", "Page_homepagev2_growth_center_task_module_item_exposure");
        }
    }
}

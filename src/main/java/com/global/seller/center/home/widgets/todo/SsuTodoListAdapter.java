package com.global.seller.center.home.widgets.todo;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;

import config.NavConfig;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.track.TrackUtil;
import app.seller.center.common.home.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SsuTodoListAdapter extends RecyclerView.Adapter<SsuTodoListAdapter.TodoViewHolder> {

    /**
     * The adapter's own list, which setDatas refills in place instead of keeping the caller's
     * list, so binding and getItemCount always read this instance.
     */
    private List<SsuTodoModel> items = new ArrayList<>();

    @NonNull
    @Override
    public TodoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_ssu_todo_item, parent, false);
        return new TodoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TodoViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        // Rejects a stale position: with three items only 0, 1 and 2 pass, and an empty list
        // rejects every position.
        if (position < 0 || position > (items.size() - 1)) {
            return;
        }
        final SsuTodoModel todo = items.get(position);
        if (null == todo) {
            return;
        }
        // Failure is tested before success, and a status matching neither, such as INIT or null,
        // gets the pending look. Every branch sets both backgrounds and the visibility of both
        // numberView and statusImageView, so a recycled holder never keeps the previous row's
        // state.
        if (isFailedStatus(todo)) {//失败
            holder.statusBgView.setImageResource(R.color.todo_error_color);
            holder.itemBgView.setBackgroundResource(R.drawable.todo_dont_circle_rec_bg);
            holder.numberView.setVisibility(View.GONE);
            holder.statusImageView.setVisibility(View.VISIBLE);
            holder.statusImageView.setImageResource(R.drawable.ssu_todo_false);
            holder.numberView.setText(position + 1 + "");
        } else if (isSuccessStatus(todo)) {//成功
            holder.statusImageView.setVisibility(View.VISIBLE);
            holder.statusImageView.setImageResource(R.drawable.todo_done);
            holder.statusBgView.setImageResource(R.color.todo_success_color);
            holder.itemBgView.setBackgroundResource(R.drawable.green_color_circle_rec_bg);
            holder.numberView.setVisibility(View.GONE);
        } else {//待进行
            holder.statusBgView.setImageResource(R.color.todo_error_color);
            holder.itemBgView.setBackgroundResource(R.drawable.todo_dont_circle_rec_bg);
            holder.numberView.setVisibility(View.VISIBLE);
            holder.statusImageView.setVisibility(View.GONE);
            // The shown number is one-based, so the item at position 2 shows 3.
            holder.numberView.setText(position + 1 + "");
        }

        holder.titleView.setText(todo.name);
        holder.actionNameView.setText(todo.actionName);
        // A new listener is set on every bind, so a recycled row always acts on the entry it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (todo == null) {
                    return;
                }
                // The tracking event carries only the entry's type and is sent on every tap, even
                // when the type matches none of the routes below.
                Map<String, String> trackMap = new HashMap<>();
                trackMap.put("type", todo.type);
                TrackUtil.trackEvent("Page_homepage", "todoDetail", trackMap);
                // Types are compared as strings. 100 opens account settings with biz_from set to
                // home_todo. 200, 300 and 400 open the add-address, ID and bank verification, and
                // add-product paths. Any other type does nothing after tracking. Each URI uses
                // NavConfig's scheme and host with a fixed path.
                if ("100".equals(todo.type)) {
                    Dragon.navigation(AppContextHolder.getContext(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/profile/accountsetting")).thenExtra().putString("biz_from", "home_todo").start();
                } else if ("200".equals(todo.type)) {
                    Dragon.navigation(AppContextHolder.getContext(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/onboarding/addAddress")).start();
                } else if ("300".equals(todo.type)) {
                    Dragon.navigation(AppContextHolder.getContext(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/onboarding/verify_id_bank")).start();
                } else if ("400".equals(todo.type)) {
                    Dragon.navigation(AppContextHolder.getContext(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/lightpublish/addproduct")).start();
                }
            }
        });

    }

    private boolean isSuccessStatus(SsuTodoModel data) {
        return TextUtils.equals(data.workFlowStatus, SsuTodoModel.STATUS_TODO_SUCCESS)
                || TextUtils.equals(data.workFlowStatus, SsuTodoModel.STATUS_TODO_SUCCESS_APPROVED)
                || TextUtils.equals(data.workFlowStatus, SsuTodoModel.STATUS_TODO_SUCCESS_BPMS_PENDING)
                || TextUtils.equals(data.workFlowStatus, SsuTodoModel.STATUS_TODO_SUCCESS_TOTOFINISH);
    }

    private boolean isPendingStatus(SsuTodoModel data) {
        return TextUtils.equals(data.workFlowStatus, SsuTodoModel.STATUS_TODO_PENDEING);
    }

    /**
     * True for the two BPMS reject and terminate constants; binding checks this before
     * isSuccessStatus.
     */
    private boolean isFailedStatus(SsuTodoModel data) {
        return TextUtils.equals(data.workFlowStatus, SsuTodoModel.STATUS_TODO_FAILED_REJECT)
                || TextUtils.equals(data.workFlowStatus, SsuTodoModel.STATUS_TODO_FAILED_TERMINATED);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null argument is ignored and keeps the current rows. Otherwise the entries are copied into
     * items and the whole list is rebound, so an empty list clears the rows.
     */
    public void setDatas(List<SsuTodoModel> params) {
        if (params == null) {
            return;
        }
        items.clear();
        items.addAll(params);
        notifyDataSetChanged();
    }


    /**
     * Looks up the row's child views once, when the row is created, so binding only sets their
     * content.
     */
    public static class TodoViewHolder extends RecyclerView.ViewHolder {

        public ImageView statusBgView;
        public TextView titleView;
        public TextView actionNameView;
        public TextView numberView;
        public ImageView statusImageView;
        public View itemBgView;

        public TodoViewHolder(@NonNull View itemView) {
            super(itemView);
            statusBgView = itemView.findViewById(R.id.ssu_todo_item_status_bg);
            statusImageView = itemView.findViewById(R.id.ssu_todo_item_status_img);
            titleView = itemView.findViewById(R.id.ssu_todo_item_title);
            actionNameView = itemView.findViewById(R.id.ssu_todo_item_action_name);
            numberView = itemView.findViewById(R.id.ssu_todo_item_number);
            itemBgView = itemView.findViewById(R.id.ssu_todo_item_bg);
        }
    }
}

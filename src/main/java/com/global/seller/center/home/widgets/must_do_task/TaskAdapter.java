/*
 * Fills a list of must-do tasks, one inflated row each, with an icon, a title, a description and
 * an action button. setData stores the caller's list by reference, numbers each task's localIndex
 * from 1 and asks the list to redraw. A tap on a row's button sends the view, the task object and
 * the code 112 to the widget's click listener. A null list counts as zero rows.
 */
package com.global.seller.center.home.widgets.must_do_task;

import com.global.seller.center.home.widgets.must_do_task.old.MustDoTaskEntity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.shop.sellercenter.R;
import com.taobao.phenix.intf.Phenix;

import java.util.List;

public class TaskAdapter extends BaseAdapter {
    public List<MustDoTaskEntity.Task> mTasks;
    public WidgetClickListener onClickListener;

    public TaskAdapter(WidgetClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked for a position in it.
        return mTasks == null ? 0 : mTasks.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed here; tasks reach the listener only through the action button's
        // callback.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_task_item_layout, parent, false);

        // 图标
        ImageView icon = v.findViewById(R.id.icon);
        // 标题
        TextView title = v.findViewById(R.id.title);
        // 描述
        TextView desc = v.findViewById(R.id.desc);
        // 按钮
        TextView action = v.findViewById(R.id.action_btn);

        // Position comes from the adapter range, so it is within 0 to getCount()-1 of a non-null
        // list.
        MustDoTaskEntity.Task item = mTasks.get(position);

        title.setText(item.title);
        desc.setText(item.desc);
        action.setText(item.btnText);

        // The task object itself, not its position, is handed to the listener.
        action.setOnClickListener(view -> onClickListener.onClick(view, item, 112));

        Phenix.instance().load(item.iconUrl).into(icon, 1F);

        return v;
    }

    public void setData(List<MustDoTaskEntity.Task> data) {
        mTasks = data;
        if (mTasks != null) {
            for (int index = 0; index<mTasks.size(); index++){
                // The entities are changed in place to carry a 1-based position: the first task
                // gets 1, the second 2.
                mTasks.get(index).localIndex = index + 1;
            }
        }

        // The redraw is requested even when data is null, which clears the list.
        this.notifyDataSetChanged();
    }

}

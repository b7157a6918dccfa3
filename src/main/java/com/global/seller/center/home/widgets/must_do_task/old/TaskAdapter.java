/*
 * List adapter that renders MustDoTaskEntity.Task rows into the home task item layout and forwards
 * button taps to the widget's click listener. setData stores the list, numbers each task from 1 in
 * localIndex and refreshes the list view; getView then reads rows from that same list by position.
 */
package com.global.seller.center.home.widgets.must_do_task.old;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.taobao.phenix.intf.Phenix;

import app.resources.ResourceIds;

import java.util.List;

public class TaskAdapter extends BaseAdapter {

    public List<MustDoTaskEntity.Task> mTasks;

    public WidgetClickListener onClickListener;

    public TaskAdapter(WidgetClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is not asked for rows before setData supplies
        // data.
        return mTasks == null ? 0 : mTasks.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row instead of reusing convertView.
        View convertView1 = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutRes2.home_task_item_layout, parent, false);

        ImageView icon = convertView1.findViewById(ResourceIds.IdRes2.icon);
        TextView title = convertView1.findViewById(ResourceIds.IdRes2.title);
        TextView desc = convertView1.findViewById(ResourceIds.IdRes2.desc);
        TextView btn = convertView1.findViewById(ResourceIds.IdRes2.action_btn);

        MustDoTaskEntity.Task item = mTasks.get(position);

        title.setText(item.title);
        desc.setText(item.desc);
        btn.setText(item.btnText);
        // The tap passes the task itself and the fixed value 112 to the widget listener.
        btn.setOnClickListener(view ->
                onClickListener.onClick(view, item, 112));

        Phenix.instance().load(item.iconUrl).into(icon, 1.0f);
        return convertView1;
    }

    public void setData(List<MustDoTaskEntity.Task> data) {
        mTasks = data;

        if (mTasks != null && mTasks.size() > 0) {
            for (int i = 0; i < mTasks.size(); i++) {
                // Positions are stored 1-based, so the third task gets localIndex 3; the items of
                // the list passed in are changed in place.
                mTasks.get(i).localIndex = 1 + i;
            }
        }
        notifyDataSetChanged();
    }
}

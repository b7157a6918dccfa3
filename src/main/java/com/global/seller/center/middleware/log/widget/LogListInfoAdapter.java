/*
 * ListView adapter that shows LogEntry rows, each drawn in the entry's own text colour. Single
 * additions are prepended, so the newest entry sits at position 0. Callers either push one entry
 * with addLog or replace the whole content with addLogList. Each change calls
 * notifyDataSetChanged, so these methods belong on the UI thread.
 */
package com.global.seller.center.middleware.log.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class LogListInfoAdapter extends BaseAdapter {
    private List<LogEntry> mInfo = new ArrayList<>();
    private Context mContext;

    public LogListInfoAdapter(Context context) {
        mContext = context;
    }

    public void addLog(LogEntry log) {
        // Inserted at index 0 so the latest log appears at the top of the list.
        mInfo.add(0, log);
        this.notifyDataSetChanged();
    }

    public void addLogList(List<LogEntry> logs) {
        // Replaces rather than merges: the old rows are dropped and the given list's entries are
        // copied in. Later changes to the caller's list show only after another call.
        mInfo.clear();
        mInfo.addAll(0, logs);
        this.notifyDataSetChanged();
    }

    public void cleanData() {
        mInfo.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mInfo.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogListInfoAdapter.ViewHolder holder;
        // Rows are inflated once and then recycled, and the ViewHolder stored as the view tag
        // avoids repeated findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.debug_widget_info_item, parent, false);
            holder = new ViewHolder();
            holder.logText = (TextView) convertView.findViewById(R.id.tv_log);
            convertView.setTag(holder);
        } else {
            holder = (LogListInfoAdapter.ViewHolder) convertView.getTag();
        }
        holder.logText.setTextColor(mInfo.get(position).getColor());
        holder.logText.setText(mInfo.get(position).getText());
        return convertView;
    }

    @Override
    public LogEntry getItem(int position) {
        return mInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public class ViewHolder {
        public TextView logText;
    }

}

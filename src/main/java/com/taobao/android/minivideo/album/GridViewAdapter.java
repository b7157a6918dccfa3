/*
 * Feeds a GridView one cell per VideoInfo in a shared list, showing each entry's frame bitmap and
 * its duration as minutes and seconds. The list is held by reference, so the owner appends items
 * and calls notifyDataSetChanged, and getCount and getItem read it live. Cells are recycled
 * through a ViewHolder kept in the view tag, so child lookups by id happen only when a cell is
 * first inflated.
 */
package com.taobao.android.minivideo.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.ResourceIds;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class GridViewAdapter extends BaseAdapter {
    public Context mContext;
    /**
     * Same list object the caller passed in, not a copy, so the caller's additions appear after
     * the next data-set notification.
     */
    public List<VideoInfo> videoInfos;

    public GridViewAdapter(Context c, List<VideoInfo> videoInfos) {
        mContext = c;
        this.videoInfos = videoInfos;
    }

    public int getCount() {
        return videoInfos.size();
    }

    public Object getItem(int position) {
        return videoInfos.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids change if items move within the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflate and look up child views only for a fresh cell; a recycled cell already carries
        // its holder in its tag.
        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutIds.gridview_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(ResourceIds.ViewIds.img);
            holder.textView = (TextView) convertView.findViewById(ResourceIds.ViewIds.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.imageView.setImageBitmap(videoInfos.get(position).frame);

        // duration is a millisecond string, and integer division drops the remainder: "125999"
        // becomes 125 seconds. A null duration shows as zero; a non-numeric one throws
        // NumberFormatException.
        long totalSeconds = videoInfos.get(position).duration == null ? 0 : Long.parseLong(videoInfos.get(position).duration + "") / 1000;
        long minute = TimeUnit.SECONDS.toMinutes(totalSeconds);
        // Seconds left after whole minutes: 125 seconds gives minute 2 and second 5.
        long second = TimeUnit.SECONDS.toSeconds(totalSeconds) - TimeUnit.MINUTES.toSeconds(minute);

        // Minutes are space-padded to width two and seconds zero-padded, so 125 seconds renders as
        // " 2:05".
        String msg = String.format("%2d", minute) + ":" + (second < 10 ? ("0" + second) : second);
        holder.textView.setText(msg);
        return convertView;
    }

    public static class ViewHolder {
        public ImageView imageView;
        public TextView textView;
    }
}

/*
 * Shows a list of VideoInfo entries as a grid, one cell per entry, with the thumbnail bitmap and a
 * minutes:seconds duration label. The list is held by reference and not copied, so a caller that
 * appends to it and then calls notifyDataSetChanged sees the new entries. Cells are reused through
 * a ViewHolder kept in each view's tag.
 */
package com.alibaba.garbero.embed.video.album;

import com.taobao.android.minivideo.album.VideoInfo;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.shop.sellercenter.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class GridViewAdapter extends BaseAdapter {
    private Context mContext;
    public List<VideoInfo> videoInfos;

    public GridViewAdapter(Context context, List<VideoInfo> videoInfos) {
        mContext = context;
        this.videoInfos = videoInfos;
    }


    @Override
    public int getCount() {
        return videoInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return videoInfos.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewAdapter.ViewHolder holder = null;
        // A cell is inflated only when no recycled view is offered. Otherwise the holder comes
        // back from the tag, so the tag must be set on every new cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.garbero_gridview_item, null);
            holder = new GridViewAdapter.ViewHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.trv_img);
            holder.durationText = (TextView) convertView.findViewById(R.id.trv_text);
            convertView.setTag(holder);
        } else {
            holder = (GridViewAdapter.ViewHolder) convertView.getTag();
        }
        try {
            holder.thumbnail.setImageBitmap(videoInfos.get(position).frame);

            // duration is turned into text and parsed as milliseconds, and seconds receives the
            // whole minutes; for example, 125400 ms gives 125 s and then 2.
            long seconds = TimeUnit.SECONDS.toMinutes(Long.parseLong(videoInfos.get(position).duration + "") / 1000);
            // minutes receives the leftover seconds: 125 - 120 = 5.
            long minutes = TimeUnit.SECONDS.toSeconds(Long.parseLong(videoInfos.get(position).duration + "") / 1000) - TimeUnit.MINUTES.toSeconds(seconds);

            StringBuilder sb = new StringBuilder();
            // %2d pads the minute part to two characters with a space, and a second part below 10
            // gets a leading zero, so the example prints " 2:05".
            sb.append(String.format("%2d", seconds)).append(":").append((minutes < 10) ? "0" + minutes : minutes);

            holder.durationText.setText(sb + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;

    }

    /**
     * 缓存条目中的视图，便于复用
     */
    public static class ViewHolder {
        public ImageView thumbnail;
        public TextView durationText;
    }
}

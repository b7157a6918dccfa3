/*
 * Holds the cover, title and action button of one live-list row and fills them from a LiveItem in
 * bind. The views are looked up once in the constructor, so each rebind of a recycled row only
 * sets values.
 */
package com.zalnotra.live.anchor.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.live.anchor.model.LiveItem;
import com.zalnotra.live.anchor.model.StreamInfo;
import com.zalnotra.live.anchor.utils.Constants;

import app.live.common.AppResourceIds;

public class LiveInfoVH extends RecyclerView.ViewHolder {

    private TUrlImageView coverView;
    private TextView titleView;
    private Button actionButton;
    private String streamUrl;
    public LiveInfoVH(View itemView) {
        super(itemView);
        coverView = (TUrlImageView) itemView.findViewById(AppResourceIds.ViewIds.laz_anchor_live_cover);
        titleView = (TextView) itemView.findViewById(AppResourceIds.ViewIds.laz_anchor_live_title);
        actionButton = (Button) itemView.findViewById(AppResourceIds.ViewIds.laz_anchor_live_btn);
    }

    public void bind(LiveItem liveItem) {
        // Prefers the 16:9 cover and uses the 1:1 URL whenever the 16:9 one is null or empty, even
        // if the 1:1 URL is empty too.
        if (!TextUtils.isEmpty(liveItem.ratio_16_9)) {
            coverView.setImageUrl(liveItem.ratio_16_9);
        } else {
            coverView.setImageUrl(liveItem.ratio_1_1);
        }

        titleView.setText(liveItem.title);

        StreamInfo streamInfo = liveItem.streamInfo;
        // When streamInfo is null the field is not cleared, so a recycled holder keeps the URL
        // from the item it showed before.
        if (streamInfo != null) {
            streamUrl = streamInfo.inputStreamUrl;
        }

        // Calling equals on the constant keeps a null roomStatus from throwing; null and every
        // status other than Notice get "end".
        if (Constants.ROOM_NOTICE_STATUS.equals(liveItem.roomStatus)) {
            //提醒状态
            actionButton.setText("start");
        } else {
            actionButton.setText("end");
        }
    }
}

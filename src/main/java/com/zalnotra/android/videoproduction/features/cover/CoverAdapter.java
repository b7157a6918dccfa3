/*
 * Shows video frame bitmaps as cover choices, sized from an aspect ratio, and outlines the
 * selected one. The first frame starts selected. The adapter tracks the current pick in
 * selectFremeInfo and mirrors it in each frame's isSelected flag. A tap moves that flag, reports
 * the position through CoverItemClick and redraws every row.
 */
package com.zalnotra.android.videoproduction.features.cover;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.ui.seekLine.ClipVideoFrameAdapter;
import com.zalnotra.android.videoproduction.utils.ImageLoader;
import com.zalnotra.android.videosdk.utils.UiUtils;

import java.util.List;

public class CoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ClipVideoFrameAdapter.FrameInfo> bitmapList;
    private double ratio;
    private CoverItemClick coverItemClick;
    /**
     * Points at the frame whose isSelected is set, so a new pick can clear it without scanning the
     * list.
     */
    private ClipVideoFrameAdapter.FrameInfo selectFremeInfo;

    public CoverAdapter(double ratio, List<ClipVideoFrameAdapter.FrameInfo> bitmapList, CoverItemClick coverItemClick){
        this.ratio = ratio;
        this.bitmapList = bitmapList;
        this.coverItemClick = coverItemClick;
        // The list must hold at least one frame, because the first frame is marked selected before
        // any row is drawn.
        selectFremeInfo = bitmapList.get(0);
        selectFremeInfo.isSelected = true;
    }

    @Override
    public int getItemCount() {
        return bitmapList != null ? bitmapList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CoverItemVH vh = (CoverItemVH) holder;
        vh.onBind(bitmapList.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cover_item,parent,false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A ratio of 0 keeps the inflated layout size. Otherwise the height is fixed at 60dp and
        // the width is the height times ratio. For example, at 3 px per dp the height is 180 px
        // and a ratio of 0.5625 gives a width of 101 px after truncation.
        if (this.ratio != 0) {
            lp.height = UiUtils.dpToPx(view.getContext(), 60.f);
            lp.width = (int) (lp.height * ratio);
        }
        view.setLayoutParams(lp);
        return new CoverItemVH(view);
    }

    public class CoverItemVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CoverItemVH(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public void onBind(ClipVideoFrameAdapter.FrameInfo frameInfo){
            TUrlImageView cover = itemView.findViewById(R.id.cover);
            if (frameInfo != null) {
                cover.setImageBitmap(frameInfo.bitmap);
                // The border color comes from isSelected: a visible color for the selected frame
                // and a fully transparent one (alpha 00) for the rest, so every row keeps the same
                // frame size.
                ImageLoader.setImageShapeFeatureInFloat(cover,1, Color.parseColor( frameInfo.isSelected ? "#1B5EE2" : "#00ffffff"),2f);
            }
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps change nothing, including the selection.
            if (coverItemClick != null) {
                int position = getAdapterPosition();
                // The tapped frame is flagged and the previous one cleared before selectFremeInfo
                // moves. notifyDataSetChanged then rebinds all rows, so both the old and the new
                // border repaint.
                bitmapList.get(position).isSelected = true;
                selectFremeInfo.isSelected = false;

                selectFremeInfo = bitmapList.get(position);
                coverItemClick.itemClick(position);
                notifyDataSetChanged();
            }
        }
    }

    public interface CoverItemClick{
        void itemClick(int position);
    }
}

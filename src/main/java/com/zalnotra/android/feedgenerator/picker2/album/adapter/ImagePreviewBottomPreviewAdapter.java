/*
 * Feeds a RecyclerView strip of thumbnails for the images held in mCheckedList, with at most one
 * of them highlighted. The caller keeps the strip in step through add, remove or replace, and
 * moves the highlight with setChecked. A tap on a thumbnail goes to an
 * AdapterView.OnItemClickListener, which can answer by calling setChecked with that position.
 */
package com.zalnotra.android.feedgenerator.picker2.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.feedgenerator.picker2.Pissarro;
import com.zalnotra.android.feedgenerator.picker2.adaptive.image.ImageOptions;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;
import com.zalnotra.android.feedgenerator.utils.CheckUtils;
import com.zalnotra.android.utils.TouchFeedbackUtils;
import com.shop.sellercenter.R;
import com.taobao.android.pissarro.album.view.BorderImageView;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewBottomPreviewAdapter extends RecyclerView.Adapter<ImagePreviewBottomPreviewAdapter.BottomViewHolder> {
    private ImageOptions mOptions = new ImageOptions.Builder()
            .asThembnail()
            .override(300, 300)
            .build();
    private List<MediaImage> mCheckedList = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Adapter position of the highlighted thumbnail, where -1 highlights none. It stores an index,
     * not an image, so add and remove never move it. After removing an earlier item, the highlight
     * lands on the image that used to follow.
     */
    private int mCheckedPostion = -1;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public ImagePreviewBottomPreviewAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void add(MediaImage mediaImage){
        mCheckedList.add(mediaImage);
        // The new image is appended, so its index is the size after adding, minus one; for
        // example, the fourth image gets index 3.
        notifyItemInserted(mCheckedList.size() - 1);
    }

    public int getChecked(){
        return mCheckedPostion;
    }

    @Override
    public int getItemCount() {
        // Reports 0 whenever CheckUtils.checkListIfValid rejects the list, so an invalid list
        // shows an empty strip.
        if(!CheckUtils.checkListIfValid(mCheckedList)){
            return 0;
        }
        return mCheckedList.size();
    }

    public void remove(MediaImage mediaImage){
        // The index is read before removal because notifyItemRemoved needs the position the item
        // had, and after remove the item can no longer be found.
        int indexOfItem = mCheckedList.indexOf(mediaImage);
        mCheckedList.remove(mediaImage);
        notifyItemRemoved(indexOfItem);
    }

    public void replace(List<MediaImage> mediaImages){
        // Keeps the caller's list by reference instead of copying it, so later add and remove
        // calls also change that list.
        mCheckedList = mediaImages;
        notifyDataSetChanged();
    }

    public void setChecked(int postion){
        mCheckedPostion = postion;
        // Rebinds everything because both the previously highlighted row and the new one must
        // redraw.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(BottomViewHolder holder, int position) {

        MediaImage mediaImage = mCheckedList.get(position);

        Pissarro.getImageLoader().display(mediaImage.getPath(), mOptions, holder.mImageView);

        // Only the row whose position equals mCheckedPostion is drawn as checked, and every other
        // bound row is cleared.
        holder.mImageView.setChecked(position == mCheckedPostion);
    }

    @Override
    public BottomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.laz_feed_generator_picker_album_preview_bottom_item, parent, false);
        return new BottomViewHolder(view);
    }

    public class BottomViewHolder extends RecyclerView.ViewHolder {
        public BorderImageView mImageView;
        public BottomViewHolder(View itemView) {
            super(itemView);
            mImageView = (BorderImageView) itemView.findViewById(R.id.bottom_image);
            TouchFeedbackUtils.addTouchFeedback(mImageView, true, false);

            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener != null){
                        // Passes a null parent, and the holder's current adapter position as both
                        // the position and the id.
                        mOnItemClickListener.onItemClick(null, v, getAdapterPosition(), getAdapterPosition());
                    }
                }
            });
        }

    }
}

/*
 * Drives a grid of media images in which the user can check images, each numbered in the order
 * picked, or tap one to preview it. mData holds every image, and mCheckedMediaImages holds the
 * checked ones in pick order. An image's number is its index in that list plus one, set in
 * onBindViewHolder and, for rows already on screen, by refreshCheckNumber. Check taps go through
 * handleChecked, which enforces the Config maximum and the 480 minimum before changing the list
 * and calling OnCheckedChangeListener. New image lists arrive through replace or through
 * replaceWithDiff, which computes a DiffUtil result off the main thread.
 */
package com.zalnotra.android.feedgenerator.picker2.album.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.feedgenerator.base.usertrack.LazUTTrackUtil;
import com.zalnotra.android.feedgenerator.picker2.Pissarro;
import com.zalnotra.android.feedgenerator.picker2.adaptive.image.ImageOptions;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;
import com.zalnotra.android.feedgenerator.picker2.album.view.LazFeedGeneratorPickerCheckableView;
import com.zalnotra.android.feedgenerator.picker2.external.Config;
import com.zalnotra.android.utils.TouchFeedbackUtils;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util5.ToastHelper;

public class MediaImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter only swaps this reference, in replace and replaceWithDiff, and never edits its
     * contents itself.
     */
    private List<MediaImage> mData;
    /**
     * Checked images in pick order, where the index plus one is the number shown on the check
     * view. getChecked returns this same list and the listener receives it too, not a copy.
     */
    private List<MediaImage> mCheckedMediaImages;
    private Context mContext;
    private LayoutInflater mInflater;
    private ImageOptions mOptions = new ImageOptions.Builder()
            .asThembnail()
            .override(300, 300)
            .build();
    /**
     * Read once, when the adapter is created; it supplies the maximum selection count and whether
     * multiple selection is on.
     */
    private Config mConfig = Pissarro.instance().getConfig();
    /**
     * Used to reach the visible view holders in refreshCheckNumber and to scroll in
     * replaceWithDiff. refreshCheckNumber casts its layout manager to GridLayoutManager.
     */
    private RecyclerView mRecyclerView;
    private View.OnClickListener mCameraClickListener;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public MediaImageAdapter(Context context, RecyclerView recyclerView) {
        this.mData = new ArrayList<>();
        this.mCheckedMediaImages = new ArrayList<>();
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mRecyclerView = recyclerView;
    }

    public interface OnCheckedChangeListener{
        void onCheckedChanged(List<MediaImage> checkedImages);
    }

    /**
     * Returns true after showing a toast and committing a tracking event when either the height or
     * the width is under 480. For example, a 1080 by 400 image is rejected because its height is
     * 400. Callers stop on true.
     */
    private boolean limit480(MediaImage mediaImage){
        if(mediaImage.getHeight() < 480 || mediaImage.getWidth() < 480){
            ToastHelper.showToast(mContext,mContext.getString(R.string.display_less_than_480));
            Map<String,String> utParams = new HashMap<>();
            String spm = "a211g0.publisher_photo_picker.popup." + "480p_limit";
            utParams.put("spm",spm);
            LazUTTrackUtil.commitClickEventWithBizID("publisher_photo_picker", "480p_limit", utParams);
            return true;
        }
        return false;
    }

    public class MediaImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        public LazFeedGeneratorPickerCheckableView mCheckableView;

        public MediaImageViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.media_image);
            mCheckableView = (LazFeedGeneratorPickerCheckableView) itemView.findViewById(R.id.media_check);
            TouchFeedbackUtils.addTouchFeedback(mCheckableView, true, false);
            // The tracking event is committed on every tap of the check view, even when
            // handleChecked rejects the change.
            mCheckableView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaImageAdapter.this.handleChecked(mCheckableView, MediaImageViewHolder.this);
                    Map<String,String> utParams = new HashMap<>();
                    utParams.put("spm","a211g0.publisher_photo_picker.page.item_click");
                    LazUTTrackUtil.commitClickEventWithBizID("publisher_photo_picker", "publisher_photo_picker.page.item_click", utParams);
                }
            });
            mImageView.setTag(this);
            TouchFeedbackUtils.addTouchFeedback(mImageView, true, false);

            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // getAdapterPosition is negative while the holder has no bound position, for
                    // example during a pending layout, so such taps are dropped. The preview opens
                    // only for images that pass the 480 check.
                    if(mOnItemClickListener != null && position >= 0){
                        MediaImage mediaImage = mData.get(getDataRealPosition(position));
                        if(limit480(mediaImage)) return;
                        // Passes a null parent and the adapter position as both the position and
                        // the id, which matches getItemId.
                        mOnItemClickListener.onItemClick(null, v, position, position);
                        Map<String,String> utParams = new HashMap<>();
                        utParams.put("spm","a211g0.publisher_photo_picker.page.item_preview");
                        LazUTTrackUtil.commitClickEventWithBizID("publisher_photo_picker", "publisher_photo_picker.page.item_preview", utParams);
                    }
                }
            });
        }
    }

    public class CameraVH extends RecyclerView.ViewHolder{
        public CameraVH(View itemView) {
            super(itemView);
            TouchFeedbackUtils.addTouchFeedback(itemView, true, false);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View cameraView) {
                     // Taps made before setCameraClickListener is called do nothing.
                     if(mCameraClickListener != null){
                         mCameraClickListener.onClick(cameraView);
                     }
                }
            });
        }
    }

    private void handleChecked(LazFeedGeneratorPickerCheckableView checkableView, MediaImageViewHolder mediaImageViewHolder){
        // Only checking is blocked at the limit, not unchecking. With a maximum of 9 and 9 images
        // checked, tapping an unchecked image shows the toast, while tapping a checked one still
        // unchecks it.
        if(!checkableView.isChecked() && mCheckedMediaImages.size() >= mConfig.getMaxSelectCount()){
            ToastHelper.showToast(mContext, String.format(mContext.getString(R.string.laz_feed_generator_maximum_pic), mConfig.getMaxSelectCount()));
            return;
        }

        int position = mediaImageViewHolder.getAdapterPosition();
        if(position < 0){
            return;
        }
        MediaImage mediaImage = mData.get(getDataRealPosition(position));

        // This runs after the limit check, so at the limit the limit toast is shown rather than
        // the size toast.
        if(limit480(mediaImage)) return;

        // isChecked still reflects the state before this tap. Adding appends to the list, so the
        // new number equals the list size; for example, the third pick shows 3.
        if(!checkableView.isChecked()){
            mCheckedMediaImages.add(mediaImage);
            checkableView.setNumberWithAnimation(mCheckedMediaImages.indexOf(mediaImage) + 1);
        }else{
            // Removing shifts later picks down, so visible numbers are recomputed. Unchecking A
            // from A, B, C makes B show 1 and C show 2, and rows off screen get their new number
            // when they are next bound.
            mCheckedMediaImages.remove(mediaImage);
           refreshCheckNumber();
        }

        if(mOnCheckedChangeListener != null){
            mOnCheckedChangeListener.onCheckedChanged(mCheckedMediaImages);
        }

    }

    /**
     * Updates the check state and number of the visible items in place.
     */
    public void refreshCheckNumber(){
        // Updates only rows between the first and last visible positions in place, which avoids a
        // full rebind; other rows take their state in onBindViewHolder. Either finder returns -1
        // when nothing is laid out, hence the early exit.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        int first = gridLayoutManager.findFirstVisibleItemPosition();
        int last = gridLayoutManager.findLastVisibleItemPosition();
        if(first == -1 || last == -1) return;
        for (int i = first; i <= last; i++) {
            MediaImageViewHolder mediaImageViewHolder = null;
            // Returns null for a position with no attached holder, and instanceof is false for
            // null, so such positions are skipped by the check below.
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(i);
            if(holder instanceof CameraVH || !(holder instanceof MediaImageViewHolder)){
                continue;
            }
            mediaImageViewHolder = (MediaImageViewHolder) holder;
            if(mediaImageViewHolder == null) return;
            MediaImage mediaImage = mData.get(getDataRealPosition(i));
            if(mCheckedMediaImages.contains(mediaImage)){
                // Uses the same numbering rule as onBindViewHolder, so the two must stay in step.
                mediaImageViewHolder.mCheckableView.setNumber(mCheckedMediaImages.indexOf(mediaImage) + 1);
            }else{
                mediaImageViewHolder.mCheckableView.setChecked(false);
            }
        }
    }

    public void replace(List<MediaImage> mediaImages){
        // Unlike replaceWithDiff, this swaps the list at once and rebinds every row without item
        // animations.
        mData = mediaImages;
        notifyDataSetChanged();
    }


    /**
     * Replaces the list of checked images.
     * @param mediaImages the checked images
     */
    public void replaceChecked(List<MediaImage> mediaImages){
        // Stores the caller's list by reference and redraws nothing, so visible numbers change
        // only on the next bind or refreshCheckNumber call. A later setChecked clears and refills
        // this same list.
        mCheckedMediaImages = mediaImages;
    }

    public void replaceWithDiff(List<MediaImage> data){
        replaceWithDiff(data, false);
    }

    public void setCameraClickListener(View.OnClickListener cameraClickListener){
        mCameraClickListener = cameraClickListener;

    }

    /**
     * Copies into the existing checked list rather than swapping references, so a list obtained
     * from getChecked stays current; null empties the selection. The OnCheckedChangeListener is
     * not called.
     */
    public void setChecked(List<MediaImage> checkedList){
        if(mCheckedMediaImages == null){
            mCheckedMediaImages = new ArrayList<>();
        }
        mCheckedMediaImages.clear();
        if(checkedList != null){
            mCheckedMediaImages.addAll(checkedList);
        }
        refreshCheckNumber();

    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener){
        this.mOnCheckedChangeListener = onCheckedChangeListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    public List<MediaImage> getChecked(){
        return mCheckedMediaImages;
    }

    public List<MediaImage> getAll(){
        return mData;
    }

    public MediaImage getItem(int position){
        return mData.get(position);
    }

    /**
     * Ids are positions, so an id follows the slot, not the image, when mData changes.
     */
    @Override
    public long getItemId(int position){
        return position;
    }

    /**
     * Maps an adapter position to an index in mData. The two are equal here, and every lookup into
     * mData goes through this method.
     */
    public int getDataRealPosition(int position){
        return position;
    }

    @Override
    public int getItemCount(){
        return mData.size() + 0;
    }

    @Override
    public int getItemViewType(int position) {
        // image item view type
        return 1048578;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof CameraVH){
            return;
        }
        if(holder instanceof MediaImageViewHolder){
            MediaImageViewHolder mediaImageViewHolder = (MediaImageViewHolder) holder;
            MediaImage mediaImage = mData.get(getDataRealPosition(position));

            Pissarro.getImageLoader().display(mediaImage.getPath(), mOptions, mediaImageViewHolder.mImageView);

            // Same numbering rule as refreshCheckNumber, applied when a row is bound.
            if(mCheckedMediaImages.contains(mediaImage)){
                mediaImageViewHolder.mCheckableView.setNumber(mCheckedMediaImages.indexOf(mediaImage) + 1);//回显
            }else{
                mediaImageViewHolder.mCheckableView.setChecked(false);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // camera item view type
        if(viewType == 1048577){
            View cameraView = LayoutInflater.from(parent.getContext()).inflate(R.layout.laz_feed_generator_picker_camera_item_view, parent, false);
            return new CameraVH(cameraView);
        }

        View itemImageView = mInflater.inflate(R.layout.laz_feed_generator_picker_picture_gallery_image_item_view, parent, false);
        MediaImageViewHolder viewHolder = new MediaImageViewHolder(itemImageView);
        // In single-select mode the check view is hidden, so a tap can only open the preview.
        if(!mConfig.isMultiple()){
            viewHolder.mCheckableView.setVisibility(View.GONE);
        }
        return viewHolder;
    }

    @SuppressLint("StaticFieldLeak")
    public void replaceWithDiff(final List<MediaImage> data, final boolean scrollTop){
        // Captured so that onPostExecute can tell whether mData was swapped while the diff was
        // running.
        final List<MediaImage> oldData = mData;
        new AsyncTask<Void, Void, DiffUtil.DiffResult>(){

            // calculateDiff is called with detectMoves false, so a moved image is reported as a
            // removal plus an insertion.
            @Override
            public DiffUtil.DiffResult doInBackground(Void... voids) {
                // The new list is passed first, matching the callback's constructor. The diff runs
                // off the main thread against mData as it was when this call was made.
                return DiffUtil.calculateDiff(new MediaImageDiffCallback(data, oldData),false);
            }

            @Override
            public void onPostExecute(DiffUtil.DiffResult diffResult) {
                super.onPostExecute(diffResult);
                // A diff result only fits the list it was computed against. If replace or another
                // replaceWithDiff swapped mData meanwhile, the adapter falls back to a full
                // rebind.
                if(mData != oldData){
                    mData = data;
                    notifyDataSetChanged();
                }else{
                    diffResult.dispatchUpdatesTo(MediaImageAdapter.this);
                    mData = data;
                }
                // Scrolls to the top only after the new data is in place.
                if(scrollTop){
                    mRecyclerView.scrollToPosition(0);
                }

            }
        }.execute();
    }
}

/*
 * Shows a source bitmap in a crop view, lets the user pick an aspect ratio from the Pissarro
 * config, and on confirm passes the cropped bitmap and chosen ratio to a callback before removing
 * itself. The host should call newInstance, then setSourceBitmap and setCallback before the view
 * is created, because onViewCreated hands the stored bitmap to the crop view. initAspectRatioView
 * builds one holder per ratio. A click stores that holder's ratio in currentAspectRatio, then
 * setSelectedAspectRatio restyles every holder and updateAspectRatio pushes the ratio into the
 * crop view. Toolbar clicks go through onClick, which rotates, resets, cancels or confirms.
 */
package com.zalnotra.android.feedgenerator.picker2.edit.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.zalnotra.android.feedgenerator.base.usertrack.LazUTTrackUtil;
import com.zalnotra.android.feedgenerator.picker2.Pissarro;
import com.zalnotra.android.feedgenerator.picker2.album.fragments.BaseFragment;
import com.zalnotra.android.feedgenerator.picker2.util.Constants;
import com.zalnotra.android.feedgenerator.picker2.util.Utils;
import com.zalnotra.android.feedgenerator.utils.CheckUtils;
import com.zalnotra.android.feedgenerator.utils.CommonUtils;
import com.zalnotra.android.utils.TouchFeedbackUtils;
import com.zalnotra.core.view.FontTextView;
import com.shop.sellercenter.R;
import com.taobao.android.pissarro.crop.view.PissarroCropView;
import com.taobao.android.pissarro.external.AspectRatio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageCropFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The ratio now applied to the crop view, or null when none is configured. It is matched
     * against holders by reference, so it must be the same object the holder was bound with.
     */
    private AspectRatio currentAspectRatio = null;
    private PissarroCropView mCropView;
    /**
     * Read only once, in onViewCreated, so setting it after the view exists has no effect on the
     * crop view.
     */
    private Bitmap mSourceBitmap;
    /**
     * May be null, in which case confirm closes the fragment and discards the cropped bitmap.
     */
    private OnCropCallback mCallback;
    private ViewGroup aspectItemsContainer;
    /**
     * Holders in insertion order; the first entry becomes the default selection.
     */
    private final List<AspectItemViewHolder> aspectItemViewHolderList = new ArrayList<>();

    /**
     * Chooses one of three cases: a valid ratio list gives one clickable item per entry; a single
     * configured ratio gives one item with no click listener; otherwise the row is hidden.
     * Clearing the list, the container and currentAspectRatio first keeps a recreated view from
     * stacking duplicate items.
     */
    private void initAspectRatioView(View view){
        aspectItemsContainer = view.findViewById(R.id.ratio_items_container);
        aspectItemViewHolderList.clear();
        aspectItemsContainer.removeAllViews();
        currentAspectRatio = null;
        if(CheckUtils.checkListIfValid(Pissarro.instance().getConfig().getAspectRatioList())){
            aspectItemsContainer.setVisibility(View.VISIBLE);
            for(AspectRatio aspectRatio: Pissarro.instance().getConfig().getAspectRatioList()){
                // Null entries are skipped, so the row can hold fewer items than the config list.
                if(aspectRatio == null) continue;
                final AspectItemViewHolder aspectItemViewHolder = new AspectItemViewHolder(
                        LayoutInflater.from(getContext()).inflate(R.layout.laz_feed_generator_picker_clip_aspect_item, aspectItemsContainer, false));
                aspectItemViewHolder.bindData(aspectRatio);
                TouchFeedbackUtils.addTouchFeedback(aspectItemViewHolder.itemView, true, false);
                aspectItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the holder's bound ratio, captured per item, rather than the loop
                        // variable.
                        currentAspectRatio = aspectItemViewHolder.aspectRatio;
                        onAspectRatioClick();
                    }
                });
                aspectItemsContainer.addView(aspectItemViewHolder.itemView);
                aspectItemViewHolderList.add(aspectItemViewHolder);
            }
        }else if(Pissarro.instance().getConfig().getAspectRatio() != null){
            currentAspectRatio = Pissarro.instance().getConfig().getAspectRatio();
            if(currentAspectRatio != null){
                aspectItemsContainer.setVisibility(View.VISIBLE);
                final AspectItemViewHolder aspectItemViewHolder = new AspectItemViewHolder(
                        LayoutInflater.from(getContext()).inflate(R.layout.laz_feed_generator_picker_clip_aspect_item, aspectItemsContainer, true));
                aspectItemViewHolder.bindData(currentAspectRatio);
                aspectItemViewHolderList.add(aspectItemViewHolder);
            }
        }else{
            aspectItemsContainer.setVisibility(View.GONE);
        }
        // Selects the first holder's ratio by default, which in the list case replaces the null
        // set above.
        if(CheckUtils.checkListIfValid(aspectItemViewHolderList)){
            AspectItemViewHolder firstViewHolder = aspectItemViewHolderList.get(0);
            if(firstViewHolder != null){
                currentAspectRatio = firstViewHolder.aspectRatio;
            }
        }
        // Must run after mCropView is assigned, since updateAspectRatio only applies the ratio
        // when the crop view exists.
        setSelectedAspectRatio();
        updateAspectRatio();
    }

    public static final class AspectItemViewHolder {

        public AspectRatio aspectRatio = null;
        private View itemView;
        private View ratioSelectorContainer;
        private ImageView ratioSelectorImage;
        private FontTextView ratioSelectorTitle;

        public AspectItemViewHolder(View itemView) {
            this.itemView = itemView;
            this.ratioSelectorContainer = itemView.findViewById(R.id.ratio_container);
            this.ratioSelectorImage = itemView.findViewById(R.id.ratio_icon);
            this.ratioSelectorTitle = itemView.findViewById(R.id.ratio_text);
        }

        /**
         * Joins X and Y with a colon, the width:height form that both the label and
         * ConstraintLayout's dimensionRatio use.
         */
        private String getAspectRationString(AspectRatio aspectRatio){
            if(aspectRatio != null){
                return String.valueOf(aspectRatio.getAspectRatioX())+":"+String.valueOf(aspectRatio.getAspectRatioY());
            }
            return null;
        }

        /**
         * Shapes the icon to the ratio only when both sides are positive and the icon sits in a
         * ConstraintLayout; otherwise the icon keeps its layout's shape. setLayoutParams is needed
         * so the changed ratio triggers a relayout.
         */
        private void setConstraintLayoutLayoutParams(View view, AspectRatio aspectRatio){
            if(aspectRatio != null && aspectRatio.getAspectRatioX() > 0 && aspectRatio.getAspectRatioY() > 0 && view != null){
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if(layoutParams != null && layoutParams instanceof ConstraintLayout.LayoutParams){
                    ConstraintLayout.LayoutParams layoutParams_ = (ConstraintLayout.LayoutParams) layoutParams;
                    layoutParams_.dimensionRatio = getAspectRationString(aspectRatio);
                    view.setLayoutParams(layoutParams_);
                }
            }
        }

        /**
         * Binds the icon shape and the label text.
         */
        public void bindData(AspectRatio aspectRatio){
            this.aspectRatio = aspectRatio;
            setConstraintLayoutLayoutParams(ratioSelectorImage, aspectRatio);
            ratioSelectorTitle.setText(getAspectRationString(aspectRatio));
        }

    }

    private void onAspectRatioClick() {
        List<AspectRatio> aspectRatioList = Pissarro.instance().getConfig().getAspectRatioList();
        // Lists with zero or one entry are ignored, so a single ratio can never be re-applied or
        // counted as a change.
        if(aspectRatioList == null || aspectRatioList.size() == 1 || aspectRatioList.size() == 0 || currentAspectRatio == null){
            return;
        }
        setSelectedAspectRatio();
        updateAspectRatio();
        // The statistic is recorded only after the new ratio has been applied.
        Pissarro.instance().getStatistic().buttonClicked("feed_image_edit", "ChangeClipAspectRatio", null);
    }

    private void removeThis() {
        // Requires the fragment to be attached, since getActivity is dereferenced directly.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.remove(this).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state, instead of throwing.
        transaction.commitAllowingStateLoss();
    }

    private void reset(){
        mCropView.reset();
    }

    /**
     * The selected holder gets a background built with a 3dp stroke width and dark text; every
     * other holder gets width 0 and white text. The background color and the 5dp value stay the
     * same for every holder.
     */
    private void setSelectedAspectRatio(){
        if(currentAspectRatio != null && CheckUtils.checkListIfValid(aspectItemViewHolderList)){
            for(AspectItemViewHolder aspectItemViewHolder: aspectItemViewHolderList){
                if(aspectItemViewHolder != null && aspectItemViewHolder.aspectRatio == currentAspectRatio){
                    aspectItemViewHolder.ratioSelectorImage.setBackground(Utils.createStrokeRadioDrawable(
                            Color.TRANSPARENT,
                            0xFFFFFFFF,
                            CommonUtils.dp2px(getContext(), 3f),
                            Pissarro.instance().getClipSelectColor(),
                            CommonUtils.dp2px(getContext(), 5f)
                    ));
                    aspectItemViewHolder.ratioSelectorTitle.setTextColor(0xFF333333);
                }else{
                    aspectItemViewHolder.ratioSelectorImage.setBackground(Utils.createStrokeRadioDrawable(
                            Color.TRANSPARENT,
                            0xFF333333,
                            0,
                            Pissarro.instance().getClipSelectColor(),
                            CommonUtils.dp2px(getContext(), 5f)
                    ));
                    aspectItemViewHolder.ratioSelectorTitle.setTextColor(0xFFFFFFFF);
                }
            }
        }
    }

    private void updateAspectRatio() {
        // Both sides must be positive, which also rules out dividing by zero below.
        if (currentAspectRatio != null && currentAspectRatio.getAspectRatioX() > 0 && currentAspectRatio.getAspectRatioY() > 0) {
            if (mCropView != null) {
                // 0 turns freestyle cropping off so the fixed ratio applies
                mCropView.getOverlayView().setFreestyleCropMode(0);
                // Passes width divided by height as a float; for example 4:3 gives 1.333.
                // Multiplying by 1.0f forces floating-point division, so 4:3 does not truncate to
                // 1 if the getters return integers.
                mCropView.getCropImageView().setTargetAspectRatio((1.0f * currentAspectRatio.getAspectRatioX() / currentAspectRatio.getAspectRatioY()));
                mCropView.getCropImageView().setImageToWrapCropBounds(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rorate:
                // Rotates a quarter turn counter-clockwise. This button is hidden in
                // onViewCreated, so this branch runs only if that visibility is changed.
                mCropView.rotateByAngle(-90);
                break;
            case R.id.cancel:
                removeThis();
                Map<String, String> params = new HashMap<>();
                params.put("spm", "a211g0.publisher_photo_crop.close");
                LazUTTrackUtil.commitClickEventWithBizID("publisher_photo_crop", "publisher_photo_crop.close", params);
                break;
            case R.id.confirm:
                Bitmap bitmap = null;
                try {
                    // Cropping can throw. The toast then reports the failure, bitmap stays null,
                    // and the fragment remains open so the user can retry.
                    bitmap = mCropView.getCroppedBitmap();
                } catch (Exception e) {
                    Toast.makeText(getContext(), "Action Fail", Toast.LENGTH_SHORT).show();
                }
                if (bitmap == null) {
                    return;
                }
                // Removes the fragment before the callback runs, then passes the cropped bitmap
                // and the ratio, which is null if none was configured.
                removeThis();
                if (mCallback != null) {
                    mCallback.onCropComplete(bitmap, currentAspectRatio);
                }
                // Records that cropping was used.
                Constants.Statictis.setIsUsageCut(true);
                Map<String, String> params1 = new HashMap<>();
                params1.put("spm", "a211g0.publisher_photo_crop.confirm");
                LazUTTrackUtil.commitClickEventWithBizID("publisher_photo_crop", "publisher_photo_crop.confirm", params1);
                break;
            case R.id.reset:
                reset();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.laz_feed_generator_picker_image_clip_fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        new StringBuilder().append("onCreateView : ").append(isAddLoadingView());
        // Inflates the layout named by getLayoutResId without attaching it; the fragment manager
        // attaches the returned view.
        return inflater.inflate(getLayoutResId(), container, false);
    }


    public static ImageCropFragment newInstance() {
        return new ImageCropFragment();
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The crop view must be found before initAspectRatioView, which applies the default ratio
        // to it.
        mCropView = view.findViewById(R.id.crop_image);
        initAspectRatioView(view);
        // A bitmap set after this point is never shown.
        mCropView.getCropImageView().setImageBitmap(mSourceBitmap);
        view.findViewById(R.id.rorate).setOnClickListener(this);
        // The rotate button is wired with a listener and touch feedback but hidden.
        view.findViewById(R.id.rorate).setVisibility(View.GONE);
        TouchFeedbackUtils.addTouchFeedback(view.findViewById(R.id.rorate), true, false);
        view.findViewById(R.id.reset).setOnClickListener(this);
        TouchFeedbackUtils.addTouchFeedback(view.findViewById(R.id.reset).findViewById(R.id.reset), true, false);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        TouchFeedbackUtils.addTouchFeedback(view.findViewById(R.id.cancel), true, false);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        TouchFeedbackUtils.addTouchFeedback(view.findViewById(R.id.confirm), true, false);

        // An exposure event is sent each time the view is created, including recreations.
        Map<String, String> params = new HashMap<>();
        params.put("spm", "a211g0.publisher_photo_crop.page");
        LazUTTrackUtil.commitExposureEventWithBizID("publisher_photo_crop", "publisher_photo_crop", params);
    }


    public void setCallback(OnCropCallback callback) {
        mCallback = callback;
    }


    /**
     * Called once per successful confirm, after the fragment has been removed.
     */
    public interface OnCropCallback {
        void onCropComplete(Bitmap bitmap, AspectRatio currentAspectRatio);
    }

    public void setSourceBitmap(Bitmap bitmap) {
        mSourceBitmap = bitmap;
    }


}

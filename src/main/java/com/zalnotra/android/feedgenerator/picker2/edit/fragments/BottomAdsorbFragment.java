/*
 * Turns taps on five bottom-bar buttons (tag, sticker, filter, edit, crop) into the codes 1 to 5
 * for one registered listener, after logging each tap to the Pissarro statistic under the page
 * name "feed_image_edit". onViewCreated makes this fragment the click handler of every button,
 * adds touch feedback, and decides which buttons appear from the shared Config and the FlowUtils
 * flow checks. Taps are dropped while no listener is registered, so setOnBottomClickListener has
 * to be called before the bar does anything.
 */
package com.zalnotra.android.feedgenerator.picker2.edit.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.zalnotra.android.feedgenerator.picker2.Pissarro;
import com.zalnotra.android.feedgenerator.picker2.album.fragments.BaseFragment;
import com.zalnotra.android.feedgenerator.picker2.external.Config;
import com.zalnotra.android.feedgenerator.picker2.util.FlowUtils;
import com.zalnotra.android.utils.TouchFeedbackUtils;
import com.shop.sellercenter.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 底部吸附事件
 */
public class BottomAdsorbFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 底部吸附类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}

    /**
     * Taken from the Pissarro singleton when the fragment instance is built; onViewCreated reads
     * its enable flags to decide which buttons to show.
     */
    private Config mConfig = Pissarro.instance().getConfig();
    private OnBottomClickListener mOnBottomClickListener;

    @Override
    public void onClick(View v) {
        // Without a listener the tap is ignored before the statistic call, so such taps are not
        // logged either.
        if (mOnBottomClickListener == null) {
            return;
        }

        // Codes sent are tag 1, sticker 2, filter 3, edit 4 and crop 5, with crop logged as
        // "Clip"; a view with any other id does nothing.
        int id = v.getId();
        if (id == R.id.bottom_tag) {
            Pissarro.instance().getStatistic().buttonClicked("feed_image_edit", "Tag", null);
            mOnBottomClickListener.onBottomClick(1);
        } else if (id == R.id.bottom_sticker) {
            Pissarro.instance().getStatistic().buttonClicked("feed_image_edit", "Sticker", null);
            mOnBottomClickListener.onBottomClick(2);
        } else if (id == R.id.bottom_filter) {
            Pissarro.instance().getStatistic().buttonClicked("feed_image_edit", "Filter", null);
            mOnBottomClickListener.onBottomClick(3);
        } else if (id == R.id.bottom_edit) {
            Pissarro.instance().getStatistic().buttonClicked("feed_image_edit", "Edit", null);
            mOnBottomClickListener.onBottomClick(4);
        } else if (id == R.id.bottom_crop) {
            Pissarro.instance().getStatistic().buttonClicked("feed_image_edit", "Clip", null);
            mOnBottomClickListener.onBottomClick(5);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.laz_feed_generator_picker_bottom_adsorb_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View tag = view.findViewById(R.id.bottom_tag);
        tag.setOnClickListener(this);
        TouchFeedbackUtils.addTouchFeedback(tag, true, false);
        // Only ever switched to visible here; when the feature is disabled the button keeps the
        // visibility the layout gives it.
        if (mConfig.isEnableTag()) {
            tag.setVisibility(View.VISIBLE);
        }

        View sticker = view.findViewById(R.id.bottom_sticker);
        sticker.setOnClickListener(this);
        TouchFeedbackUtils.addTouchFeedback(sticker, true, false);
        if (mConfig.isEnableSticker()) {
            sticker.setVisibility(View.VISIBLE);
        }

        View filter = view.findViewById(R.id.bottom_filter);
        filter.setOnClickListener(this);
        TouchFeedbackUtils.addTouchFeedback(filter, true, false);
        if (mConfig.isEnableFilter()) {
            filter.setVisibility(View.VISIBLE);
        }

        View edit = view.findViewById(R.id.bottom_edit);
        View crop = view.findViewById(R.id.bottom_crop);
        edit.setOnClickListener(this);
        crop.setOnClickListener(this);
        TouchFeedbackUtils.addTouchFeedback(edit, true, false);
        TouchFeedbackUtils.addTouchFeedback(crop, true, false);

        // Edit and crop never show together. A clip-only flow shows crop and hides edit. Otherwise
        // crop is gone, and edit shows when multiple selection is on with multiple edit allowed,
        // or when unity edit is available. Example: isMultiple true, hasMultipleEdit false and
        // hasUnityEdit true reach the second branch, so edit is visible.
        if (FlowUtils.hasEditOnlyClip()) {
            edit.setVisibility(View.GONE);
            crop.setVisibility(View.VISIBLE);
        } else {
            crop.setVisibility(View.GONE);
            if (mConfig.isMultiple() && FlowUtils.hasMultipleEdit()) {
                edit.setVisibility(View.VISIBLE);
            } else if (FlowUtils.hasUnityEdit()) {
                edit.setVisibility(View.VISIBLE);
            } else {
                edit.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds one listener; each call replaces the previous one, and null makes onClick ignore taps
     * again.
     */
    public void setOnBottomClickListener(OnBottomClickListener listener) {
        mOnBottomClickListener = listener;
    }

    /**
     * 底部点击事件监听器
     */
    public interface OnBottomClickListener {

        /**
         * 底部点击事件
         * @param type 吸附类型
         */
        void onBottomClick(@Type int type);
    }
}

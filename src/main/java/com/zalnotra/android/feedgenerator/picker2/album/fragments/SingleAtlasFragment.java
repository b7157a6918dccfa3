/*
 * Single-select album screen: tapping an image immediately continues with that one image instead
 * of building up a selection. The image goes to forced clipping, to the multi-image editor, or
 * through compression, after which a completion broadcast is sent and the activity finishes with
 * RESULT_OK. The continue button is hidden because a tap is the only action. onViewCreated must
 * run before any tap, because it creates the compressor and registers the item click listener.
 */
package com.zalnotra.android.feedgenerator.picker2.album.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.zalnotra.android.feedgenerator.picker.page.ImageEffectsActivity;
import com.zalnotra.android.feedgenerator.picker2.Pissarro;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;
import com.zalnotra.android.feedgenerator.picker2.edit.ImageMultipleEditActivity;
import com.zalnotra.android.feedgenerator.picker2.external.Image;
import com.zalnotra.android.feedgenerator.picker2.task.CompressTaskManager;
import com.zalnotra.android.feedgenerator.picker2.util.FlowUtils;
import com.zalnotra.android.feedgenerator.picker2.util.Utils;
import com.zalnotra.android.feedgenerator.utils.CommonUtils;
import com.shop.sellercenter.R;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单选模式的相簿
 */
public class SingleAtlasFragment extends ImageAtlasFragment implements AdapterView.OnItemClickListener {

    /**
     * Created in onViewCreated and used only by the compress branch of onItemClick.
     */
    private CompressTaskManager mCompressManager;

    /**
     * Wraps the tapped image in a one-item list so the multi-image effects screen can take it,
     * starting at index 0 with request code 138. The position is used only in the spm.
     */
    private void toMultipleClipActivity(int clickPosition, MediaImage clickImage) {
        List<MediaImage> sourceList = new ArrayList<>();
        sourceList.add(clickImage);
        ImageEffectsActivity.intentToImageEffectsActivity(this,
                false, false, sourceList, 0, 138);

        Map<String, String> params = new HashMap<>();
        params.put("spm", CommonUtils.getSpmA() + ".feed_image_picker.imagelist." + clickPosition);
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(params);
    }

    /**
     * Builds an ArrayList because putParcelableArrayListExtra takes only that type. The same
     * request code 138 means onActivityResult finishes the picker for this editor too.
     */
    private void toMultipleEditActivity(MediaImage clickImage) {
        ArrayList<MediaImage> sourceList = new ArrayList<>();
        sourceList.add(clickImage);
        Intent intent = new Intent(getContext(), ImageMultipleEditActivity.class);
        intent.putParcelableArrayListExtra("PREVIEW_CHECKED", sourceList);
        startActivityForResult(intent, 138);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with request code 138 finishes the picker. Other results are not acted on
        // here.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 138) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
        // Reads the tapped image from the grid by its adapter position before choosing a branch.
        MediaImage clickImage = mImageGridFragment.getItem(postion);

        // Same order as the multi-select screen: a forced clip first, then multiple effects, then
        // compression.
        if (Pissarro.instance().getConfig().isForceClip()) {
            // 跳转到编辑页面
            toMultipleClipActivity(postion, clickImage);

        } else if (FlowUtils.hasMultipleEffect()) {
            toMultipleEditActivity(clickImage);

            // The spm is set after the editor starts, whereas the clip branch sets it inside its
            // helper.
            HashMap<String, String> params = new HashMap<>();
            params.put("spm", CommonUtils.getSpmA() + ".feed_image_picker.imagelist." + postion);
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(params);

        } else {
            // 进入压缩流程
            List<MediaImage> checkedImageList = new ArrayList<>();
            checkedImageList.add(clickImage);
            // Compresses only the tapped image; the callback can arrive after the fragment is
            // detached.
            mCompressManager.startCompress(checkedImageList, new CompressTaskManager.OnCompressListener() {
                @Override
                public void onComplete(List<Image> compressedImages) {
                    // Without an activity there is nothing to finish, so the compressed result is
                    // dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().setResult(Activity.RESULT_OK);
                    Utils.sendCompleteBroadcast(getContext(), compressedImages);
                    getActivity().finish();
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The compressor needs a Context, so it is built once the view exists.
        mCompressManager = new CompressTaskManager(getContext());

        // 隐藏 continue 按钮
        View ensureView = view.findViewById(R.id.ensure);
        ensureView.setVisibility(View.GONE);

        // Registers the tap listener, which is the only way forward on this screen.
        mImageGridFragment.setOnItemClickListener(this);
    }
}

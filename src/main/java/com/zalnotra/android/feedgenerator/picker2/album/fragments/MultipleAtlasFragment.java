/*
 * Multi-select album screen: the user checks images in the grid, and the continue button shows how
 * many are checked. Pressing it does one of three things: it opens clipping when the config forces
 * a clip, opens the multi-image editor when several effects are available, or otherwise compresses
 * the checked images, broadcasts them and finishes the activity with RESULT_OK. Tapping an image
 * opens the preview. When the preview returns cancelled, its edited images are merged into
 * mEditedImageSet, which builds up across preview visits. The grid is then rebuilt with the edited
 * objects and the preview's check state is restored. onViewCreated must run first, because it
 * creates the compressor and wires the grid and button listeners.
 */
package com.zalnotra.android.feedgenerator.picker2.album.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.feedgenerator.base.usertrack.LazUTTrackUtil;
import com.zalnotra.android.feedgenerator.picker.page.ImageEffectsActivity;
import com.zalnotra.android.feedgenerator.picker2.Pissarro;
import com.zalnotra.android.feedgenerator.picker2.album.ImagePreviewActivity;
import com.zalnotra.android.feedgenerator.picker2.album.adapter.MediaImageAdapter;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;
import com.zalnotra.android.feedgenerator.picker2.edit.ImageMultipleEditActivity;
import com.zalnotra.android.feedgenerator.picker2.external.Config;
import com.zalnotra.android.feedgenerator.picker2.external.Image;
import com.zalnotra.android.feedgenerator.picker2.task.CompressTaskManager;
import com.zalnotra.android.feedgenerator.picker2.util.FlowUtils;
import com.zalnotra.android.feedgenerator.picker2.util.Utils;
import com.zalnotra.android.feedgenerator.utils.CheckUtils;
import com.zalnotra.android.feedgenerator.utils.CommonUtils;
import com.zalnotra.android.utils.TouchFeedbackUtils;
import com.shop.sellercenter.R;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多选模式的相簿
 */
public class MultipleAtlasFragment extends ImageAtlasFragment implements MediaImageAdapter.OnCheckedChangeListener, AdapterView.OnItemClickListener {

    private Config mConfig = Pissarro.instance().getConfig();

    /**
     * 用于存储编辑过的图片列表
     */
    private List<MediaImage> mEditedImageSet = new ArrayList<>();
    /**
     * Created in onViewCreated and used only by the continue button's compress branch.
     */
    private CompressTaskManager mCompressManager;

    /**
     * Swaps in edited objects by equals() match, using indexOf, so an item keeps its grid
     * position; items in from that sourceList lacks are dropped, so the list never grows. Example:
     * sourceList [a, b, c] and from [b', d] give [a, b', c] when b' equals b.
     */
    private void replaceEditItems(List<MediaImage> sourceList, List<MediaImage> from) {
        for (MediaImage sourceI : from) {
            int index = sourceList.indexOf(sourceI);
            if (index >= 0)
                sourceList.set(index, sourceI);
        }
    }

    /**
     * Like replaceEditItems, but an item with no match is appended. So the edited set keeps the
     * latest version of each image and still remembers images edited in earlier preview visits.
     */
    private void replaceOrAdd(List<MediaImage> sourceList, List<MediaImage> from) {
        int size = from.size();
        for (int index = 0; index < size; index++) {
            MediaImage newItem = from.get(index);
            int checkIndex = sourceList.indexOf(newItem);
            if (checkIndex >= 0) {
                sourceList.set(checkIndex, newItem);
            } else {
                sourceList.add(newItem);
            }
        }
    }

    /**
     * Sends every checked image to the effects screen, starting at index 0, under request code
     * 138. onActivityResult acts on a result for that code only when it is the custom result code
     * 1.
     */
    private void toMultipleClipActivity() {
        ImageEffectsActivity.intentToImageEffectsActivity(this,
                false, false, mImageGridFragment.getChecked(), 0, 138);

        // Tags the page being opened with the "top.next" spm so analytics ties it to this button.
        Map<String, String> params = new HashMap<>();
        params.put("spm", CommonUtils.getSpmA() + ".feed_image_picker.top.next");
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(params);
    }

    private void toMultipleEditActivity() {
        Intent intent = new Intent(getContext(), ImageMultipleEditActivity.class);
        // The raw cast requires getChecked() to return an ArrayList at run time; any other List
        // type would throw ClassCastException here.
        intent.putParcelableArrayListExtra("PREVIEW_CHECKED", (ArrayList) mImageGridFragment.getChecked());
        startActivityForResult(intent, 138);

        Map<String, String> params = new HashMap<>();
        params.put("spm", CommonUtils.getSpmA() + ".feed_image_picker.top.next");
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(params);
    }

    /**
     * The lists go out as fastjson strings but come back in onActivityResult as parcelable lists.
     * onItemClick passes previewAll as null and hands the full list over through
     * ImagePreviewFragment.mShareMemoryList instead.
     */
    private void toPreviewActivity(List<MediaImage> previewAll, int position){
        Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
        intent.putExtra("PREVIEW_ALL", JSON.toJSONString(previewAll));
        intent.putExtra("PREVIEW_CHECKED", JSON.toJSONString(mImageGridFragment.getChecked()));
        intent.putExtra("PREVIEW_POSITION", position);
        startActivityForResult(intent, 132);

        HashMap<String, String> params = new HashMap<>();
        // The spm ends with the tapped position, so tapping the fifth cell (position 4) logs
        // "...imagelist.4".
        params.put("spm", CommonUtils.getSpmA() + ".feed_image_picker.imagelist." + position);
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(params);
    }
    
    /**
     * When CheckUtils accepts the list, the button is enabled and shown with a count; for example,
     * 3 checked images fill the format string with 3. Otherwise the button is disabled, reset to
     * the plain label and hidden.
     */
    private void updateActionBar(List<MediaImage> checked) {
        if (CheckUtils.checkListIfValid(checked)) {
            mTextEnsure.setEnabled(true);
            mTextEnsure.setText(String.format(getString(R.string.laz_feed_generator_picker_continue_with_number), checked.size()));
            mTextEnsure.setVisibility(View.VISIBLE);
        } else {
            mTextEnsure.setEnabled(false);
            mTextEnsure.setText(getString(R.string.laz_feed_generator_picker_continue));
            mTextEnsure.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For RESULT_OK, only request code 132 (the preview) finishes the picker; other codes are
        // ignored.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 132) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

        } else if (resultCode == 1) {
            // Custom result code 1 from any child screen is passed up to the host activity, and
            // the picker closes.
            getActivity().setResult(1);
            getActivity().finish();

        } else if (resultCode == Activity.RESULT_CANCELED){
            // A cancelled preview still returns its check and edit state, which is applied to this
            // grid so the picker stays consistent.
            if (requestCode == 132) {

                // With no data there is nothing to restore, so the grid and check state stay as
                // they were.
                if (data == null) return;
                List<MediaImage> checkedList = data.getParcelableArrayListExtra("PREVIEW_CHECKED");
                List<MediaImage> editedList = data.getParcelableArrayListExtra("PREVIEW_EDITED");

                // 更新 编辑的 图片列表，保存图片指针信息
                replaceOrAdd(mEditedImageSet, editedList);

                // Works on a copy so that replaceWithDiff can compare the grid's current list with
                // the new one instead of a list already changed in place.
                List<MediaImage> copyList = new ArrayList<>();
                copyList.addAll(mImageGridFragment.getAll());

                // 替换编辑了的图片对象信息
                replaceEditItems(copyList, mEditedImageSet);

                // 更新列表信息
                mImageGridFragment.replaceWithDiff(copyList);

                // 保存新的 勾选 图片信息
                mImageGridFragment.setChecked(checkedList);
                // The button must be refreshed by hand here, because this path sets the check
                // state directly and the adapter's onCheckedChanged callback does not report the
                // change.
                updateActionBar(checkedList);
            }
        }
    }

    @Override
    public void onCheckedChanged(List<MediaImage> checked) {
        // Called by the grid adapter after each check toggle, so the button count tracks the
        // selection.
        updateActionBar(checked);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the artwork flag on the shared Pissarro singleton so the next picker session
        // starts without it.
        Pissarro.instance().setArtwork(false);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
        // A static field shares the grid's full list with the preview, so the possibly large list
        // is not put into the Intent.
        ImagePreviewFragment.mShareMemoryList = mImageGridFragment.getAll();
        toPreviewActivity(null, postion);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The compressor needs a Context, so it is built only once the view exists.
        mCompressManager = new CompressTaskManager(getContext());
        mImageGridFragment.setOnCheckedChangeListener(this);
        mImageGridFragment.setOnItemClickListener(this);
        TouchFeedbackUtils.addTouchFeedback(mTextEnsure, true, false);

        mTextEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branches are checked in order: a forced clip wins over multiple effects, and
                // compression is the fallback.
                if (Pissarro.instance().getConfig().isForceClip()) {
                    toMultipleClipActivity();

                } else if (FlowUtils.hasMultipleEffect()) {
                    toMultipleEditActivity();

                } else {

                    mCompressManager.startCompress(mImageGridFragment.getChecked(), new CompressTaskManager.OnCompressListener() {
                        @Override
                        public void onComplete(List<Image> compressedImages) {
                            // Compression finishes asynchronously, so the fragment may already be
                            // detached; without this check getActivity() would be null below.
                            if (getActivity() == null) {
                                return;
                            }
                            // The result is set before the broadcast and finish so that the caller
                            // sees RESULT_OK.
                            getActivity().setResult(Activity.RESULT_OK);
                            Utils.sendCompleteBroadcast(getContext(), compressedImages);
                            getActivity().finish();
                        }
                    });
                }
                // The click event is logged for all three branches, not only the compress branch.
                Map<String, String> track_params = new HashMap<>();
                track_params.put("spm", "a211g0.publisher_photo_picker.page.next_click");
                LazUTTrackUtil.commitClickEventWithBizID("publisher_photo_picker", "publisher_photo_picker.page.next_click", track_params);
            }
        });

        // The button starts hidden; updateActionBar shows it once at least one image is checked.
        mTextEnsure.setVisibility(View.GONE);
    }
}

/*
 * A multi-select image gallery. Checking images updates the Preview and Ensure buttons and the
 * count shown on Ensure. Preview and item taps open ImagePreviewActivity with request code 132.
 * When that activity returns, the result is passed through, or the checked and edited lists it
 * sends back are merged into the grid. Ensure compresses the checked images and finishes the
 * activity with them. Edits are kept in mEditedImageSet, so later loads can also show the edited
 * copies.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.shop.sellercenter.R;
import com.taobao.android.pissarro.album.ImagePreviewActivity;
import com.taobao.android.pissarro.album.adapter.MediaImageAdapter;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.task.CompressTaskManager;

import sdk.PissarroSdk;

import app.util5.CollectionUtils;
import app.util5.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * fragment of reading gallery
 */
public class ImageGalleryFragment extends BasicGalleryFragment implements MediaImageAdapter.OnCheckedChangeListener,
        View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView mTextPreview;
    private TextView mTextEnsure;
    private CheckBox mArtworkCheckBox;
    private CompressTaskManager mCompressManager;
    /**
     * Edited copies returned by the preview, one per equal item. They are kept here so that
     * onLoadFinished and later preview returns can swap them in for the plain items.
     */
    private List<MediaImage> mEditedImageSet = new ArrayList<>();
    private Config mConfig;

    public ImageGalleryFragment() {
        // Config is read once at construction; its image size policy decides whether the original
        // checkbox is shown.
        mConfig = PissarroSdk.getInstance().getConfig();
    }

    /**
     * Replaces equal elements in place and never adds, so edits for items not in allItems are
     * dropped. Matching uses MediaImage.equals through indexOf. For example, [A,B,C] with replace
     * [B'], where B' equals B, gives [A,B',C].
     */
    private void replaceEditItems(List<MediaImage> allItems, List<MediaImage> replaceItems) {
        for (MediaImage item : replaceItems) {
            int index = allItems.indexOf(item);
            if (index >= 0) {
                allItems.set(index, item);
            }
        }
    }

    /**
     * Upsert: an equal item is overwritten, otherwise it is appended, so the later copy of an
     * image wins. addItems must be non-null, because the loop iterates it directly.
     */
    private void replaceOrAdd(List<MediaImage> allItems, List<MediaImage> addItems) {
        for (MediaImage item : addItems) {
            int index = allItems.indexOf(item);
            if (index >= 0) {
                allItems.set(index, item);
            } else {
                allItems.add(item);
            }
        }
    }

    private void toPreviewActivity(List<MediaImage> all, int position) {
        Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
        // Lists travel as JSON strings. onItemClick passes null for all and sets
        // ImagePreviewFragment.mShareMemoryList instead, which the preview reads when PREVIEW_ALL
        // parses to null.
        intent.putExtra("PREVIEW_ALL", JSON.toJSONString(all));
        intent.putExtra("PREVIEW_CHECKED", JSON.toJSONString(getAdapter().getChecked()));
        intent.putExtra("PREVIEW_POSITION", position);
        // The same request code 132 is matched in onActivityResult.
        startActivityForResult(intent, 132);
    }

    /**
     * Null or empty disables both buttons and shows the plain label. Otherwise the label is
     * formatted with the count, so 3 checked images format pissarro_ensure_number with 3.
     */
    private void updateBottomBar(List<MediaImage> checked) {
        if (CollectionUtils.isEmpty(checked)) {
            mTextPreview.setEnabled(false);
            mTextEnsure.setEnabled(false);
            mTextEnsure.setText(getString(R.string.pissarro_ensure));
        } else {
            mTextPreview.setEnabled(true);
            mTextEnsure.setEnabled(true);
            mTextEnsure.setText(String.format(getString(R.string.pissarro_ensure_number), checked.size()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 132) {
                // RESULT_OK from the preview comes from its Ensure path, so the selection is
                // already final and this activity just passes it on.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        } else if (resultCode == 1) {
            // Result code 1 is forwarded for any request code.
            getActivity().setResult(1);
            getActivity().finish();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == 132) {
                // The preview's back path returns RESULT_CANCELED with extras; without data there
                // is nothing to merge.
                if (data == null) return;

                ArrayList<MediaImage> checked = data.getParcelableArrayListExtra("PREVIEW_CHECKED");
                ArrayList<MediaImage> edited = data.getParcelableArrayListExtra("PREVIEW_EDITED");
                // Edits are accumulated first, so edits from earlier preview visits survive this
                // one.
                replaceOrAdd(mEditedImageSet, edited);

                // This builds a new list, so the set calls below don't alter the list that getAll
                // returned.
                List<MediaImage> allItems = new ArrayList<>();
                allItems.addAll(getAdapter().getAll());
                replaceEditItems(allItems, mEditedImageSet);

                getAdapter().replaceWithDiff(allItems);
                getAdapter().setChecked(checked);
                updateBottomBar(checked);

                // The preview can toggle the shared original flag, so the checkbox is resynced
                // from PissarroSdk.
                mArtworkCheckBox.setChecked(PissarroSdk.getInstance().isOriginal());
            }
        }
    }

    @Override
    public void onCheckedChanged(List<MediaImage> checked) {
        updateBottomBar(checked);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.preview) {
            // Preview of the checked images only, starting at the first.
            toPreviewActivity(getAdapter().getChecked(), 0);
        } else if (id == R.id.ensure) {
            mCompressManager.compress(getAdapter().getChecked(), new CompressTaskManager.OnCompressListener() {
                @Override
                public void onComplete(List<Image> images) {
                    // Compression finishes later; by then the fragment may no longer be attached,
                    // so a null activity skips delivery.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().setResult(Activity.RESULT_OK);
                    DensityUtil.setResultImages(getContext(), images);
                    getActivity().finish();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The original flag lives on the PissarroSdk singleton, so it is reset here to keep it
        // from carrying into the next picker session.
        PissarroSdk.getInstance().setOriginal(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The full list is passed through a static field rather than an intent extra;
        // ImagePreviewFragment clears it in its onDestroy.
        ImagePreviewFragment.mShareMemoryList = getAdapter().getAll();
        toPreviewActivity(null, position);
    }

    @Override
    public void onLoadFinished(List<MediaImage> images) {
        // Edits are applied before super, so freshly loaded items show their edited paths.
        replaceEditItems(images, mEditedImageSet);
        super.onLoadFinished(images);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTextPreview = view.findViewById(R.id.preview);
        mTextPreview.setOnClickListener(this);
        mTextEnsure = view.findViewById(R.id.ensure);
        mTextEnsure.setOnClickListener(this);
        getAdapter().setOnCheckedChangeListener(this);
        getAdapter().setOnItemClickListener(this);

        mArtworkCheckBox = view.findViewById(R.id.original);
        mArtworkCheckBox.setOnCheckedChangeListener(this);
        // Only policy value 2 shows the checkbox and seeds it from the shared flag.
        if (mConfig.getImageSizePolicy() == 2) {
            mArtworkCheckBox.setVisibility(View.VISIBLE);
            mArtworkCheckBox.setChecked(PissarroSdk.getInstance().isOriginal());
        } else {
            mArtworkCheckBox.setVisibility(View.GONE);
        }
        mCompressManager = new CompressTaskManager(getContext());
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        PissarroSdk.getInstance().setOriginal(b);
    }
}

/*
 * A full-screen pager preview of images with per-image checking, editing and confirmation.
 * onViewCreated builds the image lists from its arguments or from the static hand-off list, then
 * sets up the ViewPager and a CheckedBottomFragment strip. Page changes update the title, the
 * check badge and the strip selection; a tap on the image toggles the action bar and bottom bar.
 * An edit through ImageEffectsActivity (request 133) rewrites the current item's path and records
 * it in mEditedList. Back returns RESULT_CANCELED with the checked and edited lists, while Ensure
 * compresses the checked images and finishes with RESULT_OK.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.shop.sellercenter.R;
import com.taobao.android.pissarro.album.ImageEffectsActivity;
import com.taobao.android.pissarro.album.ImagePreviewActivity;
import com.taobao.android.pissarro.album.adapter.ImagePreviewAdapter;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;
import com.taobao.android.pissarro.album.view.CheckableView;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.photoview.PhotoViewAttacher;
import com.taobao.android.pissarro.task.CompressTaskManager;

import sdk.PissarroSdk;

import com.global.seller.center.middleware.ui.utils.statusbar.StatusBarUtils;
import app.util5.CollectionUtils;
import app.util5.DensityUtil;
import app.util5.EditPolicy;
import app.util5.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * fragment of preview image
 */
public class ImagePreviewFragment extends ActionBarFragment implements ViewPager.OnPageChangeListener,
        PhotoViewAttacher.OnViewTapListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Static hand-off of the gallery's full list; it is read only when PREVIEW_ALL parses to null
     * and is nulled in onDestroy.
     */
    public static List<MediaImage> mShareMemoryList;
    private CheckableView mCheckableView;
    private ViewPager mViewPager;
    /**
     * Kept in step with the pager by onPageSelected; the check and edit-result handlers index
     * mAllMediaImages with it.
     */
    private int mCurrentPosition;
    private View mBottomBar;
    private TextView mTextEnsure;
    private List<MediaImage> mAllMediaImages;
    /**
     * Order gives the badge numbers (index + 1). This same list object is handed to
     * mBottomFragment by setCheckedList.
     */
    private List<MediaImage> mCheckedMediaImages;
    /**
     * Whether the action bar and bottom bar are shown; starts shown.
     */
    private boolean mIsExpand = true;
    /**
     * Items edited in this preview, one per equal item, returned to the gallery on back.
     */
    private List<MediaImage> mEditedList = new ArrayList<>();
    private CheckedBottomFragment mBottomFragment = CheckedBottomFragment.newInstance();
    private ImagePreviewAdapter mPreviewAdapter;
    /**
     * Fixed when the view is created; used as the title's denominator.
     */
    private int mTotalCount;
    private CompressTaskManager mCompressManager;
    private Config mConfig;

    public ImagePreviewFragment() {
        mConfig = PissarroSdk.getInstance().getConfig();
    }

    /**
     * Upsert by equals, so re-editing an image replaces its earlier entry instead of duplicating
     * it.
     */
    private void addToEditedList(MediaImage newItem) {
        int index = mEditedList.indexOf(newItem);
        if (index >= 0) {
            mEditedList.set(index, newItem);
        } else {
            mEditedList.add(newItem);
        }
    }

    /**
     * return to gallery activity.
     */
    private void backGalleryActivity() {
        // The intent only carries extras for setResult; its target class is never launched. The
        // gallery reads them under request 132 with RESULT_CANCELED.
        Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
        // The casts require both lists to be ArrayList instances.
        intent.putParcelableArrayListExtra("PREVIEW_CHECKED", (ArrayList<? extends Parcelable>) mCheckedMediaImages);
        intent.putParcelableArrayListExtra("PREVIEW_EDITED", (ArrayList<? extends Parcelable>) mEditedList);
        getActivity().setResult(Activity.RESULT_CANCELED, intent);
        getActivity().finish();
    }

    private void changeExpandState(boolean isExpand) {
        // An unchanged state returns early, so the show/hide and status bar calls run only on a
        // real toggle.
        if (mIsExpand == isExpand) return;

        mIsExpand = isExpand;
        if (mIsExpand) {
            getActionBar().show();
            mBottomBar.setVisibility(View.VISIBLE);
        } else {
            getActionBar().hide();
            mBottomBar.setVisibility(View.GONE);
        }

        // The status bar light mode follows the visibility of the bars.
        setStatusBarEnable(mIsExpand);
    }

    private void handleCheckedState(View v) {
        CheckableView checkableView = (CheckableView) v;
        // The limit applies only when adding; removal is always allowed. For example, with a
        // maximum of 9 and 9 checked, tapping an unchecked image only shows the toast.
        if (!checkableView.isChecked() && mCheckedMediaImages.size() >= mConfig.getMaxSelectCount()) {
            ToastHelper.showToast(getContext(),
                    String.format(getContext().getString(R.string.pissarro_maximum_pic), mConfig.getMaxSelectCount()));
            return;
        }
        // Guards an empty or short list, for example position 0 with no images.
        if (mCurrentPosition >= mAllMediaImages.size()) {
            return;
        }

        MediaImage item = mAllMediaImages.get(mCurrentPosition);
        if (!checkableView.isChecked()) {
            // The numbering below assumes addImage has put item at the end of the list given to
            // setCheckedList. The strip then selects the last index, and the badge shows the
            // 1-based place, so a third checked image shows 3.
            mBottomFragment.addImage(item);
            mBottomFragment.setCheckedPosition(mCheckedMediaImages.size() - 1);
            mCheckableView.setNumberWithAnimation(mCheckedMediaImages.indexOf(item) + 1);
        } else {
            mBottomFragment.removeImage(item);
            mCheckableView.setChecked(false);
        }
        updateBottombar(mCheckedMediaImages);
    }

    public static ImagePreviewFragment newInstance(Bundle args) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setStatusBarEnable(boolean enable) {
        // Only applies in immersive mode.
        if (!StatusBarUtils.isImmersive()) {
            return;
        }
        DensityUtil.setStatusBarLightMode(getActivity().getWindow(), enable);
    }

    private void setupToolbar() {
        ViewGroup toolbar = getToolbar();
        // Content is laid out under the status bar, so the toolbar is pushed down by the status
        // bar height to stay uncovered.
        if (StatusBarUtils.isImmersive()) {
            getActivity().getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            int height = DensityUtil.getStatusBarHeight(getActivity());
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            params.topMargin = height;
            toolbar.setLayoutParams(params);
        }
    }

    private void toEffectsActivity() {
        Intent intent = new Intent(getContext(), ImageEffectsActivity.class);
        // Edits the page the pager currently shows.
        intent.putExtra("IMAGE_PATH", getCurrentItem().getPath());
        startActivityForResult(intent, 133);
    }

    private void updateActionBarTitle(int position) {
        if (getActionBar() != null) {
            // Callers pass a 1-based position, so page index 2 of 10 images reads "3/10".
            getActionBar().setTitle(String.format("%d/%d",
                    position, mTotalCount));
        }
    }

    private void updateBottombar(List<MediaImage> checked) {
        if (CollectionUtils.isEmpty(checked)) {
            mTextEnsure.setEnabled(false);
            mTextEnsure.setText(getString(R.string.pissarro_ensure));
            // The strip is hidden when nothing is checked. commitAllowingStateLoss lets this run
            // even after state is saved.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .hide(mBottomFragment).commitAllowingStateLoss();
        } else {
            mTextEnsure.setEnabled(true);
            mTextEnsure.setText(String.format(getString(R.string.pissarro_ensure_number), checked.size()));
            getActivity().getSupportFragmentManager().beginTransaction()
                    .show(mBottomFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Swaps the edited copy into the checked list so the strip shows the new path; unchecked items
     * are left alone.
     */
    private void updateCheckedList(MediaImage item) {
        int index = mCheckedMediaImages.indexOf(item);
        if (index >= 0) {
            mCheckedMediaImages.set(index, item);
            mBottomFragment.notifyDataSetChanged();
        }
    }

    public MediaImage getCurrentItem() {
        // Reads the pager's page directly; the index must lie inside mAllMediaImages.
        return mAllMediaImages.get(mViewPager.getCurrentItem());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 133) {
            if (data == null) return;

            // The new path is written onto the item object itself and the item is flagged edited.
            // This relies on mCurrentPosition still naming the page that was opened for editing.
            String editedPath = data.getStringExtra("IMAGE_PATH");
            MediaImage item = mAllMediaImages.get(mCurrentPosition);
            item.setPath(editedPath);
            item.setEdited(true);
            addToEditedList(item);
            updateCheckedList(item);

            mAllMediaImages.set(mCurrentPosition, item);
            // Refreshes the pager so the edited image is shown.
            mPreviewAdapter.notifyDataSetChanged();
        }
    }

    public void onBackPressed() {
        backGalleryActivity();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        PissarroSdk.getInstance().setOriginal(b);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.media_check) {
            handleCheckedState(v);
        } else if (id == R.id.edit) {
            toEffectsActivity();
        } else if (id == R.id.ensure){
            mCompressManager.compress(mCheckedMediaImages, new CompressTaskManager.OnCompressListener() {
                @Override
                public void onComplete(List<Image> images) {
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
        // The static list is cleared so it isn't kept after this preview ends.
        mViewPager.clearOnPageChangeListeners();
        mShareMemoryList = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back, returning the checked and edited lists.
        if (item.getItemId() == android.R.id.home) {
            backGalleryActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position is stored and the title updated before the range guard, so both stay current
        // even for an empty list.
        mCurrentPosition = position;
        updateActionBarTitle(position + 1);
        if (mCurrentPosition >= mAllMediaImages.size()) {
            return;
        }
        MediaImage item = mAllMediaImages.get(mCurrentPosition);
        // A checked item shows its 1-based order; any other item shows unchecked.
        if (mCheckedMediaImages.contains(item)) {
            mCheckableView.setNumber(mCheckedMediaImages.indexOf(item) + 1);
        } else {
            mCheckableView.setChecked(false);
        }
        // This is -1 for an unchecked item and is passed on as is.
        int checkedIndex = mCheckedMediaImages.indexOf(item);
        mBottomFragment.setCheckedPosition(checkedIndex);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        setupToolbar();
        // The strip is added through the activity's fragment manager into preview_bar_container.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.preview_bar_container, mBottomFragment).commitAllowingStateLoss();
        mBottomFragment.setOnCheckedChangeListener(new CheckedBottomFragment.OnCheckedChangeListener() {
            @Override
            public void onCheckedChange(MediaImage item) {
                // Tapping a thumbnail in the strip moves the pager to that image.
                mViewPager.setCurrentItem(mAllMediaImages.indexOf(item));
            }
        });
        mCompressManager = new CompressTaskManager(getContext());
        mBottomBar = view.findViewById(R.id.bottom_container);
        // Alpha is on the 0–255 scale, so the bar background is slightly translucent.
        mBottomBar.getBackground().setAlpha(243);

        TextView textEdit = (TextView) view.findViewById(R.id.edit);
        textEdit.setOnClickListener(this);
        // The edit button is only made visible when some edit mode is enabled; otherwise the
        // layout's visibility stands.
        if (EditPolicy.isAnyEnabled()) {
            textEdit.setVisibility(View.VISIBLE);
        }

        mTextEnsure = (TextView) view.findViewById(R.id.ensure);
        mTextEnsure.setOnClickListener(this);

        CheckBox artwork = (CheckBox) view.findViewById(R.id.original);
        artwork.setOnCheckedChangeListener(this);
        // As in the gallery, only policy value 2 shows the original checkbox.
        if (mConfig.getImageSizePolicy() == 2) {
            artwork.setVisibility(View.VISIBLE);
            artwork.setChecked(PissarroSdk.getInstance().isOriginal());
        } else {
            artwork.setVisibility(View.GONE);
        }

        mCheckableView = (CheckableView) view.findViewById(R.id.media_check);
        mCheckableView.setOnClickListener(this);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        Bundle args = getArguments();
        // Falls back first to the shared static list, then to an empty list.
        mAllMediaImages = JSON.parseArray(args.getString("PREVIEW_ALL"), MediaImage.class);
        if (mAllMediaImages == null) {
            mAllMediaImages = mShareMemoryList;
        }
        mCheckedMediaImages = JSON.parseArray(args.getString("PREVIEW_CHECKED"), MediaImage.class);
        if (mCheckedMediaImages == null) {
            mCheckedMediaImages = new ArrayList<>();
        }
        if (mAllMediaImages == null) {
            mAllMediaImages = new ArrayList<>();
        }
        // Defaults to 0 when the extra is absent.
        int position = args.getInt("PREVIEW_POSITION");
        mTotalCount = mAllMediaImages.size();

        mPreviewAdapter = new ImagePreviewAdapter(getActivity(), mAllMediaImages);
        mViewPager.setAdapter(mPreviewAdapter);
        mPreviewAdapter.setOnViewTapListener(this);
        // The page is set before the listener is added, so the direct onPageSelected call below
        // initialises the title, badge and strip exactly once.
        mViewPager.setCurrentItem(position);
        mViewPager.addOnPageChangeListener(this);
        onPageSelected(position);

        updateBottombar(mCheckedMediaImages);

        // Hands the same list object to the strip.
        mBottomFragment.setCheckedList(mCheckedMediaImages);
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Each tap flips the action bar and bottom bar between shown and hidden.
        changeExpandState(!mIsExpand);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_image_preview_fragment;
    }
}

/*
 * Shows a full-screen pager of images in which the user can move between images, check or uncheck
 * the current one up to a configured maximum, edit it, and finish the pick. onViewCreated reads
 * the image lists from the arguments or the static shared list, wires the pager, the bottom
 * checked-items fragment and the buttons, and must run before any click or page callback, since
 * those read its fields. onPageSelected keeps mCurrentPosition, the title and the check badge in
 * step with the pager, and handleCheckedState and updateBottombar keep the badge, the ensure label
 * and the bottom fragment in step with mCheckedMediaImages. Leaving goes through
 * backGalleryActivity with a canceled result that carries the checked and edited lists, through an
 * edit screen that returns OK, or through compression followed by a completion broadcast.
 */
package com.zalnotra.android.feedgenerator.picker2.album.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.feedgenerator.base.usertrack.LazUTTrackUtil;
import com.zalnotra.android.feedgenerator.picker2.Pissarro;
import com.zalnotra.android.feedgenerator.picker2.album.ImagePreviewActivity;
import com.zalnotra.android.feedgenerator.picker2.album.adapter.ImagePreviewAdapter;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;
import com.zalnotra.android.feedgenerator.picker2.album.view.LazFeedGeneratorPickerCheckableView;
import com.zalnotra.android.feedgenerator.picker2.edit.ImageMultipleEditActivity;
import com.zalnotra.android.feedgenerator.picker2.external.Config;
import com.zalnotra.android.feedgenerator.picker2.external.Image;
import com.zalnotra.android.feedgenerator.picker2.task.CompressTaskManager;
import com.zalnotra.android.feedgenerator.picker2.util.Constants;
import com.zalnotra.android.feedgenerator.picker2.util.FlowUtils;
import com.zalnotra.android.feedgenerator.picker2.util.Utils;
import com.global.seller.center.middleware.ui.utils.statusbar.StatusBarUtils;
import com.zalnotra.android.feedgenerator.utils.CheckUtils;
import com.zalnotra.android.feedgenerator.utils.CommonUtils;
import com.zalnotra.android.feedgenerator.utils.ToastUtils;
import com.zalnotra.android.utils.TouchFeedbackUtils;
import com.shop.sellercenter.R;
import com.taobao.android.pissarro.photoview.PhotoViewAttacher;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.global.seller.center.middleware.kit.utils.DeviceUtils2;

public class ImagePreviewFragment
        extends ActionBarFragment
        implements ViewPager.OnPageChangeListener, PhotoViewAttacher.OnViewTapListener, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Read once in the constructor from the Pissarro singleton; it supplies the maximum select
     * count and the definition mode.
     */
    private Config mConfig;

    /**
     * Pager page last reported to onPageSelected; handleCheckedState and the single-image edit
     * result use it to find the image they act on.
     */
    private int mCurrentPosition;
    private ViewPager mViewPager;
    /**
     * Every image the pager shows, in page order; mTotalCount is taken from its size once in
     * onViewCreated.
     */
    private List<MediaImage> mAllMediaImages;
    /**
     * Images the user has checked, in check order, so an image's index plus one is the number
     * shown on its badge.
     */
    private List<MediaImage> mCheckedMediaImages;
    private TextView mTextEnsure;
    private LazFeedGeneratorPickerCheckableView mCheckableView;
    private ImagePreviewCheckedBottomFragment mBottomFragment
            = ImagePreviewCheckedBottomFragment.newInstance();
    private View mBottomBar;
    private View mBottomAcitonContainer;
    /**
     * Starts true because the toolbar and bottom bar are visible at first; each tap on an image
     * flips it.
     */
    private boolean mIsExpand = true;

    private ImagePreviewAdapter mPreviewAdapter;
    /**
     * Images changed by the single-image editor; addToEditedList keeps at most one entry per equal
     * image.
     */
    private List<MediaImage> mEditedList = new ArrayList<>();
    private CompressTaskManager mCompressManager;

    private int mTotalCount;
    /**
     * Static fallback source of images, used when the arguments carry no "PREVIEW_ALL" JSON;
     * onDestroy sets it back to null.
     */
    public static List<MediaImage> mShareMemoryList;

    public ImagePreviewFragment() {
        mConfig = Pissarro.instance().getConfig();
    }

    /**
     * Uses equals through indexOf, so editing the same image twice replaces its entry instead of
     * adding a second one.
     */
    private void addToEditedList(MediaImage mediaImage) {
        int index = mEditedList.indexOf(mediaImage);
        if (index >= 0) {
            mEditedList.set(index, mediaImage);
        } else {
            mEditedList.add(mediaImage);
        }
    }

    /**
     * Returns RESULT_CANCELED but still attaches the checked and edited lists; the casts require
     * both lists to be ArrayList instances at runtime.
     */
    private void backGalleryActivity() {
        Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
        intent.putParcelableArrayListExtra("PREVIEW_CHECKED",
                (ArrayList<MediaImage>) mCheckedMediaImages);
        intent.putParcelableArrayListExtra("PREVIEW_EDITED",
                (ArrayList<MediaImage>) mEditedList);
        getActivity().setResult(Activity.RESULT_CANCELED, intent);
        getActivity().finish();
    }

    /**
     * Returns at once when the bar is already in the requested state. Collapsing hides the action
     * bar and slides the bottom bar down by its own height, so with a 120 px bar translationY
     * becomes 120; expanding slides it back to 0.
     */
    private void changeExpandState(boolean expand) {
        if (mIsExpand == expand) return;
        mIsExpand = expand;
        if (mIsExpand) {
            showActionBar();
            mBottomBar.animate().translationY(0).start();
        } else {
            hideActionBar();
            mBottomBar.animate().translationY(mBottomBar.getHeight()).start();
        }
    }

    /**
     * Checking is refused with a toast when the maximum is reached; with a maximum of 9 and 9
     * images checked, tapping an unchecked badge only shows the toast. Unchecking is never
     * refused.
     */
    private void handleCheckedState(View v) {
        LazFeedGeneratorPickerCheckableView checkableView = (LazFeedGeneratorPickerCheckableView) v;
        if (!checkableView.isChecked() && mCheckedMediaImages.size() >= mConfig.getMaxSelectCount()) {
            ToastUtils.showToast(getContext(), String.format(
                    getContext().getString(R.string.pissarro_maximum_pic),
                    mConfig.getMaxSelectCount()));
            return;
        }
        // Guards the get below when the pager position lies past the end of the list.
        if (mCurrentPosition >= mAllMediaImages.size()) {
            return;
        }

        MediaImage mediaImage = mAllMediaImages.get(mCurrentPosition);
        if (!checkableView.isChecked()) {
            mBottomFragment.addItem(mediaImage);
            // Both lines read mCheckedMediaImages right after addItem and take the new image as
            // its last element, so the bottom fragment's selection and the badge number follow the
            // count after adding.
            mBottomFragment.setCheckedPosition(mCheckedMediaImages.size() - 1);
            mCheckableView.setNumberWithAnimation(mCheckedMediaImages.indexOf(mediaImage) + 1);
        } else {
            mBottomFragment.removeItem(mediaImage);
            mCheckableView.setChecked(false);
        }
        updateBottombar(mCheckedMediaImages);
    }

    public static ImagePreviewFragment newInstance(Bundle bundle) {
        ImagePreviewFragment previewFragment = new ImagePreviewFragment();
        previewFragment.setArguments(bundle);
        return previewFragment;
    }

    /**
     * Has no effect unless the device is in immersive mode.
     */
    private void setStatusBarEnable(boolean enable) {
        if (!DeviceUtils2.isImmersive()) return;
        Utils.setStatusBarEnable(getActivity().getWindow(), enable);
    }

    // Lays the content out behind the status bar and moves the toolbar below it.
    private void setupToolbar() {
        ViewGroup toolbar = getToolbar();
        // The toolbar is fetched before this check, but it is only changed in immersive mode.
        if (!DeviceUtils2.isImmersive()) return;

        View decorView = getActivity().getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        int statusHeight = StatusBarUtils.getStatusBarHeight(getActivity());
        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        // Pushes the toolbar down by the status bar height, so its content starts below the status
        // bar while the rest of the layout extends under it.
        marginLayoutParams.topMargin = statusHeight;
        toolbar.setLayoutParams(marginLayoutParams);
    }

    /**
     * Sends only the image on the current page to the editor; request code 133 routes its result
     * to the single-image branch of onActivityResult.
     */
    private void toEffectsActivity() {
        final ArrayList<MediaImage> effectMediaImage = new ArrayList<>();
        effectMediaImage.add(getCurrentItem());

        Intent intent = new Intent(getContext(), ImageMultipleEditActivity.class);
        intent.putParcelableArrayListExtra("PREVIEW_CHECKED", effectMediaImage);
        startActivityForResult(intent, 133);
    }

    /**
     * When nothing is checked, the editor gets just the current image; otherwise it gets a copy of
     * every checked image. A result under request code 138 finishes this screen.
     */
    private void toMultipleEditActivity() {
        ArrayList<MediaImage> data = new ArrayList<>();
        data.addAll(mCheckedMediaImages);
        if (!CheckUtils.checkListIfValid(data)) {
            data.add(getCurrentItem());
        }

        Intent intent = new Intent(getContext(), ImageMultipleEditActivity.class);
        intent.putParcelableArrayListExtra("PREVIEW_CHECKED", data);
        startActivityForResult(intent, 138);
    }


    /**
     * Expects a 1-based position, so page index 0 of 5 shows "1/5".
     */
    private void updateActionBarTitle(int currentPosition) {
        if (getToolbar() != null) {
            getToolbar().setTitle(String.format("%d/%d", currentPosition, mTotalCount));
        }
    }

    /**
     * With an empty checked list the ensure button gets a plain label and the bottom fragment
     * fades out; otherwise the count goes into the label and the fragment fades in.
     * commitAllowingStateLoss lets this run even after the activity state has been saved.
     */
    private void updateBottombar(List<MediaImage> checkedMediaImages) {
        if (!CheckUtils.checkListIfValid(checkedMediaImages)) {
            mTextEnsure.setText(Pissarro.instance().isMixtureMode()
                    ? getString(R.string.laz_feed_generator_picker_continue)
                    : getString(R.string.laz_feed_generator_action_confirm));
            getActivity().getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .hide(mBottomFragment)
                    .commitAllowingStateLoss();
        } else {
            mTextEnsure.setText(String.format(getString(
                    Pissarro.instance().isMixtureMode()
                            ? R.string.laz_feed_generator_picker_continue_with_number
                            : R.string.pissarro_ensure_number), checkedMediaImages.size()));
            getActivity().getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .show(mBottomFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Only replaces an image that is already checked, so an edited image that was never checked
     * stays out of the checked list.
     */
    private void updateCheckedList(MediaImage mediaImage) {
        int index = mCheckedMediaImages.indexOf(mediaImage);
        if (index >= 0) {
            mCheckedMediaImages.set(index, mediaImage);
            mBottomFragment.notifyDataSetChanged();
        }
    }

    /**
     * Returns -1 before the pager has been looked up in onViewCreated.
     */
    public int getCurrentIndex() {
        if (mViewPager != null) {
            return mViewPager.getCurrentItem();
        }
        return -1;
    }

    /**
     * Returns null when the list is empty or the pager is not set up yet; the callers that add
     * this value to a list do not check it.
     */
    public MediaImage getCurrentItem() {
        if (CheckUtils.checkListIfValid(mAllMediaImages) && mViewPager != null) {
            return mAllMediaImages.get(mViewPager.getCurrentItem());
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Result of the single-image editor: the edited file path is written onto the
                // current image, which is then recorded as edited, refreshed in the checked list
                // and redrawn by the adapter.
                case 133:
                    if (data == null) {
                        return;
                    }
                    String path = data.getStringExtra("IMAGE_PATH");

                    MediaImage oldMedia = mAllMediaImages.get(mCurrentPosition);
                    // oldMedia and media1 refer to the same object, so the image in the list is
                    // changed in place before set stores it again.
                    MediaImage media1 = oldMedia;
                    media1.setPath(path);
                    media1.setEdited(true);
                    addToEditedList(media1);
                    updateCheckedList(media1);
                    mAllMediaImages.set(mCurrentPosition, media1);
                    mPreviewAdapter.notifyDataSetChanged();
                    break;
                // Result of the multi-image editor: this screen finishes with OK and passes no
                // data.
                case 138:
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        backGalleryActivity();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores the state of the "original" checkbox on the Pissarro singleton, so the setting is
        // not held by this fragment.
        Pissarro.instance().setArtwork(isChecked);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch sends its own tracking event: a click event for checking, and next-page
        // properties for edit and ensure.
        if (id == R.id.media_check) {
            handleCheckedState(v);
            Map<String, String> params = new HashMap<>();
            params.put("spm", "a211g0.publisher_photo_preview.page.select");
            LazUTTrackUtil.commitClickEventWithBizID("publisher_photo_preview", "publisher_photo_preview.page.select", params);

        } else if (id == R.id.edit) {
            toEffectsActivity();
            HashMap<String, String> params = new HashMap<>();
            // The current page index is appended to the spm value of the edit action.
            params.put("spm", CommonUtils.getSpmA() + ".feed_image_preview_image.edit." + getCurrentIndex());
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(params);
        } else if (id == R.id.ensure) {
            // In mixture mode with multiple effects, ensure opens the multi-image editor instead
            // of finishing here.
            if (Pissarro.instance().isMixtureMode() && FlowUtils.hasMultipleEffect()) {
                toMultipleEditActivity();
                HashMap<String, String> params = new HashMap<>();
                params.put("spm", CommonUtils.getSpmA() + ".feed_image_preview_image.top.next");
                UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(params);
            } else {
                // With nothing checked, the current image is added so the user can finish with the
                // image being viewed.
                if (!CheckUtils.checkListIfValid(mCheckedMediaImages)) {
                    mCheckedMediaImages.add(getCurrentItem());
                }
                mCompressManager.startCompress(mCheckedMediaImages, new CompressTaskManager.OnCompressListener() {
                    @Override
                    public void onComplete(List<Image> result) {
                        // Compression reports back later, so the fragment may have left its
                        // activity by then; in that case the result is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().setResult(Activity.RESULT_OK);
                        Utils.sendCompleteBroadcast(getContext(), result);
                        getActivity().finish();
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Assumes onViewCreated ran, because mViewPager is only set there.
        mViewPager.clearOnPageChangeListeners();
        // Clears the static list so the next preview does not pick up these images.
        mShareMemoryList = null;
    }

    @Override
    public void onNavigationClick(View v) {
        super.onNavigationClick(v);
        Map<String, String> params = new HashMap<>();
        params.put("spm", "a211g0.publisher_photo_preview.page.close_click");
        LazUTTrackUtil.commitClickEventWithBizID("publisher_photo_preview", "publisher_photo_preview.page.close_click", params);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button acts like the back key and returns the canceled result with both lists.
        if (item.getItemId() == android.R.id.home) {
            backGalleryActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The title is updated before the bounds check, so it still shows the position when the
        // index is out of range.
        mCurrentPosition = position;
        updateActionBarTitle(position + 1);
        if (position >= mAllMediaImages.size()) return;

        MediaImage mediaImage = mAllMediaImages.get(position);
        // A checked image shows its 1-based check order; with checks [A, B, C], paging to C shows
        // 3.
        if (mCheckedMediaImages.contains(mediaImage)) {
            mCheckableView.setNumber(mCheckedMediaImages.indexOf(mediaImage) + 1);
        } else {
            mCheckableView.setChecked(false);
        }
        // indexOf gives -1 for an unchecked image, and that value goes to the bottom fragment as
        // it is.
        int checkedPosition = mCheckedMediaImages.indexOf(mediaImage);
        mBottomFragment.setCheckedPosition(checkedPosition);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);
        setupToolbar();
        // The bottom fragment is added to the activity's fragment manager, not to this fragment's
        // child manager, and updateBottombar shows or hides it there too.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.preview_bar_container, mBottomFragment).commitAllowingStateLoss();
        mBottomFragment.setOnCheckedChangeListener(new ImagePreviewCheckedBottomFragment.OnCheckedChangeListener() {
            @Override
            public void onCheckedChange(MediaImage mediaImage) {
                // Tapping an item in the bottom fragment moves the pager to that image's position
                // in the full list.
                mViewPager.setCurrentItem(mAllMediaImages.indexOf(mediaImage));
            }
        });

        mCompressManager = new CompressTaskManager(getContext());
        mBottomBar = view.findViewById(R.id.bottom_container);
        // Sets the bar background to 243 of 255 opacity, which leaves it slightly see-through.
        mBottomBar.getBackground().setAlpha(243);
        mBottomBar.setVisibility(View.GONE);
        mBottomAcitonContainer = view.findViewById(R.id.bottom_action_container);
        mBottomAcitonContainer.setVisibility(View.VISIBLE);

        TextView tvEdit = (TextView) view.findViewById(R.id.edit);
        TouchFeedbackUtils.addTouchFeedback(tvEdit, true, false);
        tvEdit.setOnClickListener(this);
        // The single-image edit button is shown only when multiple effects exist and mixture mode
        // is off.
        if (FlowUtils.hasMultipleEffect() && !Pissarro.instance().isMixtureMode()) {
            tvEdit.setVisibility(View.VISIBLE);
        }

        mTextEnsure = (TextView) view.findViewById(R.id.ensure);
        TouchFeedbackUtils.addTouchFeedback(mTextEnsure, true, false);
        mTextEnsure.setOnClickListener(this);
        mTextEnsure.setBackground(Pissarro.instance().newSelector(0,
                CommonUtils.dp2px(getContext(), Constants.getEnsureButtonCorner())));

        if (Pissarro.instance().isMixtureMode()) {
            mTextEnsure.setText(getResources().getString(R.string.laz_feed_generator_picker_continue));
        }

        CheckBox originCheckBox = (CheckBox) view.findViewById(R.id.original);
        originCheckBox.setOnCheckedChangeListener(this);
        // The "original" checkbox appears only when the definition mode is 2, and it starts from
        // the setting stored on the Pissarro singleton.
        if (mConfig.getDefinitionMode() == 2) {
            originCheckBox.setVisibility(View.VISIBLE);
            originCheckBox.setChecked(Pissarro.instance().isArtwork());
        } else {
            originCheckBox.setVisibility(View.GONE);
        }

        mCheckableView = (LazFeedGeneratorPickerCheckableView) view.findViewById(R.id.media_check);
        mCheckableView.setOnClickListener(this);
        TouchFeedbackUtils.addTouchFeedback(mCheckableView, true, false);

        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);

        Bundle intent = getArguments();
        // Images arrive as JSON strings in the arguments; when "PREVIEW_ALL" is absent the static
        // shared list is used instead, and when both are missing the list falls back to empty.
        mAllMediaImages = JSON.parseArray(intent.getString("PREVIEW_ALL"), MediaImage.class);
        if (mAllMediaImages == null) {
            mAllMediaImages = mShareMemoryList;
        }
        mCheckedMediaImages = JSON.parseArray(intent.getString("PREVIEW_CHECKED"), MediaImage.class);

        if (mCheckedMediaImages == null) {
            mCheckedMediaImages = new ArrayList<>();
        }
        if (mAllMediaImages == null) {
            mAllMediaImages = new ArrayList<>();
        }
        // getInt returns 0 when "PREVIEW_POSITION" is absent, so the pager then opens on the first
        // image.
        int position = intent.getInt("PREVIEW_POSITION");
        mTotalCount = mAllMediaImages.size();

        mPreviewAdapter = new ImagePreviewAdapter(getActivity(), mAllMediaImages);
        mViewPager.setAdapter(mPreviewAdapter);
        mPreviewAdapter.setOnViewTapListener(this);
        // The page is set before the listener is registered, so the explicit onPageSelected call
        // afterwards sets the position, title and badge for the starting page.
        mViewPager.setCurrentItem(position);
        mViewPager.addOnPageChangeListener(this);
        onPageSelected(position);

        updateBottombar(mCheckedMediaImages);
        // Runs after updateBottombar, so the bottom fragment receives the checked list only after
        // its visibility has been set.
        mBottomFragment.setCheckedList(mCheckedMediaImages);
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // A tap on an image toggles between showing and hiding the toolbar and the bottom bar.
        changeExpandState(!mIsExpand);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.laz_feed_generator_picker_image_preview_fragment;
    }

}

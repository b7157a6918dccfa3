/*
 * Lets the user edit one or more picked images in a swipeable pager, applying per-page filters,
 * crops and effect resets, then returns the processed result to the calling activity. The fragment
 * arguments decide the pages: a runtime clip bitmap, a single image path, or a checked list with a
 * start position. Each source becomes a PageItem that owns its inflated view and filter state.
 * Page selection updates mCurrentPageItem and mCurrentFeatureGPUImageView, and the filter, crop
 * and reset callbacks act on those two fields. Two bottom fragments take turns in one container,
 * and confirming hands every page to EffectManager before finishing with the first result's path.
 */
package com.zalnotra.android.feedgenerator.picker2.edit.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.zalnotra.android.design.dialog.LazDialog;
import com.zalnotra.android.feedgenerator.base.usertrack.LazUTTrackUtil;
import com.zalnotra.android.feedgenerator.base.utils.FeedGeneratorImageUrl;
import com.zalnotra.android.feedgenerator.picker2.Pissarro;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;
import com.zalnotra.android.feedgenerator.picker2.album.fragments.ActionBarFragment;
import com.zalnotra.android.feedgenerator.picker2.album.fragments.BaseFragment;
import com.zalnotra.android.feedgenerator.picker2.edit.adapter.MultipleEditAdapter;
import com.zalnotra.android.feedgenerator.picker2.edit.view.FeatureGPUImageView;
import com.zalnotra.android.feedgenerator.picker2.external.Config;
import com.zalnotra.android.feedgenerator.picker2.external.Image;
import com.zalnotra.android.feedgenerator.picker2.task.EffectManager;
import com.zalnotra.android.feedgenerator.picker2.util.Constants;
import com.zalnotra.android.feedgenerator.picker2.util.RuntimeCache;
import com.zalnotra.android.feedgenerator.picker2.util.Utils;
import com.zalnotra.android.feedgenerator.picker2.view.LazFeedGeneratorPickerProgressDialog;
import com.zalnotra.android.feedgenerator.utils.CommonUtils;
import com.zalnotra.android.utils.TouchFeedbackUtils;
import com.shop.sellercenter.R;
import com.taobao.android.pissarro.external.AspectRatio;
import com.taobao.android.pissarro.util.GPUImageFilterTools;
import com.taobao.android.pissarro.view.CompatViewPager;
import com.taobao.android.pissarro.view.SinglePointTouchView;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Fragment for editing the picked images one page at a time.
 */
public class ImageMultipleEditFragment extends ActionBarFragment implements ViewPager.OnPageChangeListener,
                                                                           View.OnClickListener,
                                                                           BaseFragment.OnHiddenChangedListener, MultipleEditAdapter.OnBitmapLoadedListener {

    /**
     * Its offscreen limit is set to the page count, so the pager keeps all page views alive while
     * swiping.
     */
    private CompatViewPager mViewPager;
    /**
     * These three fragments are created with the host fragment but only added to the activity's
     * fragment manager the first time they are shown.
     */
    private BottomMultipleBarFragment mBottomMultipleBarFragment = new BottomMultipleBarFragment();
    private BottomAdsorbFragment mBottomAdsorbFragment = new BottomAdsorbFragment();
    private ImageCropFragment mImageCropFragment = ImageCropFragment.newInstance();
    private MultipleEditAdapter mAdapter;
    /**
     * One item per pager page, in page order; the adapter is given this same list.
     */
    private List<PageItem> mPageItems = new ArrayList<>();
    /**
     * Set only in onPageSelected; the filter, crop and reset callbacks edit whatever page these
     * two fields point to.
     */
    private PageItem mCurrentPageItem;
    private FeatureGPUImageView mCurrentFeatureGPUImageView;
    /**
     * Mirrors whether mBottomBar is visible, so showOrHideOperateArea can skip calls that change
     * nothing; it starts true because the bar starts visible.
     */
    private boolean mIsExpand = true;
    private Config mConfig = Pissarro.instance().getConfig();

    private EffectManager mEffectManager;
    private LazFeedGeneratorPickerProgressDialog mProgressDialog;
    /**
     * When true, the complete broadcast is not sent in mixture mode.
     */
    private boolean mFromCameraPreview = false;
    private View mBottomBar;
    /**
     * Makes the quit button in the exit dialog cancel and finish the activity instead of using the
     * superclass back handling.
     */
    private boolean fromEmptyStack;
    /**
     * Read from PREVIEW_POSITION only in the list case; for a runtime bitmap or a single path it
     * stays 0.
     */
    private int currentPos;

    /**
     * Looks the view up inside that page's inflated layout; a position outside mPageItems throws.
     */
    private FeatureGPUImageView getCurrentGPUImageView(int position) {
        return mPageItems.get(position).getGPUImageView();
    }

    /**
     * Does nothing once detached; otherwise it sets RESULT_OK with no data, broadcasts the cancel,
     * then finishes.
     */
    private void handleCancelAction() {
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            Utils.sendCancelBroadcast(getContext());
            getActivity().finish();
        }
    }

    /**
     * Shows the progress dialog, logs the confirm click with the page count, then processes every
     * page asynchronously through EffectManager.
     */
    private void handleEffect() {
        mProgressDialog.show();
        Map<String, String> args = new HashMap<>();
        args.put("spm","a211g0.publisher_photo_edit.confirm");
        args.put("select_count",mPageItems.size()+"");
        LazUTTrackUtil.commitClickEventWithBizID("publisher_photo_edit","publisher_photo_edit.confirm",args);
        mEffectManager.handle(mPageItems, new EffectManager.OnCompleteListener() {
            @Override
            public void onComplete(List<Image> list) {
                // The callback can arrive after the fragment is detached, so it stops here rather
                // than touch a null activity.
                if (getActivity() == null) {
                    return;
                }
                mProgressDialog.dismiss();
                Intent intent = new Intent();
                // Only the first processed image's path is returned, even when several pages were
                // edited; the list must hold at least one image.
                intent.putExtra("IMAGE_PATH", list.get(0).getPath());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();

                // broadcast the result in mixture mode (unless opened from camera preview)
                // or when single selection is configured
                if ((Pissarro.instance().isMixtureMode() && !mFromCameraPreview) || (!Pissarro.instance()
                                                                                             .getConfig()
                                                                                             .isMultiple())) {
                    Utils.sendCompleteBroadcast(getContext(), list);
                }
            }
        });
    }

    /**
     * Clears the mosaic strokes and puts the page back to the NORMAL filter, updating the item,
     * the view and the filter picker together so they stay in agreement.
     */
    private void resetEffect() {
        if (mCurrentFeatureGPUImageView.getMosaicFeature() != null) {
            mCurrentFeatureGPUImageView.getMosaicFeature().clear();
        }
        if (mCurrentFeatureGPUImageView.getMosaicFeature() != null) {
            mCurrentFeatureGPUImageView.getMosaicFeature().clear();
        }
        mCurrentPageItem.filterType = GPUImageFilterTools.FilterType.NORMAL;
        mCurrentFeatureGPUImageView.setFilter(GPUImageFilterTools.createFilter(getContext(), mCurrentPageItem.filterType));
        mBottomMultipleBarFragment.getFilterFragment().setSelected(mCurrentPageItem.filterType);
    }

    /**
     * The listener always applies the filter to the current page and stores it on that page's
     * item, so onPageSelected can later restore the picker's highlight.
     */
    private void setFilterFragment() {
        mBottomMultipleBarFragment.getFilterFragment().setOnFilterChangedListener(new BottomFilterFragment.OnFilterChangedListener() {
            @Override
            public void onFilterChanged(GPUImageFilterTools.FilterType filterType) {
                mCurrentPageItem.filterType = filterType;
                mCurrentFeatureGPUImageView.setFilter(GPUImageFilterTools.createFilter(getContext(), filterType));
            }
        });
    }

    private void setupTagFragment() {}

    /**
     * Walks only the direct children of the view and changes SinglePointTouchView children whose
     * editable flag differs from the requested one.
     */
    private void setStickerEditable(FeatureGPUImageView view, boolean editable) {
        int childCount = view.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = view.getChildAt(i);
            if (child instanceof SinglePointTouchView) {
                SinglePointTouchView pointerView = (SinglePointTouchView)child;
                if (editable != pointerView.getEditable()) {
                    pointerView.setEditable(editable);
                }
            }
        }
    }

    private void setupActionbar() {
        getToolbar().setTitleTextColor(Color.WHITE);
    }

    /**
     * When a crop finishes, the new bitmap replaces the current page's image, and the view's ratio
     * is taken from it; a 1200x800 result gives 1200 * 1.0 / 800 = 1.5. Effects are then reset.
     */
    private void setupClipFragment() {
        mImageCropFragment.setCallback(new ImageCropFragment.OnCropCallback() {
            @Override
            public void onCropComplete(Bitmap bitmap, AspectRatio currentAspectRatio) {
                mCurrentFeatureGPUImageView.setRatio(bitmap.getWidth() * 1.0f / bitmap.getHeight());
                mCurrentFeatureGPUImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
                mCurrentFeatureGPUImageView.setImage(bitmap);
                if (mCurrentPageItem != null) {
                    // The chosen aspect ratio is kept on the page item so it stays with that page.
                    mCurrentPageItem.currentAspectRatio = currentAspectRatio;
                }
                resetEffect();
            }
        });
    }

    /**
     * Shows the adsorb bar first, then wires the bottom-bar callbacks. Click type 5 opens the crop
     * screen. Types 4, 3 and 2 open the multiple bar with show flags 3, 1 and 2. Any other type is
     * ignored.
     */
    private void setupFragments() {
        showBottomAdsorbFragment();
        mBottomAdsorbFragment.setOnBottomClickListener(new BottomAdsorbFragment.OnBottomClickListener() {
            @Override
            public void onBottomClick(int type) {
                switch (type) {
                    case 5:
                        showCropFragment();
                        break;
                    case 4:
                        showMultipleBarFragment();
                        mBottomMultipleBarFragment.setShowFlag(3);
                        break;
                    case 3:
                        showMultipleBarFragment();
                        mBottomMultipleBarFragment.setShowFlag(1);
                        break;
                    case 2:
                        showMultipleBarFragment();
                        mBottomMultipleBarFragment.setShowFlag(2);
                        break;
                }
            }

        });
        mBottomMultipleBarFragment.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the multiple bar always returns to the adsorb bar.
                showBottomAdsorbFragment();
            }
        });
        setupTagFragment();
        setFilterFragment();
        setupClipFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.laz_feed_generator_picker_multiple_edit_fragment;
    }

    /**
     * The arguments are read later without a null check, so callers must pass a bundle. The keys
     * read are FROM_EMPTY_STACK, RUNTIME_BITMAP, IMAGE_PATH, PREVIEW_CHECKED, PREVIEW_POSITION and
     * FROM_CAMERA_PREVIEW.
     */
    public static ImageMultipleEditFragment newInstance(Bundle bundle) {
        ImageMultipleEditFragment fragment = new ImageMultipleEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onHiddenChanged(Fragment fragment, boolean hidden) {
    }

    /**
     * Builds the pages from the arguments, in priority order: the runtime clip bitmap, then a
     * non-empty IMAGE_PATH, then the PREVIEW_CHECKED list. If RUNTIME_BITMAP is true and
     * IMAGE_PATH is also set, one page is made from the bitmap and the path is ignored.
     */
    private void setupViewPager(View rootView) {

        mViewPager = rootView.findViewById(R.id.viewpager);

        fromEmptyStack = getArguments().getBoolean("FROM_EMPTY_STACK", false);

        boolean fromRuntime = getArguments().getBoolean("RUNTIME_BITMAP", false);
        String imagePath = getArguments().getString("IMAGE_PATH");

        if (fromRuntime) {
            PageItem item = new PageItem();
            Bitmap bitmap = RuntimeCache.getClipBitmap();
            item.bitmap = bitmap;
            mPageItems.add(item);
        }else if(!TextUtils.isEmpty(imagePath)){
            PageItem item = new PageItem();
            MediaImage mediaImage = new MediaImage();
            mediaImage.setPath(imagePath);
            item.data = mediaImage;
            mPageItems.add(item);
        } else {
            // This branch needs PREVIEW_CHECKED to be present; the loop reads its size directly.
            List<MediaImage> list = getArguments().getParcelableArrayList("PREVIEW_CHECKED");
            currentPos = getArguments().getInt("PREVIEW_POSITION");
            for (int i = 0; i < list.size(); i++) {
                PageItem item = new PageItem();
                item.data = list.get(i);
                mPageItems.add(item);
            }
        }
        mViewPager.setOffscreenPageLimit(mPageItems.size());
        mViewPager.addOnPageChangeListener(this);
        mAdapter = new MultipleEditAdapter(getContext(), mPageItems);
        mAdapter.setOnBitmapLoadedListener(this);
        mViewPager.setAdapter(mAdapter);
        // On devices where Utils.isHuawei() is true, the pager's bottom margin is removed; on
        // those devices the bottom bar is also hidden while a page is touched.
        if (Utils.isHuawei()) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)mViewPager.getLayoutParams();
            params.bottomMargin = 0;
            mViewPager.setLayoutParams(params);
        }
        // setCurrentItem alone may not report the initial page, so onPageSelected is called
        // directly to set the title and the current page fields.
        mViewPager.setCurrentItem(currentPos);
        onPageSelected(currentPos);
    }

    /**
     * Adds the adsorb bar on first use, hides the multiple bar and plays only the exit animation.
     * commitAllowingStateLoss lets this run even after the activity has saved its state.
     */
    private void showBottomAdsorbFragment() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(0, R.anim.laz_feed_generator_picker_fragment_out_bottom);
        if (!mBottomAdsorbFragment.isAdded()) {
            transaction.add(R.id.bottom_container, mBottomAdsorbFragment);
        }
        transaction.hide(mBottomMultipleBarFragment).show(mBottomAdsorbFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Captures the current page's rendered image as the crop source, then adds the crop fragment
     * over the whole content area. If the fragment is already added, only its source bitmap is
     * replaced. Any exception, such as a failed capture, is printed and the crop screen is not
     * opened.
     */
    private void showCropFragment() {
        try {
            mImageCropFragment.setSourceBitmap(EffectManager.captureBitmap(mCurrentPageItem));
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            if (!mImageCropFragment.isAdded()) {
                transaction.add(android.R.id.content, mImageCropFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both buttons write their spm into the same args map before logging. Cancel only logs; quit
     * logs and then leaves the edit screen.
     */
    private void showExitDialog() {
        LazDialog.Builder builder = new LazDialog.Builder();
        Map<String, String> args = new HashMap<>();
        builder.setTitle(getString(R.string.vp_quit_title_pic))
               .setLeftButtonText(getString(R.string.vp_cancel_pic))
               .setLeftButtonClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       args.put("spm","a211g0.publisher_photo_edit.exit_popup."+"cancel");
                       LazUTTrackUtil.commitClickEventWithBizID("publisher_photo_edit","cancel",args);
                   }
               })
               .setRightButtonText(getString(R.string.vp_quit_pic))
               .setRightButtonClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       args.put("spm","a211g0.publisher_photo_edit.exit_popup."+"quit");
                       LazUTTrackUtil.commitClickEventWithBizID("publisher_photo_edit","quit",args);
                       if (fromEmptyStack) {
                           handleCancelAction();
                       } else {
                           // Calls the superclass handling directly, because this class's own
                           // onBackPressed would just open this dialog again.
                           ImageMultipleEditFragment.super.onBackPressed();
                       }
                   }
               });

        builder.build(getActivity()).show();
    }

    /**
     * Mirror of showBottomAdsorbFragment: it adds the multiple bar once, hides the adsorb bar and
     * plays only the enter animation.
     */
    private void showMultipleBarFragment() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.laz_feed_generator_picker_fragment_in_bottom, 0);
        if (!mBottomMultipleBarFragment.isAdded()) {
            transaction.add(R.id.bottom_container, mBottomMultipleBarFragment);
        }
        transaction.hide(mBottomAdsorbFragment).show(mBottomMultipleBarFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * INVISIBLE rather than GONE keeps the container's space, so the layout does not shift while
     * the bar is hidden.
     */
    private void showOrHideOperateArea(boolean show) {
        if (mIsExpand == show) {
            return;
        }

        mIsExpand = show;
        if (mIsExpand) {
            mBottomBar.setVisibility(View.VISIBLE);
        } else {
            mBottomBar.setVisibility(View.INVISIBLE);
        }
    }

    private void updateActionbarTitle(int position) {
        // A zero-based position becomes one-based; position 0 of 3 pages shows "1/3".
        getToolbar().setTitle((position + 1) + "/" + mPageItems.size());
    }

    @Override
    public void onBackPressed() {
        // Back always goes through the exit dialog and never leaves directly.
        showExitDialog();
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // With one page, the filter previews use that page's loaded bitmap. With several pages,
        // they use a fixed image fetched through Phenix instead.
        if (mAdapter.getCount() == 1) {
            mBottomMultipleBarFragment.getFilterFragment().setOriginalBitmap(bitmap);
        } else {
            Phenix.instance().load(FeedGeneratorImageUrl.LAZ_FEED_GENERATOR_PICKER_FILTER).succListener(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent event) {
                    if (event != null && event.getDrawable() != null) {
                        Bitmap bitmap = event.getDrawable().getBitmap();
                        mBottomMultipleBarFragment.getFilterFragment().setOriginalBitmap(bitmap);
                    } else {
                        // Returning false reports that the event was not handled when no drawable
                        // arrived, and the previews are left unchanged.
                        return false;
                    }
                    return true;
                }
            }).fetch();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the ensure button is routed here; it starts processing every page.
        if (v.getId() == R.id.ensure) {

            handleEffect();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment as a page listener so the pager cannot call back into it after it
        // is destroyed.
        mViewPager.clearOnPageChangeListeners();
    }

    @Override
    public void onNavigationClick(View view) {
        // The close click is logged after the superclass handles navigation.
        super.onNavigationClick(view);
        Map<String, String> args = new HashMap<>();
        args.put("spm","a211g0.publisher_photo_edit.close");
        LazUTTrackUtil.commitClickEventWithBizID("publisher_photo_edit","publisher_photo_edit.close",args);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home item finishes the activity at once, without the exit dialog.
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetInPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Also called directly from setupViewPager for the start page. It updates the title and
        // the current page fields, then restores that page's filter in the picker.
        currentPos = position;
        updateActionbarTitle(position);
        mCurrentPageItem = mPageItems.get(position);
        mCurrentFeatureGPUImageView = getCurrentGPUImageView(position);

        // sync the filter selection with the current page
        mBottomMultipleBarFragment.getFilterFragment().setSelected(mCurrentPageItem.filterType);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: the bottom fragments are wired before the pager, because the first
        // onPageSelected reaches into the filter fragment. The dialog, the effect manager and
        // mBottomBar are set up afterwards, since they are only used on later clicks and touches.
        mFromCameraPreview = getArguments().getBoolean("FROM_CAMERA_PREVIEW");
        setupActionbar();
        setHasOptionsMenu(true);
        setupFragments();
        setupViewPager(view);
        TouchFeedbackUtils.addTouchFeedback(view.findViewById(R.id.ensure), true, false);
        view.findViewById(R.id.ensure).setOnClickListener(this);
        view.findViewById(R.id.ensure).setBackground(
            Pissarro.instance().newSelector(0, CommonUtils.dp2px(getContext(), Constants.getEnsureButtonCorner())));
        view.setEnabled(true);
        mProgressDialog = new LazFeedGeneratorPickerProgressDialog(getActivity());
        mEffectManager = new EffectManager(getContext());
        mBottomBar = view.findViewById(R.id.bottom_container);
    }

    /**
     * Tapping an image turns off sticker editing on that page and brings back the adsorb bar.
     */
    private View.OnClickListener mGPUImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setStickerEditable((FeatureGPUImageView)v, false);
            showBottomAdsorbFragment();
        }
    };

    /**
     * Tapping outside the image on a page brings back the adsorb bar.
     */
    private View.OnClickListener mItemViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showBottomAdsorbFragment();
        }
    };

    /**
     * An inner class, because it needs the fragment's context and click listeners, so it must be
     * created while the fragment is attached. Depending on the source, either data (a path-backed
     * image) or bitmap (the runtime clip) is filled.
     */
    public class PageItem {
        public MediaImage data;
        public Bitmap bitmap;
        public View itemView;
        public GPUImageFilterTools.FilterType filterType = GPUImageFilterTools.FilterType.NORMAL;
        public AspectRatio currentAspectRatio;

        public PageItem() {
            // Inflated with no parent; the pager adapter attaches it.
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.laz_feed_generator_picker_multiple_edit_item, null);

            // add touch effect
            TouchFeedbackUtils.addTouchFeedback(itemView, true, false);

            itemView.setOnClickListener(mItemViewClickListener);
            FeatureGPUImageView image = getGPUImageView();
            image.setOnClickListener(mGPUImageClickListener);

            // add touch effect
            TouchFeedbackUtils.addTouchFeedback(image, true, false);
            // Only on devices where Utils.isHuawei() is true, a touch on the image hides the
            // bottom bar on press and shows it again on release.
            if (Utils.isHuawei()) {
                image.setOnFeatureTouchListener(new FeatureGPUImageView.OnFeatureTouchListener() {
                    @Override
                    public void onFeatureTouch(MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                showOrHideOperateArea(false);
                                break;
                            case MotionEvent.ACTION_UP:
                                showOrHideOperateArea(true);
                                break;
                        }
                    }
                });
            }
        }

        /**
         * Finds the view in itemView on every call instead of caching it.
         */
        public FeatureGPUImageView getGPUImageView() {
            return itemView.findViewById(R.id.gpuImage);
        }
    }

    /**
     * Hides the bottom bar on press and shows it on release. It returns false so the touched view
     * still gets the event.
     */
    private View.OnTouchListener mSingleTouchViewListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    showOrHideOperateArea(false);
                    break;

                case MotionEvent.ACTION_UP:
                    showOrHideOperateArea(true);
                    break;

                default:
                    break;
            }
            return false;
        }
    };

}

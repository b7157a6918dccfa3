/*
 * Runs an image editor that pages through one or more images in a ViewPager. Each page has its own
 * GPU image view carrying mosaic and graffiti features, a filter type and sticker child views.
 * onPageSelected keeps currentItem and gpuImageView pointing at the visible page, so every
 * bottom-panel callback acts on that page. The adsorb bar, main bar, color panel and mosaic panel
 * take turns in one shared bottom container through hide/show transactions, and the color and
 * mosaic panels report their visibility back to lock the pager and switch the drawing mode.
 * Confirming hands all pages to EffectManager, returns the first result's path to the calling
 * activity and finishes it.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.taobao.android.pissarro.ImageLoader;
import com.taobao.android.pissarro.PissarroResources;
import app.pissarro.edit.core.cache.RuntimeBitmaps;
import app.shared.core.pissarro.adaptive.image.DisplayOptions;
import com.taobao.android.pissarro.image.model.ImageResult;
import app.pissarro.edit.core.util.ImageUtils;
import com.taobao.android.pissarro.util.ToastUtils;
import app.dialog3.LoadingDialog;

import com.taobao.android.pissarro.adaptive.image.ImageLoaderListener;
import com.taobao.android.pissarro.album.adapter.MultipleEditAdapter;
import com.taobao.android.pissarro.album.adapter.PasterPagerAdapter;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;
import com.taobao.android.pissarro.album.entities.Paster;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.task.EffectManager;
import com.taobao.android.pissarro.util.GPUImageFilterTools;
import com.taobao.android.pissarro.view.CompatViewPager;
import com.taobao.android.pissarro.view.FeatureGPUImageView;
import com.taobao.android.pissarro.view.SinglePointTouchView;
import com.taobao.android.pissarro.view.feature.impl.GraffitiFeature;
import com.taobao.android.pissarro.view.feature.impl.MosaicFeature;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Serves as its own page-change listener, as the click listener of the ensure button, as the
 * hidden-change listener of the color and mosaic panels, and as the adapter's bitmap-loaded
 * listener.
 */
public class ImageMultipleEditFragment extends ActionBarFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, BaseFragment.OnHiddenChangedListener, MultipleEditAdapter.OnBitmapLoadedListener {
    /**
     * Locked while the color or mosaic panel is shown, so swipes draw on the image instead of
     * turning pages.
     */
    public CompatViewPager viewPager;
    public MultipleEditAdapter adapter;

    /**
     * Every bottom fragment is created with this fragment, so setupListeners can wire its
     * callbacks before it is added to any container.
     */
    public BottomMultipleBarFragment bottomBarFragment = new BottomMultipleBarFragment();
    public BottomColorFragment colorFragment = new BottomColorFragment();
    public BottomMosaicFragment mosaicFragment = new BottomMosaicFragment();
    /**
     * Unlike the other panels, the crop fragment is added over the whole activity content rather
     * than into the bottom container.
     */
    public ImageCropFragment cropFragment = ImageCropFragment.newInstance();
    public BottomAdsorbFragment adsorbFragment = new BottomAdsorbFragment();

    /**
     * The page on screen, set only by onPageSelected; the panel callbacks read it without a null
     * check, so it must be set before any of them fires.
     */
    public PageItem currentItem;
    /**
     * One entry per image, in pager order; position n of the pager is pageItems.get(n).
     */
    public List<PageItem> pageItems = new ArrayList<>();
    /**
     * The visible page's view, refreshed on every page change; the callbacks read it when they
     * fire, not when they were registered.
     */
    public FeatureGPUImageView gpuImageView;
    /**
     * Mirrors the bottom container's visibility so setBarsVisible can skip calls that change
     * nothing.
     */
    public boolean barsVisible = true;
    public View bottomContainer;
    /**
     * Read once when the fragment object is built; its maximum sticker count caps the stickers on
     * each page.
     */
    public Config config = ImageLoader.getInstance().getConfig();
    /**
     * When true, the finished images are not saved to the device after the result is returned.
     */
    public boolean fromCamera = false;
    public LoadingDialog loadingDialog;
    public EffectManager effectManager;

    /**
     * The bundle is read later under the keys FROM_CAMERA_PREVIEW, RUNTIME_BITMAP, IMAGE_PATH and
     * PREVIEW_CHECKED, and it must be present because onViewCreated reads it without a null check.
     */
    public static ImageMultipleEditFragment newInstance(Bundle params) {
        ImageMultipleEditFragment fragment = new ImageMultipleEditFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return PissarroResources.Layout.pissarro_multiple_edit_fragment;
    }

    /**
     * Invoked by the adapter once a page bitmap is loaded. The multi-page branch casts the origin
     * drawable resource to BitmapDrawable, so that resource must be a bitmap.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // A single image previews the filters on itself, several images use the default preview
        if (adapter.getCount() == 1) {
            bottomBarFragment.getFilterFragment().setBitmap(bitmap);
        } else {
            Bitmap originBitmap = ((BitmapDrawable) getActivity().getResources().getDrawable(PissarroResources.Drawables.pissarro_filter_origin)).getBitmap();
            bottomBarFragment.getFilterFragment().setBitmap(originBitmap);
        }
    }

    /**
     * The ensure button is the only view that registers this listener, and clicks from any other
     * id are ignored.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == PissarroResources.Id.ensure) {
            saveAndFinish();
        }
    }

    /**
     * Removes the page listeners so the pager stops calling onPageSelected on this destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        viewPager.clearOnPageChangeListeners();
    }

    /**
     * When the color or mosaic panel is shown, the pager is locked, the action bar is hidden and
     * touches go to that panel's feature. Hiding the panel unlocks the pager, restores mode NONE
     * and shows the action bar. Hidden changes from any other fragment are ignored.
     */
    @Override
    public void onHiddenChanged(Fragment fragment, boolean hidden) {
        if (fragment == mosaicFragment) {
            viewPager.setLocked(!hidden);
            if (hidden) {
                gpuImageView.setMode(FeatureGPUImageView.Mode.NONE);
                showActionBar();
            } else {
                hideActionBar();
                gpuImageView.setMode(FeatureGPUImageView.Mode.MOSAIC);
            }
        } else if (fragment == colorFragment) {
            viewPager.setLocked(!hidden);
            if (hidden) {
                gpuImageView.setMode(FeatureGPUImageView.Mode.NONE);
                showActionBar();
            } else {
                gpuImageView.setMode(FeatureGPUImageView.Mode.GRAFFITI);
                hideActionBar();
            }
        }
    }

    /**
     * The home button finishes the activity without setting a result here, so unsaved edits are
     * dropped; the item still goes on to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Empty because the interface requires it; only page selection matters here.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the title, current item, active view and filter-panel selection in step with the
     * visible page. For example, position 1 of 3 pages gives the title "2/3", and the panel shows
     * that page's own stored filter.
     */
    @Override
    public void onPageSelected(int position) {
        updateActionBarTitle(position);
        currentItem = pageItems.get(position);
        gpuImageView = getGpuImageView(position);
        bottomBarFragment.getFilterFragment().setFilterType(currentItem.filterType);
    }

    /**
     * setupListeners runs before initViewPager because the callbacks only read gpuImageView when
     * they fire, and initViewPager sets it through onPageSelected(0). bottomContainer is assigned
     * last, so it is available only for touches that arrive after this method returns.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing key reads as false.
        fromCamera = getArguments().getBoolean("FROM_CAMERA_PREVIEW");
        setupToolbar();
        setHasOptionsMenu(true);
        setupListeners();
        initViewPager(view);
        view.findViewById(PissarroResources.Id.ensure).setOnClickListener(this);
        loadingDialog = new LoadingDialog(getActivity());
        effectManager = new EffectManager(getContext());
        bottomContainer = view.findViewById(PissarroResources.Id.bottom_container);
    }

    /**
     * Stickers are collected first and removed afterwards, because removing children while walking
     * them by index would shift later children down and skip some.
     */
    private void removeStickers(FeatureGPUImageView gpuImage) {
        ArrayList<View> spsTouchViewList = new ArrayList<>();
        int count = gpuImage.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = gpuImage.getChildAt(i);
            if (view instanceof SinglePointTouchView) {
                spsTouchViewList.add(view);
            }
        }

        for (View view : spsTouchViewList) {
            gpuImage.removeView(view);
        }
    }

    /**
     * Hiding the color panel fires onHiddenChanged through the listener set in setupListeners,
     * which unlocks the pager and resets the draw mode. commitAllowingStateLoss lets the switch
     * commit even after the activity state has been saved, at the cost of that state.
     */
    private void showBottomBarFromColor() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(PissarroResources.Anim.pissarro_fragment_in_bottom, 0);
        ft.hide(colorFragment).show(bottomBarFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Runs after a crop replaces the page bitmap. Mosaic, graffiti and stickers placed on the old
     * image are cleared, and the filter goes back to NORMAL on the page, on the view and in the
     * filter panel, so all three agree.
     */
    private void resetEdits() {
        gpuImageView.getMosaicFeature().clear();
        gpuImageView.getGraffitiFeature().clear();
        removeStickers(gpuImageView);
        currentItem.filterType = GPUImageFilterTools.FilterType.NORMAL;
        gpuImageView.setFilter(GPUImageFilterTools.createFilter(getContext(), currentItem.filterType));
        bottomBarFragment.getFilterFragment().setFilterType(currentItem.filterType);
    }

    /**
     * Tints the title and navigation icon white; a toolbar without a navigation icon only gets the
     * title color.
     */
    private void setupToolbar() {
        getToolbar().setTitleTextColor(Color.WHITE);
        Drawable drawable = getToolbar().getNavigationIcon();
        if (drawable != null) {
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Wires every panel callback once. Each callback reads currentItem and gpuImageView when it
     * fires, so an action always targets the page visible at that moment.
     */
    private void setupListeners() {
        // The adsorb bar is the first bottom panel shown.
        showAdsorbFragment();
        adsorbFragment.setListener(new BottomAdsorbFragment.OnBottomClickListener() {
            // Any flag switches to the main bar; only 1, 2 and 3 are also passed on to it.
            @Override
            public void onBottomClick(int flag) {
                showBottomBarFromAdsorb();
                switch (flag) {
                    case 1:
                        bottomBarFragment.setFlag(1);
                        break;
                    case 2:
                        bottomBarFragment.setFlag(2);
                        break;
                    case 3:
                        bottomBarFragment.setFlag(3);
                        break;
                }
            }
        });

        // A click on the main bar returns to the adsorb bar.
        bottomBarFragment.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAdsorbFragment();
            }
        });

        // CUT opens the crop screen, PEN opens the color panel and MOSAIC opens the mosaic panel;
        // any other type does nothing.
        bottomBarFragment.getEditPanelFragment().setPanelClickListener(new BottomEditPanelFragment.OnPanelClickListener() {
            @Override
            public void onPanelClick(BottomEditPanelFragment.Type type) {
                switch (type) {
                    case CUT:
                        showCropFragment();
                        break;
                    case PEN:
                        showColorFragment();
                        break;
                    case MOSAIC:
                        showMosaicFragment();
                        break;
                    default:
                        break;
                }
            }
        });

        // Cancel and OK both return to the main bar first, then discard or keep the pending
        // graffiti strokes.
        colorFragment.setOnBottomClickListener(new BottomColorFragment.OnBottomClickListener() {
            @Override
            public void onClickCancel() {
                showBottomBarFromColor();
                GraffitiFeature feature = gpuImageView.getGraffitiFeature();
                if (feature != null) {
                    feature.cancel();
                }
            }

            @Override
            public void onClickOk() {
                showBottomBarFromColor();
                GraffitiFeature feature = gpuImageView.getGraffitiFeature();
                if (feature != null) {
                    feature.apply();
                }
            }
        });
        // This registration is what makes onHiddenChanged lock the pager and switch the graffiti
        // mode.
        colorFragment.setOnHiddenChangedListener(this);
        colorFragment.setColorCallback(new BottomColorFragment.ColorCallback() {
            @Override
            public void onColorSelected(int color) {
                GraffitiFeature feature = gpuImageView.getGraffitiFeature();
                if (feature != null) {
                    feature.setColor(color);
                }
            }

            @Override
            public void onGraffitiUndo() {
                GraffitiFeature feature = gpuImageView.getGraffitiFeature();
                if (feature != null) {
                    feature.undo();
                }
            }
        });

        // The mosaic panel reuses the color panel's listener type. Here the pending mosaic is
        // discarded or kept before the bars are switched.
        mosaicFragment.setOnBottomClickListener(new BottomColorFragment.OnBottomClickListener() {
            @Override
            public void onClickCancel() {
                MosaicFeature feature = gpuImageView.getMosaicFeature();
                if (feature != null) {
                    feature.cancel();
                }
                showBottomBarFromMosaic();
            }

            @Override
            public void onClickOk() {
                MosaicFeature feature = gpuImageView.getMosaicFeature();
                if (feature != null) {
                    feature.apply();
                }
                showBottomBarFromMosaic();
            }
        });
        mosaicFragment.setOnHiddenChangedListener(this);
        mosaicFragment.setMosaicCallback(new BottomMosaicFragment.MosaicCallback() {
            @Override
            public void onMosaicUndo() {
                MosaicFeature feature = gpuImageView.getMosaicFeature();
                if (feature != null) {
                    feature.undo();
                }
            }

            @Override
            public void onPaintSizeChanged(int size) {
                MosaicFeature feature = gpuImageView.getMosaicFeature();
                if (feature != null) {
                    feature.setPaintSize(size);
                }
            }
        });

        // The filter is stored on the page item so onPageSelected can restore the panel's
        // selection when the user comes back to this page, and it is applied to the view at once.
        bottomBarFragment.getFilterFragment().setOnFilterChangedListener(new BottomFilterFragment.OnFilterChangedListener() {
            @Override
            public void onFilterChanged(GPUImageFilterTools.FilterType type) {
                currentItem.filterType = type;
                gpuImageView.setFilter(GPUImageFilterTools.createFilter(getContext(), type));
            }
        });

        bottomBarFragment.getPasterFragment().setOnPasterClickListener(new PasterPagerAdapter.OnPasterClickListener() {
            @Override
            public void onPasterClick(final Paster paster) {
                // The cap counts only this page's stickers. For example, with a maximum of 5 and 5
                // stickers placed, a toast shows the number 5 and nothing is loaded.
                if (countStickers(gpuImageView) >= config.getMaxStickerCount()) {
                    ToastUtils.show(getContext(), String.format(getString(PissarroResources.Strings.pissarro_maximum_sticker), config.getMaxStickerCount()));
                    return;
                }
                DisplayOptions options = new DisplayOptions.Builder().applyDefaults().build();
                // gpuImageView is read when onSuccess runs, not at click time; a failed load
                // leaves the page unchanged.
                ImageLoader.getImageLoader().display(paster.getImgUrl(), options, new ImageLoaderListener() {
                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onSuccess(ImageResult result) {
                        showAdsorbFragment();
                        // This cast assumes the loader hands back a BitmapDrawable.
                        Bitmap bitmap = ((BitmapDrawable) result.getDrawable()).getBitmap();
                        addSticker(gpuImageView, bitmap);
                    }
                });
            }
        });

        // The view's aspect ratio follows the cropped bitmap, so 1200x800 gives 1.5, with
        // CENTER_INSIDE fitting it whole. resetEdits then drops edits made for the old geometry.
        cropFragment.setCallback(new ImageCropFragment.OnCropCallback() {
            @Override
            public void onCropComplete(Bitmap bitmap) {
                gpuImageView.setRatio(bitmap.getWidth() * 1.0f / bitmap.getHeight());
                gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
                gpuImageView.setImage(bitmap);
                resetEdits();
            }
        });
    }

    /**
     * Called from many places. The isAdded check adds the adsorb bar to the container only the
     * first time, and later calls only hide and show. Only an exit animation is set.
     */
    private void showAdsorbFragment() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(0, PissarroResources.Anim.pissarro_fragment_out_bottom);
        if (!adsorbFragment.isAdded()) {
            ft.add(PissarroResources.Id.bottom_container, adsorbFragment);
        }
        ft.hide(bottomBarFragment).show(adsorbFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * The crop source is the current page's image from EffectManager. The fragment is added over
     * the whole content area only when it is not yet added, so a later call here just replaces the
     * source bitmap. Any exception is printed and leaves the editor unchanged.
     */
    private void showCropFragment() {
        try {
            cropFragment.setSourceBitmap(EffectManager.getImage(currentItem));
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (!cropFragment.isAdded()) {
                ft.add(android.R.id.content, cropFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Showing the mosaic panel fires onHiddenChanged through its registered listener, which locks
     * the pager and switches the view to MOSAIC mode.
     */
    private void showMosaicFragment() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(PissarroResources.Anim.pissarro_fragment_in_bottom, 0);
        if (!mosaicFragment.isAdded()) {
            ft.add(PissarroResources.Id.bottom_container, mosaicFragment);
        }
        ft.hide(bottomBarFragment).show(mosaicFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * The main bar is added to the container on first use only.
     */
    private void showBottomBarFromAdsorb() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(PissarroResources.Anim.pissarro_fragment_in_bottom, 0);
        if (!bottomBarFragment.isAdded()) {
            ft.add(PissarroResources.Id.bottom_container, bottomBarFragment);
        }
        ft.hide(adsorbFragment).show(bottomBarFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Showing the color panel fires onHiddenChanged, which locks the pager and switches the view
     * to GRAFFITI mode.
     */
    private void showColorFragment() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(PissarroResources.Anim.pissarro_fragment_in_bottom, 0);
        if (!colorFragment.isAdded()) {
            ft.add(PissarroResources.Id.bottom_container, colorFragment);
        }
        ft.hide(bottomBarFragment).show(colorFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * INVISIBLE rather than GONE keeps the container's layout space while it is hidden.
     */
    private void setBarsVisible(boolean visible) {
        if (barsVisible == visible) {
            return;
        }
        barsVisible = visible;
        if (barsVisible) {
            bottomContainer.setVisibility(View.VISIBLE);
        } else {
            bottomContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void showBottomBarFromMosaic() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(PissarroResources.Anim.pissarro_fragment_in_bottom, 0);
        ft.hide(mosaicFragment).show(bottomBarFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * The offscreen limit equals the page count, so every page view stays alive while the user
     * swipes, along with the mosaic, graffiti and stickers it holds.
     */
    private void initViewPager(View view) {
        viewPager = (CompatViewPager) view.findViewById(PissarroResources.Id.viewpager);
        boolean runtimeBitmap = getArguments().getBoolean("RUNTIME_BITMAP", false);
        String pictureOnly = getArguments().getString("IMAGE_PATH");

        // Pages come from a runtime bitmap, a single image path or the checked preview images
        if (runtimeBitmap) {
            PageItem item = new PageItem();
            item.bitmap = RuntimeBitmaps.get();
            pageItems.add(item);
        } else if (!TextUtils.isEmpty(pictureOnly)) {
            PageItem item = new PageItem();
            MediaImage mediaImage = new MediaImage();
            mediaImage.setPath(pictureOnly);
            item.mediaImage = mediaImage;
            pageItems.add(item);
        } else {
            // This list is expected whenever neither a runtime bitmap nor a single path was given;
            // the loop reads it without a null check.
            ArrayList<MediaImage> previewImages = getArguments().getParcelableArrayList("PREVIEW_CHECKED");
            for (int i = 0; i < previewImages.size(); i++) {
                PageItem item = new PageItem();
                item.mediaImage = previewImages.get(i);
                pageItems.add(item);
            }
        }

        viewPager.setOffscreenPageLimit(pageItems.size());
        viewPager.addOnPageChangeListener(this);
        adapter = new MultipleEditAdapter(getContext(), pageItems);
        adapter.setOnBitmapLoadedListener(this);
        viewPager.setAdapter(adapter);

        // In full-screen mode the pager's bottom margin is dropped so it reaches its parent's
        // bottom edge.
        if (ImageUtils.isFullScreen()) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
            params.bottomMargin = 0;
            viewPager.setLayoutParams(params);
        }

        // The pager does not report its initial page, so page 0 is selected here by hand. This
        // sets currentItem and gpuImageView, which every panel callback relies on.
        onPageSelected(0);
    }

    private void updateActionBarTitle(int position) {
        getActionBar().setTitle((position + 1) + "/" + pageItems.size());
    }

    /**
     * Only SinglePointTouchView children count as stickers; other children of the view are
     * skipped.
     */
    private int countStickers(FeatureGPUImageView gpuImage) {
        int count = 0;
        int childrenCount = gpuImage.getChildCount();
        for (int i = 0; i < childrenCount; i++) {
            if (gpuImage.getChildAt(i) instanceof SinglePointTouchView) {
                count++;
            }
        }
        return count;
    }

    /**
     * A null bitmap adds nothing. The sticker starts centered in the view, so 1080x1440 gives
     * (540, 720), and it starts editable. Its touch listener hides the bottom bar while the
     * sticker is pressed.
     */
    private void addSticker(final FeatureGPUImageView gpuImage, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        final Point defaultCenter = new Point(gpuImage.getWidth() / 2, gpuImage.getHeight() / 2);
        final SinglePointTouchView sticker = new SinglePointTouchView(getContext());
        sticker.setImageBitmap(bitmap, defaultCenter);
        sticker.setEditable(true);
        sticker.setOnTouchListener(onItemTouchListener);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        gpuImage.addView(sticker, layoutParams);

        // Turns editing on or off as touches land inside or outside the sticker; the guards skip
        // calls that would not change the state.
        sticker.setOnRegionDetectListener(new SinglePointTouchView.OnRegionDetectListener() {
            @Override
            public void onDetectInArea() {
                if (!sticker.getEditable()) {
                    sticker.setEditable(true);
                }
            }

            @Override
            public void onDetectOutArea() {
                if (sticker.getEditable()) {
                    sticker.setEditable(false);
                }
            }
        });

        // Deleting removes the sticker from its own page view, which frees a slot under the
        // sticker cap.
        sticker.setOnDeleteListener(new SinglePointTouchView.OnDeleteListener() {
            @Override
            public void onDelete(View view) {
                gpuImage.removeView(view);
            }
        });
    }

    /**
     * A tap on the image itself takes every sticker on that page out of editing and returns to the
     * adsorb bar.
     */
    public View.OnClickListener onGpuImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setStickersEditable((FeatureGPUImageView) v, false);
            showAdsorbFragment();
        }
    };

    public View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showAdsorbFragment();
        }
    };

    /**
     * Hides the bottom container while a finger is down on a sticker and shows it on lift.
     * Returning false leaves the event to the sticker's own touch handling.
     */
    public View.OnTouchListener onItemTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setBarsVisible(false);
                    break;
                case MotionEvent.ACTION_UP:
                    setBarsVisible(true);
                    break;
            }
            return false;
        }
    };

    /**
     * Looked up from the page's root view on each call instead of being cached.
     */
    private FeatureGPUImageView getGpuImageView(int position) {
        return pageItems.get(position).getGpuImage();
    }

    /**
     * Only stickers whose state differs are changed.
     */
    private void setStickersEditable(FeatureGPUImageView gpuImage, boolean editable) {
        int childrenCount = gpuImage.getChildCount();
        for (int i = 0; i < childrenCount; i++) {
            View view = gpuImage.getChildAt(i);
            if (view instanceof SinglePointTouchView) {
                SinglePointTouchView pointTouchView = (SinglePointTouchView) view;
                if (editable != pointTouchView.getEditable()) {
                    pointTouchView.setEditable(editable);
                }
            }
        }
    }

    /**
     * The loading dialog stays up while EffectManager processes every page. The result intent
     * carries only the first image's path.
     */
    private void saveAndFinish() {
        loadingDialog.show();
        effectManager.process(pageItems, new EffectManager.OnCompleteListener() {
            @Override
            public void onComplete(List<Image> images) {
                loadingDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("IMAGE_PATH", images.get(0).getPath());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                // Images are written to the device only when the loader is set to save, the edit
                // did not come from the camera preview, and the config does not skip saving.
                if ((ImageLoader.getInstance().shouldSaveImages() && !fromCamera) && !ImageLoader.getInstance().getConfig().isSaveSkipped()) {
                    ImageUtils.saveImages(getContext(), images);
                }
            }
        });
    }

    /**
     * One pager page: its source (a runtime bitmap or a media image), its inflated view and its
     * selected filter. Being an inner class, it builds its view with the fragment's context, so it
     * must be created after the fragment is attached.
     */
    public class PageItem implements GraffitiFeature.OnSegmentChangeListener, MosaicFeature.OnMosaicChangeListener {
        public Bitmap bitmap;
        public MediaImage mediaImage;
        public View rootView;
        public GPUImageFilterTools.FilterType filterType = GPUImageFilterTools.FilterType.NORMAL;

        public PageItem() {
            // Inflated with no parent; clicks on the page background return to the adsorb bar.
            rootView = LayoutInflater.from(getContext()).inflate(PissarroResources.Layout.pissarro_multiple_edit_item, null);
            rootView.setOnClickListener(onItemClickListener);
            FeatureGPUImageView gpuImage = getGpuImage();
            gpuImage.setOnClickListener(onGpuImageClickListener);

            // In full-screen mode, drawing on the image also hides the bottom bar while the finger
            // is down.
            if (ImageUtils.isFullScreen()) {
                gpuImage.setOnFeatureTouchListener(new FeatureGPUImageView.OnFeatureTouchListener() {
                    @Override
                    public void onFeatureTouch(MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                setBarsVisible(false);
                                break;
                            case MotionEvent.ACTION_UP:
                                setBarsVisible(true);
                                break;
                        }
                    }
                });
            }

            // Each page owns its own mosaic and graffiti features, so undo and apply stay per
            // page, and the page item listens to both.
            MosaicFeature mosaicFeature = new MosaicFeature();
            mosaicFeature.setOnMosaicChangeListener(this);
            gpuImage.addFeature(mosaicFeature);
            GraffitiFeature graffitiFeature = new GraffitiFeature();
            graffitiFeature.setOnSegmentChangeListener(this);
            gpuImage.addFeature(graffitiFeature);
        }

        public FeatureGPUImageView getGpuImage() {
            return (FeatureGPUImageView) rootView.findViewById(PissarroResources.Id.gpuImage);
        }

        /**
         * The panel is shared by all pages, so a change on any page sets its alpha: 0.3 when there
         * are no mosaic strokes (for example after undoing the last one), otherwise 1.
         */
        @Override
        public void onMosaicChange(List<MosaicFeature.Mosaic> mosaics) {
            mosaicFragment.setAlpha(mosaics.isEmpty() ? 0.3f : 1f);
        }

        /**
         * Dims the shared color panel to 0.3 when the page has no graffiti segments, otherwise
         * shows it at full alpha.
         */
        @Override
        public void onSegmentChange(List<GraffitiFeature.Segment> segments) {
            colorFragment.setAlpha(segments.isEmpty() ? 0.3f : 1f);
        }
    }
}

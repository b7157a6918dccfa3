/*
 * Hosts a two-tab picker in one fragment: a gallery tab and a camera tab, each a child fragment
 * placed into the same container through the child fragment manager. When the view is created,
 * children restored by that manager are reused, missing ones are created, and the gallery tab is
 * shown first. Tab clicks swap the visible child with hide/show rather than replace, so each child
 * keeps its state while hidden, and restyle the bottom bar and tab labels to match. Tab-switch and
 * page statistics go through the shared Pissarro statistic, and both children are told not to
 * report statistics themselves.
 */
package com.zalnotra.android.feedgenerator.picker2.album.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalnotra.android.feedgenerator.picker2.Pissarro;
import com.zalnotra.android.feedgenerator.picker2.camera.fragment.CameraFragment;
import com.zalnotra.android.feedgenerator.ut.UTHelper;
import com.zalnotra.android.feedgenerator.utils.CommonUtils;
import com.zalnotra.android.uiutils.FontStyle;
import com.zalnotra.android.utils.TouchFeedbackUtils;
import com.zalnotra.core.view.FontTextView;
import com.shop.sellercenter.R;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public class ImagePickerMainTabFragment extends BaseFragment {

    private FragmentManager fragmentManager;

    private FragmentTransaction transition;
    private CameraFragment cameraFragment;
    private ImageAtlasFragment imageGalleryFragment;
    /**
     * Holds whichever child was last shown; onClick compares against it by identity to decide
     * whether a tap is a real tab switch worth logging.
     */
    private Fragment currentFragment;

    private RelativeLayout mActivityMain;
    private FrameLayout mMainContainerContent;
    private View bottomBar;
    private FontTextView mBtnImagegallery;
    private LinearLayout mBtnImagegalleryContainer;
    private View mIndexImagegallery;
    private FontTextView mBtnCamera;
    private LinearLayout mBtnCameraContainer;
    private View mIndexCamera;

    /**
     * Creates only the children that onViewCreated did not recover from the child manager. The
     * gallery flavour, multiple or single selection, follows the global Pissarro config at the
     * moment of creation. Both new children get self statistics turned off, matching what
     * onViewCreated does for restored ones.
     */
    private void setupFragments() {
        if (imageGalleryFragment == null) {
            if (Pissarro.instance().getConfig().isMultiple()) {
                imageGalleryFragment = new MultipleAtlasFragment();
            } else {
                imageGalleryFragment = new SingleAtlasFragment();
            }
            imageGalleryFragment.setNeedSelfStatistic(false);
        }

        if (cameraFragment == null) {
            cameraFragment = new CameraFragment();
            cameraFragment.setNeedSelfStatistic(false);
        }
    }

    /**
     * Click listeners go on the two container layouts, not the inner text views, which is why
     * onClick matches on the container ids.
     */
    private void setupView(View v) {
        mActivityMain = v.findViewById(R.id.activity_main);
        mMainContainerContent = v.findViewById(R.id.main_container_content);
        bottomBar = v.findViewById(R.id.bottom_bar);
        mBtnImagegallery = v.findViewById(R.id.btn_imagegallery);
        mIndexImagegallery = v.findViewById(R.id.index_imagegallery);
        mBtnImagegalleryContainer = v.findViewById(R.id.btn_imagegallery_container);
        mBtnImagegalleryContainer.setOnClickListener(this);
        TouchFeedbackUtils.addTouchFeedback(mBtnImagegalleryContainer, true, false);
        mBtnCamera = v.findViewById(R.id.btn_camera);
        mIndexCamera = v.findViewById(R.id.index_camera);
        mBtnCameraContainer = v.findViewById(R.id.btn_camera_container);
        mBtnCameraContainer.setOnClickListener(this);
        TouchFeedbackUtils.addTouchFeedback(mBtnCameraContainer, true, false);
    }

    /**
     * Needs setupFragments to have run so neither child field is null. The camera child is added
     * only on first use, since adding an already added fragment again would throw, and the gallery
     * child is hidden in the same transaction.
     */
    private void showCameraFragment() {
        FragmentTransaction t = getMyFragmentManager().beginTransaction();
        if (!cameraFragment.isAdded()) {
            t.add(R.id.main_container_content, cameraFragment);
        }
        t.hide(imageGalleryFragment).show(cameraFragment);
        // commitAllowingStateLoss lets a tab switch go through even after the host state has been
        // saved, at the cost that such a switch may not survive a restore.
        t.commitAllowingStateLoss();

        // Recorded right away even though the commit only schedules the transaction, so onClick
        // sees the new tab immediately.
        currentFragment = cameraFragment;
        // font style 2 marks the selected tab, 0 the unselected one
        mBtnImagegallery.setTypeface(FontStyle.getCurrentTypeface(CommonUtils.getGlobalApplication(), 0));
        mIndexImagegallery.setVisibility(View.GONE);
        mBtnCamera.setTypeface(FontStyle.getCurrentTypeface(CommonUtils.getGlobalApplication(), 2));
        mIndexCamera.setVisibility(View.VISIBLE);
        cameraFragment.showToolbar();
        cameraFragment.showCloseButton();
        // Camera mode uses a transparent bar and no bottom inset on the content, unlike the black
        // bar and 48dp inset of the gallery tab.
        bottomBar.setBackgroundColor(getContext().getResources().getColor(R.color.laz_feed_generator_transparent));
        mMainContainerContent.setPadding(0, 0, 0, 0);
    }

    private void showImageGalleryFragment() {
        FragmentTransaction t = getMyFragmentManager().beginTransaction();
        if (!imageGalleryFragment.isAdded()) {
            t.add(R.id.main_container_content, imageGalleryFragment);
        }
        t.hide(cameraFragment).show(imageGalleryFragment);
        t.commitAllowingStateLoss();

        currentFragment = imageGalleryFragment;
        mBtnImagegallery.setTypeface(FontStyle.getCurrentTypeface(CommonUtils.getGlobalApplication(), 2));
        mIndexImagegallery.setVisibility(View.VISIBLE);
        mBtnCamera.setTypeface(FontStyle.getCurrentTypeface(CommonUtils.getGlobalApplication(), 0));
        mIndexCamera.setVisibility(View.GONE);
        bottomBar.setBackgroundColor(getContext().getResources().getColor(R.color.laz_feed_generator_black));
        // The 48dp inset is converted to pixels for the screen density, for example 144px at
        // density 3.0.
        mMainContainerContent.setPadding(0, 0, 0, CommonUtils.dp2px(getContext(), 48.0f));
    }

    /**
     * Caches getChildFragmentManager() on first use, so both tabs are children of this fragment
     * rather than of the activity.
     */
    public FragmentManager getMyFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = getChildFragmentManager();
        }
        return fragmentManager;
    }

    /**
     * A switch_tab event is logged only when the tapped tab is not already current; the show
     * method still runs on a repeat tap and reapplies the same transaction and styling. Any other
     * id falls through to the base class.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_imagegallery_container) {
            if (currentFragment != imageGalleryFragment) {
                HashMap<String, String> params = new HashMap<>();
                params.put("from", "feed_camera");
                params.put("to", "feed_image_picker");
                Pissarro.instance().getStatistic().buttonClicked("feed_image_provider", "switch_tab", params);
            }
            showImageGalleryFragment();
        } else if (id == R.id.btn_camera_container) {
            if (currentFragment != cameraFragment) {
                HashMap<String, String> params = new HashMap<>();
                params.put("from", "feed_image_picker");
                params.put("to", "feed_camera");
                Pissarro.instance().getStatistic().buttonClicked("feed_image_provider", "switch_tab", params);
            }
            showCameraFragment();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page disappear and appear are reported only when this fragment's own self-statistic flag
        // is set.
        if (isNeedSelfStatistic()) {
            Pissarro.instance().getStatistic().pageDisAppear(getActivity(), "feed_image_provider");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isNeedSelfStatistic()) {
            Pissarro.instance().getStatistic().pageAppear(getActivity());
            Pissarro.instance().getStatistic().updatePageName(getActivity(), "feed_image_provider");
            // The tracker's current page properties are merged with UTHelper's parameters,
            // UTHelper values winning on duplicate keys because putAll overwrites, and the merged
            // map is sent back as the page properties.
            Map<String, String> params = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(getActivity());
            Map<String, String> utParams = UTHelper.getInstance().getParams();
            params.putAll(utParams);
            Pissarro.instance().getStatistic().updatePageProperties(getActivity(), params);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupView(view);
        // Children restored by the child manager are reused instead of adding new ones.
        for (Fragment f : getMyFragmentManager().getFragments()) {
            // Matches both MultipleAtlasFragment and SingleAtlasFragment, so a restored child is
            // kept whichever selection mode it was built for.
            if (f instanceof ImageAtlasFragment) {
                imageGalleryFragment = (ImageAtlasFragment) f;
                imageGalleryFragment.setNeedSelfStatistic(false);
            } else if (f instanceof CameraFragment) {
                cameraFragment = (CameraFragment) f;
                cameraFragment.setNeedSelfStatistic(false);
            }
        }
        setupFragments();
        // The gallery is the starting tab every time the view is created, including after a
        // restore where the camera was showing.
        showImageGalleryFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.laz_feed_generator_picker_maintab;
    }

}

/*
 * Hosts two fragments in one frame, a challenge list and a rewards list, and switches between them
 * with a two-tab bar. It also runs a one-time chained spotlight guide over the page. The list
 * fragment calls waitForListLayout after its first non-empty result. Once its RecyclerView lays
 * out, the activity builds a linked chain of GuideViewModel steps and shows the first step if a
 * stored preference flag still allows it. Dismissing each guide shows the next step, and skip
 * clears guideEnabled so the rest of the chain stops. Intent extras may preselect the rewards tab
 * or hide the tab bar.
 */
package com.global.seller.center.home.nsmd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.binioter.guideview.GuideBuilder;
import com.global.seller.center.home.advisor.widget.listener.GuideSkipListener;
import com.global.seller.center.home.advisor.widget.model.GuideViewModel;
import com.global.seller.center.home.nsmd.widget.ChallengeHomeTabView;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;

import com.binioter.guideview.Guide;
import app.seller.center.shared.home.R;
import app.home.widget.guide.GuideStepListener;
import com.global.seller.center.middleware.kit.PreferenceUtil;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;

public class ChallengeHomeActivity extends AbsBaseActivity implements ChallengeHomeTabView.TabClickListener, GuideSkipListener {
    private LazadaTitleBar titleBar;
    private ChallengeHomeTabView tabView;
    private FrameLayout challengeHomeFrame;

    private Fragment rewardsFragment;
    private Fragment listFragment;
    private ViewGroup guideLayout;
    /**
     * Guide currently on screen. Each step of the chain replaces it, so skip can dismiss whichever
     * step is showing.
     */
    private Guide guideView;

    /**
     * Head of the linked guide chain. It stays null until buildGuideChain runs, and showGuideOnce
     * shows nothing while it is null.
     */
    private GuideViewModel guideViewModel;
    private boolean doneChallengeList = false;

    /**
     * * 是否启用新手引导
     */
    private boolean guideEnabled = true;


    @Override
    public void skip() {
        // Called from the guide's step listener. The flag must be cleared before dismissing: the
        // dismissal fires onDismiss, and showGuide then returns at once for the next step instead
        // of showing it.
        guideEnabled = false;
        if (this.guideView != null) {
            this.guideView.dismiss();
        }
    }

    /**
     * Defers guide setup until the list's RecyclerView has finished a layout pass, so
     * buildGuideChain can find the first row view. Returns silently if the list fragment is of
     * another type or its view is not yet created.
     */
    public void waitForListLayout() {
        if (!(listFragment instanceof ChallengeListFragment)) {
            return;
        }
        final ChallengeListFragment challengeFragment = ((ChallengeListFragment) listFragment);
        if (challengeFragment.getRecyclerView() == null) {
            return;
        }
        challengeFragment.getRecyclerView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (challengeFragment == null) {
                    return;
                }
                if (challengeFragment.getRecyclerView() != null) {
                    // Removed on the first callback so the chain is built and shown once, not on
                    // every later layout pass such as scrolling or data changes.
                    challengeFragment.getRecyclerView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // 流程初始化
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            buildGuideChainFrom(ChallengeHomeActivity.this);
                            showGuideOnceFrom(ChallengeHomeActivity.this);
                        }
                    });
                }
            }
        });
    }


    /**
     * Drives the tab view rather than the fragments directly. Any index other than 0 selects the
     * second tab.
     */
    public void selectTab(int tabIndex) {
        if (tabIndex == 0) {
            tabView.clickFirstTab();
        } else {
            tabView.clickSecondTab();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_nsmd_challenge_home);
        // initView must come before initData, which uses tabView and titleBar. The fragments are
        // added before initData may select the rewards tab.
        initView();
        initFragments();
        initData();
    }

    private void initView() {

        tabView = findViewById(R.id.challenge_home_tab);
        challengeHomeFrame = findViewById(R.id.challenge_home_frame);
        tabView.setOnTabClickListener(this);

        titleBar = findViewById(R.id.nsmd_challenge_home_title);

        guideLayout = findViewById(R.id.nsmd_challenge_home_guide_layout);

        // Tapping the guide area opens ChallengeGuideActivity. This same view is the first target
        // of the spotlight chain.
        guideLayout.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), ChallengeGuideActivity.class);
            startActivity(intent);
        });

    }

    private void initData() {
        String selectTab = getIntent().getStringExtra("open_challenge_or_reward_tab");
        doneChallengeList = getIntent().getBooleanExtra("done_challenge_list", false);
        // Only the exact value "open_reward" preselects rewards. A missing or different extra
        // leaves the list tab shown.
        if ("open_reward".equals(selectTab)) {
            selectTab(1);
        }
        // Hiding the tab bar only changes the chrome and the title. It does not itself switch to
        // the rewards fragment.
        if (doneChallengeList) {
            tabView.setVisibility(View.GONE);
            titleBar.setTitle(getString(R.string.nsmd_home_widget_rewards_title));
        }
    }

    private void initFragments() {
        // After recreation the fragment manager restores fragments by tag. If both come back they
        // are reused instead of adding duplicates to the frame.
        listFragment = getSupportFragmentManager().findFragmentByTag("challenge_list");
        rewardsFragment = getSupportFragmentManager().findFragmentByTag("challenge_rewards");
        if (listFragment != null && rewardsFragment != null) {
            return;
        }
        listFragment = new ChallengeListFragment();
        rewardsFragment = new RewardsListFragment();
        // Both fragments live in the same container at once and show/hide toggles their
        // visibility, so neither is destroyed when switching tabs.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.challenge_home_frame, listFragment, "challenge_list")
                .show(listFragment)
                .add(R.id.challenge_home_frame, rewardsFragment, "challenge_rewards")
                .hide(rewardsFragment)
                .commit();
    }

    @Override
    public void clickTab(int tabIndex) {
        showTabFragment(tabIndex);
    }


    /**
     * Index 0 shows the list and hides rewards; any other index does the reverse.
     */
    private void showTabFragment(int tabIndex) {
        if (tabIndex == 0) {
            getSupportFragmentManager().beginTransaction()
                    .show(listFragment)
                    .hide(rewardsFragment)
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .show(rewardsFragment)
                    .hide(listFragment)
                    .commit();
        }
    }

    /**
     * Static forwarders like this one let the anonymous listener classes reach the private
     * instance methods.
     */
    public static void buildGuideChainFrom(ChallengeHomeActivity activity) {
        activity.buildGuideChain();
    }

    /**
     * Links steps through nextViewModel in this order: the guide area, the first tab (xOffset 50),
     * the list's first row if one is attached, and the second tab (xOffset -50, line offset of 120
     * dp converted to pixels). The chain therefore has four steps when a row is laid out and three
     * without one.
     */
    private void buildGuideChain() {
        GuideViewModel first = new GuideViewModel();
        first.view = this.guideLayout;
        first.guideTitle = getString(R.string.nsmd_guide_title_1);
        first.guideContent = getString(R.string.nsmd_guide_content_1);
        GuideViewModel current = first;
        GuideViewModel next = new GuideViewModel();
        next.view = tabView.getFirstTab();
        next.guideTitle = getString(R.string.nsmd_guide_title_2);
        next.guideContent = getString(R.string.nsmd_guide_content_2);
        next.xOffset = 50;
        current.nextViewModel = next;
        current = next;

        GuideViewModel firstChild = null;

        if (listFragment instanceof ChallengeListFragment) {
            ChallengeListFragment list = (ChallengeListFragment) listFragment;
            if (list.getFirstChildView() != null) {
                next = new GuideViewModel();
                next.view = list.getFirstChildView();
                next.guideTitle = getString(R.string.nsmd_guide_title_3);
                next.guideContent = getString(R.string.nsmd_guide_content_3);
                current.nextViewModel = next;
                current = next;
                firstChild = next;
            }

        }

        next = new GuideViewModel();
        next.view = tabView.getSecondTab();
        next.guideTitle = getString(R.string.nsmd_guide_title_4);
        next.guideContent = getString(R.string.nsmd_guide_content_4);
        next.xOffset = -50;
        next.lineXOffSet = DisplayUtils.dpToPxInt(120);
        // When firstChild is set it is also current, so both branches attach the last step to the
        // step before it.
        if (firstChild != null) {
            firstChild.nextViewModel = next;
        } else {
            current.nextViewModel = next;
        }
        guideViewModel = first;
    }

    public static void showGuideOnceFrom(ChallengeHomeActivity activity) {
        activity.showGuideOnce();
    }

    private void showGuideOnce() {
        // The flag defaults to true and is written false before showing, even when no chain
        // exists, so the guide is offered at most once per stored preferences.
        if (PreferenceUtil.getInstance().getBoolean("show_challenge_guide", true)) {
            PreferenceUtil.getInstance().putBoolean("show_challenge_guide", false);
            if (guideViewModel != null) {
                showGuide(guideViewModel);
            }
        }

    }

    private void showGuide(final GuideViewModel guideViewModel) {
        // Ends the chain on a missing model, a missing target view, or after skip. A step whose
        // view is null also stops every later step, because onDismiss only fires for a guide that
        // was created and shown.
        if (guideViewModel == null || guideViewModel.view == null || !guideEnabled) {
            return;
        }
        GuideBuilder builder = new GuideBuilder()
                .setTargetView(guideViewModel.view)
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setHighTargetPadding(10);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                GuideViewModel nestModel = guideViewModel.nextViewModel;
                // Only a next step with guideType 0 is chained automatically; any other type ends
                // the sequence here.
                if (nestModel != null && nestModel.guideType == 0) {
                    showNextGuide(ChallengeHomeActivity.this, nestModel);
                }
            }
        });
        GuideStepListener guideStepListener = new GuideStepListener(guideViewModel);
        // Registers this activity as the step listener's skip listener, which is how skip() is
        // reached.
        guideStepListener.setSkipListener(this);
        builder.addComponent(guideStepListener);
        guideView = builder.createGuide();
        guideView.show(this);
    }

    /**
     * Also used by onDismiss to show the following step.
     */
    public static void showNextGuide(ChallengeHomeActivity activity, GuideViewModel guideViewModel) {
        activity.showGuide(guideViewModel);
    }
}

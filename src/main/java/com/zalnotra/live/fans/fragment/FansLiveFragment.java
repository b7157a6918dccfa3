/*
 * Hosts one fan-side live room page inside a swipeable pager and hands its lifecycle to a
 * presenter. onCreate reads the anchor id from the arguments, and onActivityCreated then builds
 * the presenter with that id, a LiveView over the root layout and this fragment. Page show and
 * hide events from the pager base class are forwarded to the presenter. The fragment answers the
 * presenter's pager queries by reading the host activity. While the page is shown by a swipe, a
 * local broadcast receiver passes login success and cart count changes to the presenter.
 */
package com.zalnotra.live.fans.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnotra.live.fans.FansLiveActivity;
import com.zalnotra.live.fans.presenter.FansLivePresenter;
import com.zalnotra.live.fans.presenter.FansLivePresenterImpl;
import com.ut.mini.UTAnalytics;

import app.live.base.R;
import app.live.base.ui.view.LiveView;

public class FansLiveFragment extends BaseViewPagerFragment implements FansLivePresenterImpl.IViewPagerInfo{

    /**
     * When an activity started with this code returns RESULT_CANCELED, onActivityResult finishes
     * the host activity too.
     */
    public static final int REQUEST_CODE_FINISH = 10001;

    /**
     * Null until onActivityCreated; onConfigurationChanged and onResume check for null, while
     * onInit, the page show/hide callbacks and onDestroy call it directly and so depend on it
     * already existing.
     */
    private FansLivePresenter presenter;

    /**
     * Stays 0 unless the fragment came from newInstanceForAnchor, because onCreate falls back to 0
     * when the key is absent.
     */
    private long anchorUserId;
    /**
     * Replaced with a fresh receiver each time the page is shown by a swipe.
     */
    private LiveReceiver liveReceiver;

    /**
     * Static accessor used by LiveReceiver; it returns null if no broadcast has arrived after
     * onActivityCreated yet.
     */
    public static FansLivePresenter getPresenter(FansLiveFragment liveFragment){
        return liveFragment.presenter;
    }

    public static FansLiveFragment newInstance() {
        return new FansLiveFragment();
    }

    /**
     * The "anchor_user_id" key here must match the key onCreate reads back.
     */
    public static FansLiveFragment newInstanceForAnchor(long anchorUserId) {
        FansLiveFragment fragment = new FansLiveFragment();
        Bundle args = new Bundle();
        args.putLong("anchor_user_id", anchorUserId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Goes through the application context, as registration does, so both calls reach the same
     * LocalBroadcastManager; it does nothing if no receiver was ever created.
     */
    private void unregisterReceiver2(){
        if( liveReceiver!= null){
            LocalBroadcastManager.getInstance(this.getContext().getApplicationContext()).unregisterReceiver(liveReceiver);
        }
    }
    @Override
    public void onInit() {
        super.onInit();
        presenter.onInit();
    }

    @Override
    public void onPageHideByBackground() {
        super.onPageHideByBackground();
        presenter.onPageHideByBackground();
    }

    @Override
    public void onPageHideBySwitch() {
        super.onPageHideBySwitch();
        presenter.onPageHideBySwitch();
        // Broadcasts stop once the page is swiped away, so a hidden page no longer reacts to login
        // or cart events.
        unregisterReceiver2();
    }

    @Override
    public void onPageShowByBackground() {
        super.onPageShowByBackground();
        presenter.onPageShowByBackground();
    }

    /**
     * This getter and the three below read the host activity and give 0 or null while detached;
     * the cast means the host must be a FansLiveActivity.
     */
    @Override
    public int getAction() {
        if(getActivity() != null) {
            return ((FansLiveActivity) getActivity()).getScrollDirection();
        }
        return 0;
    }

    @Override
    public String getCurLiveUuid() {
        if(getActivity() != null) {
            return ((FansLiveActivity) getActivity()).getLiveUuid();
        }
        return null;
    }

    @Override
    public int getCurrentItem() {
        if(getActivity() != null) {
            return ((FansLiveActivity) getActivity()).getCurrentPageIndex();
        }
        return 0;
    }

    @Override
    public long getFirstUserId() {
        if(getActivity() != null) {
            return ((FansLiveActivity) getActivity()).getTimestamp();
        }
        return 0;
    }

    @Override
    public void onPageShowBySwitch() {
        super.onPageShowBySwitch();
        // Marks this page as the activity's current fragment before the presenter is told it is
        // visible.
        if(getActivity() != null) {
            ((FansLiveActivity) getActivity()).setCurrentFragment(FansLiveFragment.this);
        }
        presenter.onPageShowBySwitch();
        // A new receiver is registered on every swipe-in; onPageHideBySwitch and onDestroy
        // unregister it.
        liveReceiver = new LiveReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LiveReceiver.ACTION_AUTH_SUCCESS);
        intentFilter.addAction(LiveReceiver.ACTION_CART_ITEM_COUNT_CHANGED);
        LocalBroadcastManager.getInstance(this.getContext().getApplicationContext()).registerReceiver(liveReceiver, intentFilter);
    }

    /**
     * Non-static so it can reach the enclosing fragment's presenter; the null checks cover
     * broadcasts that arrive before the presenter exists.
     */
    public class LiveReceiver extends BroadcastReceiver {
        public static final String ACTION_AUTH_SUCCESS = "com.zalnotra.android.auth.AUTH_SUCCESS";
        public static final String ACTION_CART_ITEM_COUNT_CHANGED = "laz_cart_item_count_changed";
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // TextUtils.equals handles a null action, which then matches neither branch and is
            // ignored.
            if(TextUtils.equals(action, ACTION_AUTH_SUCCESS)){
                if (getPresenter(FansLiveFragment.this) != null) {
                    getPresenter(FansLiveFragment.this).handleAuthSuccess();
                }
            } else if(TextUtils.equals(action, ACTION_CART_ITEM_COUNT_CHANGED)) {
                if (getPresenter(FansLiveFragment.this) != null) {
                    getPresenter(FansLiveFragment.this).transforAddCartMsg();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is cast to FrameLayout, so the root of fragment_live_fans must be a
        // FrameLayout; anchorUserId has already been read in onCreate.
        presenter = new FansLivePresenterImpl(new LiveView((FansLiveActivity)getActivity(), FansLiveFragment.this,(FrameLayout)getView()), anchorUserId,FansLiveFragment.this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FINISH) {
            // Only a cancelled result ends the activity; any other result code for this request is
            // ignored.
            if (resultCode == Activity.RESULT_CANCELED && getActivity() != null) {
                getActivity().finish();
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (presenter != null) {
            // Passes the new orientation constant, for example ORIENTATION_LANDSCAPE after a
            // rotation.
            presenter.onOrientationChanged(newConfig.orientation);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            anchorUserId = bundle.getLong("anchor_user_id", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_live_fans, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        // Also unregisters here, which covers a page that is destroyed while it is still shown.
        unregisterReceiver2();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page view that onResume opened.
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens an analytics page view under a fixed page name, then resumes the presenter if it
        // exists.
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(getActivity(), "lazlive_fans_room");
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}

/*
 * Hosts a tab bar that switches a shared container between three child panels (filter, edit panel
 * and paster), showing one and hiding the other two, and highlights the matching tab label. A
 * panel can be chosen by tapping a tab or by calling setFlag. Either way, the switch methods add
 * the panel to the activity's fragment manager on first use, then hide the other two and show it
 * in a single transaction. setFlag requests go through BottomMultipleBarHandler, which holds this
 * fragment only weakly, and are posted only once the view exists. onViewCreated posts one request
 * itself, so a flag set earlier still takes effect.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.android.pissarro.ImageLoader;
import com.taobao.android.pissarro.PissarroResources;
import shared.media.pissarro.core.util.FeatureUtils;

import com.taobao.android.pissarro.external.Config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

public class BottomMultipleBarFragment extends BaseFragment implements View.OnClickListener,
        BaseFragment.OnHiddenChangedListener {


    /**
     * The three panels are created with this fragment and reused for its lifetime; bindListeners
     * and onHiddenChanged compare against these same instances.
     */
    public BottomFilterFragment filterFragment = new BottomFilterFragment();
    public BottomEditPanelFragment editPanelFragment = new BottomEditPanelFragment();
    public BottomPasterFragment pasterFragment = new BottomPasterFragment();

    /**
     * Shows the bottom panel that matches the fragment's current flag.
     */
    public static class BottomMultipleBarHandler extends Handler {

        public WeakReference<BottomMultipleBarFragment> fragmentRef;
        public static final int MSG_SWITCH_FRAGMENT = 100;


        public BottomMultipleBarHandler(BottomMultipleBarFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The weak reference lets a collected fragment drop the message instead of being kept
            // alive through the message queue.
            BottomMultipleBarFragment fragment = fragmentRef.get();
            if ( fragment == null ) {
                return;
            }

            if ( msg.what == MSG_SWITCH_FRAGMENT ) {
                // FLAG_NONE matches no case, so the message leaves the panels as they are.
                switch (fragment.getFlag()) {
                    case FLAG_FILTER:
                        fragment.switchToFilter();
                        break;
                    case FLAG_EDIT:
                        showEditPanelFragment(fragment);
                        break;
                    case FLAG_STICKER:
                        showPasterFragment(fragment);
                        break;
                }
            }
        }

    }

    private int getFlag() {
        return flag;
    }

    private static void showPasterFragment(BottomMultipleBarFragment fragment) {
        fragment.switchToPaster();
    }

    /**
     * Which bottom panel is shown.
     */
    @IntDef({FLAG_FILTER, FLAG_STICKER, FLAG_EDIT, FLAG_NONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Flag {
    }

    public final static int FLAG_FILTER = 1;
    public final static int FLAG_STICKER = 2;
    public final static int FLAG_EDIT = 3;
    public final static int FLAG_NONE = -1;

    public TextView filterText, stickerText, editText;

    public View.OnClickListener clickListener;

    public Config config;
    public @Flag
    int flag = FLAG_NONE;

    public boolean viewCreated = false;

    public Handler handler;

    public BottomMultipleBarFragment() {
        handler = new BottomMultipleBarHandler(this);
        config = ImageLoader.getInstance().getConfig();
    }

    private static void showEditPanelFragment(BottomMultipleBarFragment fragment) {
        fragment.switchToEditPanel();
    }

    private void switchToEditPanel() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // An already visible panel leaves the transaction empty; it is still committed below,
        // which changes nothing.
        if (!editPanelFragment.isVisible()) {
            if ( !editPanelFragment.isAdded() ) {
                // Adding only on first use keeps one instance in the container, so later switches
                // only toggle hide and show.
                transaction.add(PissarroResources.Id.fragment_container,editPanelFragment);
            }
            transaction.hide(filterFragment)
                    .hide(pasterFragment)
                    .show(editPanelFragment);
        }
        // Commits synchronously, so isVisible and isAdded are current for the next switch, and
        // does not throw when the activity state has already been saved.
        transaction.commitNowAllowingStateLoss();
    }

    private void switchToPaster() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (!pasterFragment.isVisible()) {
            if ( !pasterFragment.isAdded() ) {
                transaction.add(PissarroResources.Id.fragment_container,pasterFragment);
            }
            transaction.hide(filterFragment)
                    .hide(editPanelFragment)
                    .show(pasterFragment);
        }
        transaction.commitNowAllowingStateLoss();
    }

    private void setupView(View view) {
        View filterView = view.findViewById(PissarroResources.Id.filter);
        filterView.setOnClickListener(this);
        if ( config.isFilterEnabled() ) {
            filterView.setVisibility(View.VISIBLE);
        }
        View stickerView = view.findViewById(PissarroResources.Id.sticker);
        stickerView.setOnClickListener(this);
        if ( config.isStickerEnabled() ) {
            stickerView.setVisibility(View.VISIBLE);
        }
        View editView = view.findViewById(PissarroResources.Id.edit);
        editView.setOnClickListener(this);
        if ( config.isEditEnabled() && FeatureUtils.isEditSupported() ) {
            editView.setVisibility(View.VISIBLE);
        } else if ( FeatureUtils.isEditFallbackSupported() ) {
            editView.setVisibility(View.VISIBLE);
        }

        // These labels must be found before any hidden change arrives, because onHiddenChanged
        // calls setSelected on them directly.
        filterText = (TextView) view.findViewById(PissarroResources.Id.text_filter);
        stickerText = (TextView) view.findViewById(PissarroResources.Id.text_sticker);
        editText = (TextView) view.findViewById(PissarroResources.Id.text_edit);
    }

    public void switchToFilter() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (!filterFragment.isVisible()) {
            if ( !filterFragment.isAdded() ) {
                transaction.add(PissarroResources.Id.fragment_container,filterFragment);
            }
            transaction.hide(editPanelFragment)
                    .hide(pasterFragment)
                    .show(filterFragment);
        }
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public int getLayoutResId() {
        return PissarroResources.Layout.pissarro_bottom_multiple_bar;
    }

    @Override
    public void onClick(View v) {
        // Taps switch panels directly here, and only the statistics event leaves the fragment;
        // flag is not updated, so it still holds the last value given to setFlag.
        int id = v.getId();
        String bizParams = "bizid="+ImageLoader.getInstance().getConfig().getBizId();
        if (id == PissarroResources.Id.filter) {
            ImageLoader.getInstance().getStatistic().buttonClicked("Page_TaoAlbumEdit","Filter",bizParams);
            switchToFilter();
        } else if (id == PissarroResources.Id.sticker) {
            ImageLoader.getInstance().getStatistic().buttonClicked("Page_TaoAlbumEdit","Sticker",bizParams);
            switchToPaster();
        } else if ( id == PissarroResources.Id.edit) {
            ImageLoader.getInstance().getStatistic().buttonClicked("Page_TaoAlbumEdit","Edit",bizParams);
            switchToEditPanel();
        }
    }

    @Override
    public void onHiddenChanged(Fragment fragment, boolean hidden) {
        // Selects the tab label of a panel that becomes visible and clears it when that panel is
        // hidden; for example, showing the paster panel selects stickerText.
        if ( fragment == filterFragment ) {
            filterText.setSelected(!hidden);
        } else if ( fragment == editPanelFragment ) {
            editText.setSelected(!hidden);
        } else if ( fragment == pasterFragment ) {
            stickerText.setSelected(!hidden);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tab labels and child listeners must be in place before the switch message below is
        // handled.
        bindListeners(view);
        // Setting viewCreated turns on immediate posting in setFlag. The message sent here applies
        // whatever flag was stored before the view existed; for example, setFlag(FLAG_STICKER)
        // called earlier now shows the paster panel.
        viewCreated = true;
        Message message = Message.obtain();
        message.what = BottomMultipleBarHandler.MSG_SWITCH_FRAGMENT;
        handler.sendMessage(message);
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public BottomFilterFragment getFilterFragment() {
        return filterFragment;
    }

    public BottomPasterFragment getPasterFragment() {
        return pasterFragment;
    }

    public void setFlag(@Flag int flag) {
        // Before the view exists the value is only stored, and onViewCreated posts the switch for
        // it later.
        this.flag = flag;
        if ( viewCreated ) {
            Message message = Message.obtain();
            message.what = BottomMultipleBarHandler.MSG_SWITCH_FRAGMENT;
            handler.sendMessage(message);
        }
    }

    public BottomEditPanelFragment getEditPanelFragment() {
        return editPanelFragment;
    }

    private void bindListeners(View view) {
        setupView(view);
        // Hidden changes from all three panels come back to onHiddenChanged, which keeps the tab
        // labels in sync.
        filterFragment.setOnHiddenChangedListener(this);
        editPanelFragment.setOnHiddenChangedListener(this);
        pasterFragment.setOnHiddenChangedListener(this);
        // The panels receive clickListener as it is at this point, so setClickListener must be
        // called before this view is created.
        filterFragment.setClickListener(clickListener);
        editPanelFragment.setCloseClickListener(clickListener);
        pasterFragment.setCloseClickListener(clickListener);
    }
}

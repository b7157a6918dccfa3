/*
 * Shows an editable list of quick-reply strings through QuickAdapter. loadQuickReplyData fills the
 * list via showQuickReplyList. Tapping an item opens the editor under request code position + 1,
 * and the returned text is written back into the adapter's list and sets mChange. doSave sends the
 * list to the message service and posts it as local event type 6. The service's answer comes back
 * as a type-5 event.
 */
package com.sc.lazada.me.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.toast.ToastUtils2;

import com.global.seller.center.foundation.router.service.im.IMessageService;
import com.global.seller.center.foundation.router.service.im.IQuickReplyView;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.global.seller.center.middleware.ui.utils.DialogUtil;
import com.global.seller.center.middleware.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.me.im.view.QuickAdapter;
import com.shop.sellercenter.R;

import config.NavConfig;

import app.event2.LocalEventBus;

import service.ServiceLocator;

import java.util.List;

public class QuickReplyFragment extends AbsBaseFragment implements IQuickReplyView, IRecyclerItemCallback, CompoundButton.OnCheckedChangeListener, OnSaveListener, ILocalEventCallback {

    private RecyclerView mRecyclerView;

    private QuickAdapter mAdapter;

    /**
     * Set by any accepted editor result, even when the position is out of range. Cleared only by a
     * successful save.
     */
    private boolean mChange;

    /**
     * Blocks repeated saves between doSave and the type-5 result event.
     */
    private boolean mDuringCommit;

    @Override
    public void doSave(boolean checkHasChanged) {
        if (mDuringCommit) {
            return;
        }
        if (mChange) {
            IMessageService messageService = ServiceLocator.getInstance().getService(IMessageService.class);
            if (messageService == null) {
                return;
            }
            mDuringCommit = true;
            showProgress();
            List<String> dataSet = mAdapter.getData();
            messageService.saveQuickReplyData(dataSet);
            // Posts the list at once, before the service reports whether the save succeeded.
            LocalEventBus.getInstance().postEventWithList(6, dataSet);
        } else if (checkHasChanged) {
            ToastUtils2.showShortPostToastText(getContext(), getResources().getString(R.string.lazada_me_imsettingnochange));
        }
    }

    /**
     * Called by the adapter through IRecyclerItemCallback. Only String items open the editor.
     * Position 0 uses request code 1, and onActivityResult subtracts 1 to find the row.
     */
    @Override
    public void invalidate(int position) {
        Object data = mAdapter.getItem(position);
        if (data instanceof String) {
            NavUri uri = NavUri.get().host(NavConfig.getHost()).scheme(NavConfig.getScheme()).path("im_change_reply");
            Dragon.navigation(getContext(), uri).setFragment(this).thenExtra().putString("setting_change", (String) data).putString("im_params", "Quick Reply").startForResult(position + 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no intent, or that arrive while the fragment is not visible, are dropped
        // entirely.
        if (data == null) {
            return;
        }
        if (!isVisible()) {
            return;
        }
        String result= data.getStringExtra("setting_change");
        if (resultCode == Activity.RESULT_OK) {
            mChange = true;
            // Example: request code 3 updates index 2, but only when the list has at least 3
            // entries. The adapter is refreshed either way.
            int position = requestCode - 1;
            List<String> dataSet = mAdapter.getData();
            if (position < dataSet.size()) {
                dataSet.set(position, result);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Writes im_quick_switch to the service as soon as the switch changes. This does not go
     * through mChange or the Save button.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        IMessageService messageService = ServiceLocator.getInstance().getService(IMessageService.class);
        if (messageService != null) {
            messageService.updateImSettingValue("im_quick_switch", isChecked);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lyt_im_quick_fragment, container, false);
        mRecyclerView = view.findViewById(R.id.setting_quick_list);
        // The fragment is the adapter's item callback, which is how taps reach invalidate.
        mAdapter = new QuickAdapter(getContext(), this);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(manager);

        IMessageService messageService = ServiceLocator.getInstance().getService(IMessageService.class);
        if (messageService != null) {
            messageService.loadQuickReplyData(this);
        }
        return view;
    }

    /**
     * Only type-5 messages are handled, as save results. Success clears mChange so back navigation
     * stops warning. Failure keeps it so the user can save again.
     */
    @Override
    public void onEvent(LocalMessage message) {
        if (message.getType() != 5) {
            return;
        }
        mDuringCommit = false;
        hideProgress();
        boolean result = "success".equals(message.getStringValue());
        if (result) {
            mChange = false;
            ToastUtils2.showShortToastText(getContext(),getString(R.string.laz_im_setting_savesuccess));
        } else {
            ToastUtils2.showShortToastText(getContext(),getString(R.string.laz_im_setting_savefailed));
        }
    }

    /**
     * With unsaved edits, the method shows the quit reminder stored under
     * key_quick_reply_not_remind and returns its result. Confirming saves with no "no change"
     * toast.
     */
    @Override
    public boolean onKeyBack() {
        if (mChange) {
            return DialogUtil.showQuitReminderDialog(getActivity(), "key_quick_reply_not_remind", new DialogUtil.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    doSave(false);
                }
            });
        }
        return super.onKeyBack();
    }

    @Override
    public String getEventType() {
        return "IM_ME";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalEventBus.getInstance().registerCallback(this);
    }

    @Override
    public void onDestroy() {
        // Save results are received until the fragment is destroyed.
        LocalEventBus.getInstance().unregisterCallback(this);
        super.onDestroy();
    }

    @Override
    public void showQuickReplyList(List<String> result) {
        mAdapter.setData(result);
    }
}

/*
 * Settings screen that lists the seller's quick replies and lets them be added, edited and
 * deleted, and keyword matching toggled. A presenter loads, saves and deletes remotely and reports
 * back through the view callbacks, which update replyList and notify the adapter. Adding and
 * editing open QuickReplyEditActivity with request code 1, and the result is turned into the
 * complete list of reply texts, which is saved as a whole. The keyword-matching switch is stored
 * in the key-value store as "0" or "1" and read once at start.
 */
package com.zalnotra.msg.ui.quickandautoreply;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.zalnotra.msg.ui.open.ITitleBarCustomer;
import com.zalnotra.msg.ui.quickandautoreply.adapters.QuickReplySettingAdapter;
import com.zalnotra.msg.ui.quickandautoreply.beans.SellerQuickReplyInfo;
import com.zalnotra.msg.ui.quickandautoreply.presenters.IQuickReply;
import com.zalnotra.msg.ui.quickandautoreply.presenters.QuickReplyPresenter;
import com.zalnotra.msg.ui.view.common.SingleLineItem;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.ITitleBar;
import com.shop.sellercenter.R;
import com.taobao.message.kit.OpenKVStore;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.chat.service.CustomerRegistry;

public class QuickReplySettingActivity extends AbsBaseActivity
        implements IQuickReply.IQuickReplyView {
    /**
     * Holds the replies on screen; showQuickList and onDeleteSuccess change it in place and then
     * notify the adapter, which was built with this list.
     */
    public List<SellerQuickReplyInfo> replyList;

    public QuickReplySettingAdapter adapter;

    public TextView addButton;

    public TRecyclerView recyclerView;

    public RelativeLayout container;

    public IQuickReply.IQuickReplyPresenter presenter;

    public View headerView;

    public LinearLayout emptyView;

    /**
     * Starts true; initData turns it off only when the stored flag is exactly "0".
     */
    public boolean keywordMatching = true;

    public SingleLineItem keywordMatchItem;

    /**
     * Needs recyclerView from initViews. Any stored match value other than "0", including no value
     * at all, counts as matching on.
     */
    public final void initData() {
        replyList = new ArrayList<>();
        adapter = new QuickReplySettingAdapter(this, replyList);
        recyclerView.setAdapter(adapter);
        presenter = new QuickReplyPresenter();
        presenter.setView(this);

        String matchValue = OpenKVStore.getStringKV("quick_reply_key_match");
        if (TextUtils.equals(matchValue, "0")) {
            keywordMatching = false;
        } else {
            keywordMatching = true;
        }
    }

    /**
     * Shows a one-item menu; picking it (index 0) asks the presenter to delete the reply remotely,
     * and the row is removed only when onDeleteSuccess comes back. Touches outside the dialog do
     * not dismiss it.
     */
    public final void showDeleteDialog(final String replyId) {
        String[] adapterList =
                new String[] {this.getResources().getString(R.string.lazada_im_btn_delete)};

        AlertDialog dialog =
                new AlertDialog.Builder(this)
                        .setItems(
                                adapterList,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case 0:
                                                presenter.remoteDeleteQuickReply(replyId);
                                                break;
                                        }
                                    }
                                })
                        .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Builds the list header with the keyword-matching switch and the empty-state view; initData
     * must already have read keywordMatching so the switch icon matches the stored flag.
     */
    public final void initHeader() {
        LayoutInflater inflater = LayoutInflater.from(this);
        headerView = inflater.inflate(R.layout.activity_quick_reply_header, null, false);
        keywordMatchItem = (SingleLineItem) headerView.findViewById(R.id.item_keyword_matching);
        emptyView = (LinearLayout) headerView.findViewById(R.id.header_empty);

        keywordMatchItem.setLeftTextValue(
                getResources().getString(R.string.global_im_quick_reply_keyword_matching));
        keywordMatchItem.getLeftContent().setTypeface(Typeface.DEFAULT_BOLD);
        keywordMatchItem.setRightContainerVisible(View.GONE);
        keywordMatchItem.setRightSwitchBtnVisible(View.VISIBLE);
        keywordMatchItem.setRightSwtichBtnBackground(R.drawable.icon_switch_on_green);
        // This branch picks the final icon, replacing the "on" icon set just above.
        if (keywordMatching) {
            keywordMatchItem.setRightSwtichBtnBackground(R.drawable.icon_switch_on_green);
        } else {
            keywordMatchItem.setRightSwtichBtnBackground(R.drawable.icon_switch_off);
        }
        recyclerView.addHeaderView(headerView);
    }

    public final void bindEvents() {
        // A tap opens the editor with the reply's value and id, so its result is handled as an
        // edit; a long press offers deletion by id.
        adapter.setOnItemClickListener(
                new QuickReplySettingAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClicked(SellerQuickReplyInfo replyInfo) {
                        if (replyInfo == null) {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setClass(
                                QuickReplySettingActivity.this, QuickReplyEditActivity.class);

                        intent.putExtra("req_setting_key_value", replyInfo.value);
                        intent.putExtra("req_setting_key_id", replyInfo.id);
                        startActivityForResult(intent, 1);
                        overridePendingTransition(0, 0);
                    }

                    @Override
                    public void onItemLongClicked(String replyId) {
                        showDeleteDialog(replyId);
                    }
                });

        // Starts the editor without extras, so it returns no id and the result is appended as a
        // new reply.
        addButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(QuickReplySettingActivity.this, QuickReplyEditActivity.class);
                        startActivityForResult(intent, 1);
                        overridePendingTransition(0, 0);
                    }
                });
        // Flips the flag, writes it to the store at once and redraws the switch icon.
        keywordMatchItem.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (keywordMatching) {
                            OpenKVStore.addStringKV( "quick_reply_key_match", "0");
                            keywordMatching = false;
                        } else {
                            OpenKVStore.addStringKV("quick_reply_key_match", "1");
                            keywordMatching = true;
                        }
                        if (keywordMatching) {
                            keywordMatchItem.setRightSwtichBtnBackground(
                                    R.drawable.icon_switch_on_green);
                        } else {
                            keywordMatchItem.setRightSwtichBtnBackground(R.drawable.icon_switch_off);
                        }
                    }
                });
    }

    /**
     * Replaces the layout's placeholder title bar with one built by the registered
     * ITitleBarCustomer; the new view takes the placeholder's id and index 0 in container, so
     * lookups and layout rules using that id still find it. Requires container from initViews.
     */
    public final void initTitleBar() {
        ITitleBarCustomer customer = CustomerRegistry.getInstance().getCustomer(ITitleBarCustomer.class);
        ITitleBar titleBar = customer.createTitlebar(this);
        titleBar.useImmersivePadding();
        titleBar.setTitle(this.getResources().getString(R.string.global_im_quick_reply_title));
        titleBar.setBackActionListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QuickReplySettingActivity.this.finish();
                    }
                });
        View oldTitle = QuickReplySettingActivity.this.findViewById(R.id.titlebar);
        container.removeView(oldTitle);
        View titleBarView = (View) titleBar;
        titleBarView.setId(oldTitle.getId());
        container.addView(titleBarView, 0);
    }

    public final void initViews() {
        container = findViewById(R.id.container);
        recyclerView = (TRecyclerView) findViewById(R.id.msgflow_recycler);
        addButton =  findViewById(R.id.quick_reply_btn_add);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            String replayValue;
            String id;
            List<String> newValues = new ArrayList<>();
            switch (requestCode) {
                case 1:
                    replayValue = data.getStringExtra("req_setting_key_value");
                    id = data.getStringExtra("req_setting_key_id");
                    int i;
                    // A non-empty id means an edit: each reply keeps its text except the one whose
                    // id matches.
                    if (!TextUtils.isEmpty(id)) {
                        if (replyList != null) {
                            for (i = 0; i < replyList.size(); i++) {
                                if (!TextUtils.equals(((SellerQuickReplyInfo) replyList.get(i)).id, id)) {
                                    newValues.add(replyList.get(i).value);
                                } else {
                                    newValues.add(replayValue);
                                }
                            }
                        }
                    } else {
                        if (replyList != null) {
                            for (i = 0; i < replyList.size(); i++) {
                                newValues.add(((SellerQuickReplyInfo) replyList.get(i)).value);
                            }
                        }
                        newValues.add(replayValue);
                    }
                    // Empty only when editing while the list is empty, in which case nothing is
                    // sent.
                    if (!newValues.isEmpty()) {
                        presenter.remoteSaveQuickReply(newValues);
                    }
            }
        }
    }

    @Override
    public void onAddMessageEnable(boolean enable) {
        if (enable) {
            addButton.setClickable(true);
            addButton.setEnabled(true);
            addButton.setFocusable(true);
            addButton.setBackgroundResource(R.color.A1);
            addButton.setTextColor(getResources().getColor(R.color.C));
        } else {
            addButton.setClickable(false);
            addButton.setEnabled(false);
            addButton.setFocusable(false);
            addButton.setBackgroundResource(R.color.K);
            addButton.setTextColor(getResources().getColor(R.color.C4));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // initViews finds container and recyclerView before initTitleBar and initData use them,
        // and initData creates the adapter and presenter and reads keywordMatching before
        // initHeader and bindEvents; the list is requested last, once the presenter has its view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_reply_main);
        initViews();
        setStatusBarTranslucent();
        initTitleBar();
        initData();
        initHeader();
        bindEvents();
        presenter.remoteGetQuickReplyList();
    }

    @Override
    public void onDeleteSuccess(String replyId) {
        if (this.replyList == null) {
            return;
        }
        for (int i = 0; i < this.replyList.size(); i++) {
            if (TextUtils.equals(replyId, ((SellerQuickReplyInfo) this.replyList.get(i)).id)) {
                this.replyList.remove(i);
                break;
            }
        }
        if (this.replyList == null || this.replyList.isEmpty()) {
            showEmptyView(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyView(boolean show) {
        if (show) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showQuickList(List<SellerQuickReplyInfo> value) {
        if (value != null) {
            replyList.clear();
            replyList.addAll(value);
            adapter.notifyDataSetChanged();
        }
    }
}

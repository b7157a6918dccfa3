/*
 * Shows the seller's quick replies as a list and returns the tapped one to the caller as an
 * activity result. On creation a QuickReplyPresenter is built with this activity as its view and
 * asked to load. A list reaches showQuickReplyList either from the presenter or from a local event
 * of type 6, and each arrival builds a new adapter. The bus registration made in onCreate is
 * undone in onDestroy, and the title bar's settings icon opens the IM settings screen.
 */
package com.global.seller.center.business.message.component.quickreply;

import app.titlebar.TitleBarImageItem;
import app.event2.LocalEventBus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.router.service.im.IQuickReplyView;
import com.global.seller.center.globalui.recyclerview.BaseRecyclerAdapter;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.shop.sellercenter.R;
import config.NavConfig;

import java.util.List;

public class QuickReplyListActivity extends AbsBaseActivity implements IQuickReplyView, ILocalEventCallback {

    public QuickReplyPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_quick_reply_list);
        initTitleBar();

        presenter = new QuickReplyPresenter(this);
        presenter.loadQuickReplyList();
        // Registered so that lists pushed as type 6 events also reach onEvent, until onDestroy
        // unregisters this callback.
        LocalEventBus.getInstance().registerCallback(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalEventBus.getInstance().unregisterCallback(this);
    }

    @Override
    public void showQuickReplyList(List<String> quickReplyList) {
        // Strips placeholder entries from the passed list itself, so the adapter and the tap
        // handler see only real replies.
        removePlaceholders(quickReplyList);
        QuickReplyListAdapter adapter = new QuickReplyListAdapter(this, R.layout.list_item_quick_reply, quickReplyList);
        RecyclerView rvQuickReply = findViewById(R.id.rv_quick_reply);
        rvQuickReply.setLayoutManager(new LinearLayoutManager(this));
        rvQuickReply.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // The index sent back is one-based: tapping the first row returns index 1 with its
                // text, read from the adapter's data after placeholders were removed.
                finishWithResult(position + 1, adapter.getData().get(position));
            }
        });
    }

    @Override
    public void onEvent(LocalMessage localMessage) {
        // Only messages of type 6 carry a replacement list; null messages and other types are
        // ignored.
        if (localMessage != null && localMessage.getType() == 6) {
            List<String> quickReplyList = localMessage.getListValue();
            showQuickReplyList(quickReplyList);
        }
    }

    @Override
    public String getEventType() {
        return "quick_reply_list";
    }

    public final void initTitleBar() {
        setStatusBarTranslucent();
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.lazada_im_more_replies));
        titleBar.addRightAction(new TitleBarImageItem(R.drawable.ic_quick_reply_settings, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the im_settings_detail route with k_im_settings set to setting_im_q.
                Dragon.navigation(QuickReplyListActivity.this, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("im_settings_detail"))
                        .thenExtra().putString("k_im_settings", "setting_im_q").start();
            }
        }));
    }

    public final void removePlaceholders(List<String> quickreplies) {
        if (quickreplies == null || quickreplies.size() == 0) {
            return;
        }
        // Walks from the end so that removing an entry does not shift the indices still to be
        // checked; a null or empty list returns early.
        for (int i = quickreplies.size() - 1; i >= 0; i--) {
            // A placeholder is any entry equal to the same placeholder string resource the model
            // pads the list with.
            if (StringUtils2.isEqual(quickreplies.get(i), getString(R.string.lazada_me_message))) {
                quickreplies.remove(i);
            }
        }
    }

    public final void finishWithResult(int index, String quickReply) {
        Intent intent = new Intent();
        intent.putExtra("k_quick_reply_index", index);
        intent.putExtra("k_quick_reply_result", quickReply);
        setResult(RESULT_OK, intent);
        this.finish();
    }
}

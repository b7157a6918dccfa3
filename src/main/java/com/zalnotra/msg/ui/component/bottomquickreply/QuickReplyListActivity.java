/*
 * A screen that lists every quick reply and returns the tapped one to its caller. onCreate sets up
 * the layout and then runs two setup steps in a fixed order: initTitleBar needs the container, and
 * initAdapter needs the RecyclerView. initAdapter binds an empty list that is shared with the
 * adapter and then starts an asynchronous fetch. The fetch callback fills that same list in place
 * and refreshes the adapter. A tap puts the text into the result Intent under
 * "quickreply_item_clicked_value" with RESULT_OK and closes the screen.
 */
package com.zalnotra.msg.ui.component.bottomquickreply;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.service.CustomerRegistry;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.zalnotra.msg.ui.open.ITitleBarCustomer;
import com.zalnotra.msg.ui.quickandautoreply.QuickReplyDataManager;
import com.zalnotra.msg.ui.quickandautoreply.QuickReplySettingActivity;
import com.zalnotra.msg.ui.quickandautoreply.beans.SellerQuickReplyInfo;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.ITitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: normal quick reply list and quick reply set entry
 *
 */
public class QuickReplyListActivity extends AbsBaseActivity {

    /**  text values of quick reply */
    public List<String> replyList;
    /** adapter object of quick reply */
    public QuickReplyListAdapter adapter;
    /** background container view */
    public LinearLayout container;
    /** list view that show quick reply */
    public RecyclerView recyclerView;

    /**
     * initialize quick reply adapter
     * */
    public final void initAdapter() {
        // The adapter holds this same list object, so later updates must change it in place rather
        // than replace it.
        replyList = new ArrayList<>();
        adapter = new QuickReplyListAdapter(this, replyList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new QuickReplyListAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(String message) {
                Intent intent = new Intent();
                intent.putExtra("quickreply_item_clicked_value", message);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        // The fetch runs only after the adapter exists, because its callback calls
        // adapter.notifyDataSetChanged.
        loadQuickReplies();
    }

    /**
     * initialize title bar of activity
     * */
    public final void initTitleBar() {
        // The title bar comes from whatever ITitleBarCustomer is registered, and it must be a
        // View, because it is cast and added to the layout below.
        ITitleBar titleBar = CustomerRegistry.getInstance().getCustomer(ITitleBarCustomer.class).createTitlebar(this);
        titleBar.useImmersivePadding();
        titleBar.setTitle(getResources().getString(com.shop.sellercenter.R.string.global_im_quick_reply_title));
        titleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Drawable drawable = getResources().getDrawable(com.shop.sellercenter.R.drawable.ic_quick_reply_settings);
        // Drawable.setTint exists only from API 21, so on older devices the settings icon keeps
        // its own color.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            drawable.setTint(Color.BLACK);
        }
        titleBar.setRightActionDrawableAndListener(drawable, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens settings with startActivity, so this screen gets no result back from it.
                Intent intent = new Intent(QuickReplyListActivity.this, QuickReplySettingActivity.class);
                startActivity(intent);
            }
        });

        // Swaps the layout's placeholder title bar for the created one at index 0, and copies its
        // id so lookups by that id find the new bar.
        View v = findViewById(com.shop.sellercenter.R.id.titlebar);
        container.removeView(v);
        View newTitleBar = (View) titleBar;
        newTitleBar.setId(v.getId());
        container.addView(newTitleBar, 0);
    }

    public final void loadQuickReplies(){
        QuickReplyDataManager.getInstance().fetchReplies(new QuickReplyDataManager.OnCallBackListner() {
            @Override
            public void onDataBack(List<SellerQuickReplyInfo> replyList) {
                List<String> tempList = new ArrayList<String>();
                // A null or empty result leaves the current list as it is, and the adapter is
                // still refreshed.
                if (replyList != null && !replyList.isEmpty()) {
                    for (int index = 0; index < replyList.size(); index++) {
                        tempList.add(replyList.get(index).value);
                    }
                    QuickReplyListActivity.this.replyList.clear();
                    QuickReplyListActivity.this.replyList.addAll(tempList);
                }
                adapter.notifyDataSetChanged();
            }
        }, false);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.shop.sellercenter.R.layout.chatting_layout_quick_reply_activity);
        container = findViewById(com.shop.sellercenter.R.id.container);
        recyclerView = findViewById(com.shop.sellercenter.R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        setStatusBarTranslucent();
        initTitleBar();
        initAdapter();

    }
}

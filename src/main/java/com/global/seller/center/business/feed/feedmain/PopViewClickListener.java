/*
 * Opens a bottom sheet for one feed item when its pop-up button is tapped. The sheet lists, in a
 * horizontal row, the apps that accept a plain-text send. It also asks the server for a tracking
 * link for the item's link, and sets up the cancel and delete entries. The share, cancel and
 * delete listeners all get the same resolveInfos list and dialog.
 */
package com.global.seller.center.business.feed.feedmain;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.feed.feedmain.beans.FeedItemBean;
import com.global.seller.center.business.feed.feedmain.share.ShareItemsAdapter;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.net.NetUtil;
import com.shop.sellercenter.R;

import java.util.HashMap;
import java.util.List;

public class PopViewClickListener implements View.OnClickListener {

    public final FeedMainAdapter adapter;

    public final FeedItemBean item;

    public PopViewClickListener(FeedMainAdapter feedMainAdapter, FeedItemBean feedItemBean) {
        this.adapter = feedMainAdapter;
        this.item = feedItemBean;
    }

    @Override
    public void onClick(View view) {
        // Each tap builds a new dialog. Only the listeners created below keep a reference to it
        // after onClick returns.
        final Dialog dialog = new Dialog(adapter.context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(adapter.context).inflate(R.layout.feed_pop_dialog, null);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is the screen width minus 16dp. With BOTTOM gravity, y lifts the dialog 10dp
        // above the bottom edge.
        lp.width = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPxInt(16);
        lp.y = DisplayUtils.dpToPxInt(10);
        dialogWindow.setAttributes(lp);
        // The dialog is shown before the list and buttons are set up. Those views already exist in
        // contentView, so the later setup still reaches them.
        dialog.show();

        RecyclerView shareRecyclerView = contentView.findViewById(R.id.share_recycleview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(adapter.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shareRecyclerView.setLayoutManager(linearLayoutManager);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        PackageManager pm = adapter.context.getPackageManager();
        // Flags 0 returns every activity that matches ACTION_SEND with the text/plain type.
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(sendIntent, 0);

        // The share adapter starts with the item's plain link. The tracking-link reply goes to
        // TrackLinkListener together with this adapter.
        final ShareItemsAdapter shareItemsAdapter = new ShareItemsAdapter(resolveInfos, adapter.context, pm, item.getLink());

        HashMap<String, String> params = new HashMap<>(1);
        // The request carries the item's link under the key shareUrl.
        params.put("shareUrl", item.getLink());
        NetUtil.postDefaultMap("mtop.lazada.lsms.social.tracklink.get", params, new TrackLinkListener(this, shareItemsAdapter));

        shareRecyclerView.setAdapter(shareItemsAdapter);
        shareItemsAdapter.setOnCellClickListener(new ShareCellClickListener(this, resolveInfos, dialog));

        contentView.findViewById(R.id.feed_pop_cancel).setOnClickListener(new CancelPopClickListener(this, resolveInfos, dialog));

        contentView.findViewById(R.id.layout_delete_feed).setOnClickListener(new DeleteFeedClickListener(this, resolveInfos, dialog));

    }
}

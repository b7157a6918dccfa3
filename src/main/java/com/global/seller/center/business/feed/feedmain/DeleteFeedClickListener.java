/*
 * Handles a tap on the delete entry of a feed item's pop-up. It clears the shared list of share
 * targets, closes the pop-up, and opens a confirmation dialog. Both buttons of that dialog report
 * to one DeleteConfirmListener built around this listener. The outer PopViewClickListener's
 * adapter supplies the context for the strings and the dialog.
 */
package com.global.seller.center.business.feed.feedmain;

import android.app.Dialog;
import android.view.View;

import com.global.seller.center.globalui.base.DialogImp;
import com.shop.sellercenter.R;

import java.util.List;

public class DeleteFeedClickListener implements View.OnClickListener {

    public final List resolveInfos;

    public final Dialog dialog;

    public final PopViewClickListener outer;

    public DeleteFeedClickListener(PopViewClickListener popClickListener, List resolveInfos, Dialog dialog) {
        this.outer = popClickListener;
        this.resolveInfos = resolveInfos;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // This is the same list object that PopViewClickListener handed to the share adapter and
        // the cancel and share listeners, so they all see it emptied.
        this.resolveInfos.clear();
        this.dialog.dismiss();
        DeleteConfirmListener confirmListener = new DeleteConfirmListener(this);
        DialogImp.Builder builder = new DialogImp.Builder();
        builder.setContent("Sure Delete?");
        builder.setConfirmButton(this.outer.adapter.context.getString(R.string.lazada_light_publish_delete), confirmListener);
        builder.setCancelButton(this.outer.adapter.context.getString(R.string.lazada_dashboard_set_goal_cancel), confirmListener);
        builder.create(this.outer.adapter.context).show();
    }
}

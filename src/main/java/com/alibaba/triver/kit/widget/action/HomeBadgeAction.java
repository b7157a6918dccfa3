/*
 * Shows a badge with the mini app's logo and name; tapping it pops back to the app's home page and
 * records the tap. createView builds the badge once, and bindPage then fills it from the bound
 * page's app, so bindPage relies on createView having run. hasIndexBadge reports whether the badge
 * is visible, and the two scale methods act only while it is.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.widget.action.IHideableAction;
import com.alibaba.triver.kit.api.widget.action.IHomeAction;
import com.alibaba.triver.kit.api.widget.action.IIndexPageAction;
import com.alibaba.triver.kit.widget.PubIndexBadge;
import titlebar.TitleBarAction;
import app.util3.CommonUtils2;

public class HomeBadgeAction extends TitleBarAction implements IHomeAction, IIndexPageAction, IHideableAction {
    public Page page;
    public PubIndexBadge badge;

    @Override
    public void bindPage(Page page) {
        this.page = page;
        // Needs the badge from createView and a page with a non-null app; the logo and name come
        // from the app, not from the page.
        badge.setData(this.page.getApp().getAppLogo(), this.page.getApp().getAppName());
    }

    @Override
    public View createView(Context context) {
        if (badge == null) {
            badge = new PubIndexBadge(context);
            badge.setContentDescription("回首页");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils2.dpToPx(context, 30));
            params.setMargins(CommonUtils2.dpToPx(context, 11.5f), 0, 0, 0);
            badge.setLayoutParams(params);
            badge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pops to home first, then records whether the tap came from the home page or
                    // a subpage.
                    page.getApp().popToHome();
                    CommonUtils2.trackButtonHit(page, "MiniappIconNav", new Pair<String, String>("miniapp_object_type", page.isHomePage() ? "index" : "subpage"));
                }
            });
        }
        return badge;
    }

    @Override
    public boolean hasIndexBadge() {
        // Only VISIBLE counts; INVISIBLE and GONE both report no badge. Requires createView to
        // have run.
        return badge.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hide() {
        if (badge != null) {
            badge.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetIndexBadge() {
        // The badge is scaled back or shrunk only while it is visible, so a hidden badge keeps its
        // current scale.
        if (badge != null && hasIndexBadge()) {
            badge.scaleRevert();
        }
    }

    @Override
    public void scaleIndexBadge() {
        if (badge != null && hasIndexBadge()) {
            badge.scaleShort();
        }
    }

    @Override
    public void show() {
        if (badge != null) {
            badge.setVisibility(View.VISIBLE);
        }
    }
}

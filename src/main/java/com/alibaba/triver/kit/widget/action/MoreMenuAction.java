/*
 * Provides the "more" icon for the title bar: an icon-font glyph that, when tapped, records the
 * tap and opens the popup menu built by the PriCloseMoreAction parent. createView stores the
 * context used by the parent's menu code and builds the icon once. On that first build it also
 * adds a feedback item to the parent's menuBuilder and registers this action as its listener.
 * applyTheme switches the glyph colour between white and dark grey.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.IHomeAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;
import app.util3.CommonUtils2;
import app.util3.ResourceStrings;

public class MoreMenuAction extends PriCloseMoreAction {

    public TIconFontTextView moreIcon;

    public MoreMenuAction(ITitleView titleView){
        super(titleView);
    }

    @Override
    public View createView(Context context) {
        // The context is refreshed on every call, even when the icon already exists; showMenu
        // checks it to decide whether a popup can be shown.
        this.context = context;
        if (moreIcon == null) {
            moreIcon = new TIconFontTextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils2.dpToPx(context, 45), CommonUtils2.dpToPx(context, 48));
            moreIcon.setLayoutParams(params);
            moreIcon.setGravity(Gravity.CENTER);
            moreIcon.setContentDescription("更多");
            moreIcon.setTextColor(CommonUtils2.parseColor("#333333"));
            // The 23 dp text size sets the size of the icon-font glyph within the 45×48 dp touch
            // area.
            moreIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            moreIcon.setText(R.string.garbero_more);
            moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks are ignored until both the page and the title view are set.
                    if(page != null && titleView != null) {
                        // getPageType, from the parent, receives the page and the title view's
                        // home action to produce the tracking label.
                        CommonUtils2.trackButtonHit(page, "More", new Pair<String, String>("miniapp_object_type", getPageType(page, titleView.getAction(IHomeAction.class))));
                        showMenu();
                    }
                }
            });

            // The feedback entry is added only inside the first-build branch, so repeated
            // createView calls do not duplicate it.
            menuBuilder.addCommonMenuIcon(ResourceStrings.getString(R.string.garbero_kit_i_wantto_feedback), R.drawable.garbero_miniapp_primenu_feedback, IMenuAction.MENU_TYPE.COMPLAINTS);
            menuBuilder.setListener(this);
        }
        return moreIcon;
    }

    @Override
    public void applyTheme(String theme) {
        //主题变化时，显示icon颜色
        if ("light".equals(theme)) {
            // Requires createView to have run. Only "light" gives white; any other theme returns
            // to #333333, the colour set at creation.
            moreIcon.setTextColor(Color.WHITE);
        } else {
            int color = Color.parseColor("#333333");
            moreIcon.setTextColor(color);
        }
    }

    /**
     * 显示菜单项
     */
    @Override
    public void showMenu() {
        // When the context is not an Activity, no menu is shown, although the click was still tracked.
        if (context instanceof Activity) {
            // The icon supplies the window the popup attaches to; the popup is placed with TOP
            // gravity and no offset.
            createPopupMenu().showAtLocation(moreIcon, Gravity.TOP, 0, 0);
        }
    }
}

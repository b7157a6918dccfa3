/*
 * Supplies a title-bar button that returns the mini app to its home page. It is inflated from a
 * layout whose back view takes the click and whose icon follows the theme. bindPage records the
 * page the click acts on, and createView builds the view once. applyTheme swaps the icon and the
 * rounded-border background between dark and light drawables. hide and show toggle the whole root
 * view between GONE and VISIBLE.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.widget.action.IHideableAction;
import com.shop.sellercenter.R;
import app.util3.CommonUtils2;
import titlebar.TitleBarAction;

/**
 * 回首页按钮 Action
 */
public class BackToHomeAction extends TitleBarAction implements IHideableAction {
    public View rootView;
    public View backView;
    public ImageView backIcon;
    public Page page;

    @Override
    public void bindPage(Page page) {
        // The page is passed to the base class as well as kept here for the click handler.
        super.bindPage(page);
        this.page = page;
    }

    @Override
    public View createView(Context context) {
        if (rootView == null) {
            rootView = View.inflate(context, R.layout.garbero_tool_back_to_home, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootView.setLayoutParams(params);
            backView = rootView.findViewById(R.id.garbero_back_view);
            backView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The object type is fixed to "subpage" here rather than derived from
                            // the page.
                            CommonUtils2.trackButtonHit(page, "Backhome", new Pair<String, String>("miniapp_object_type", "subpage"));
                            if(page != null) {
                                // popToHome on the page's app returns to the home page; with no
                                // bound page, the click only tracks.
                                page.getApp().popToHome();
                            }
                        }
                    }
            );

            backIcon = (ImageView) rootView.findViewById(R.id.back_icon);
        }
        return rootView;
    }

    @Override
    public void applyTheme(String theme) {
        super.applyTheme(theme);
        if (backIcon != null) {
            // The base class's isDarkStyle picks each drawable pair; the null checks make calls
            // before createView do nothing.
            backIcon.setImageResource(isDarkStyle(theme) ?
                    R.drawable.garbero_tools_back_to_home_dark : R.drawable.garbero_tools_back_to_home_light);
        }
        if (backView != null) {
            backView.setBackgroundResource(isDarkStyle(theme) ?
                    R.drawable.garbero_round_border_back_dark : R.drawable.garbero_round_border_back);
        }
    }

    @Override
    public void hide() {
        if (rootView != null) {
            // GONE removes the button's space, so neighbouring title-bar items close the gap.
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }
}

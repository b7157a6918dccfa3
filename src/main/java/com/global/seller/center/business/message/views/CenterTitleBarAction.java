/*
 * Builds the center slot of a title bar from one inflated layout holding a title, an official
 * badge and a tag label, and offers setters that change those views afterwards. createView must
 * run first, because setTitle, setEnabled, setVisible, setOfficialVisibility and updateCemTag use
 * the view fields without null checks. updateCemTag reads the badge's current visibility, so
 * setOfficialVisibility should be called before it.
 */
package com.global.seller.center.business.message.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.titlebar.TitleBarItem;
import util.ScreenUtil;

import com.shop.sellercenter.R;

public class CenterTitleBarAction extends TitleBarItem
{
    public LinearLayout rootView;
    public LinearLayout officialView;
    public TextView titleView;
    public TextView cemTagTextView;

    @Override
    public View createView(final Context context) {
        // The layout is inflated with no parent; the method returns the child found by
        // titlebar_center_root, not the inflated top view.
        final View view = LayoutInflater.from(context).inflate(R.layout.messagelist_titlebar_center, null);
        rootView = view.findViewById(R.id.titlebar_center_root);
        officialView = view.findViewById(R.id.titlebar_center_official);
        titleView = view.findViewById(R.id.titlebar_center_title);
        cemTagTextView = (TextView) view.findViewById(R.id.titlebar_center_cem_tag_text);
        // Wrap-content params are set here in code for the returned root.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(layoutParams);
        // Both values come from TitleBarItem in dp and are converted to pixels for this context.
        final int padding = ScreenUtil.dpToPx(context, TitleBarItem.getPaddingDp(context));
        final int margin = ScreenUtil.dpToPx(context, TitleBarItem.getMarginDp(context));
        // Only horizontal padding is set: the left side gets the item padding and the right side
        // gets the item margin.
        rootView.setPadding(padding, 0, margin, 0);
        return rootView;
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setTextColor(final int textColor) {
        super.setTextColor(textColor);
        // This guard covers a color set before createView has assigned titleView.
        if (titleView != null) {
            titleView.setTextColor(textColor);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setEnabled(final boolean enable) {
        rootView.setEnabled(enable);
    }

    @Override
    public void setVisible(final boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setOnClickListener2(View.OnClickListener onClickListener) {
    }

    public void setOfficialVisibility(final int visible) {
        officialView.setVisibility(visible);
    }

    /**
     * The tag is shown only when cesRole is 0 and the official badge is not visible, and otherwise
     * it is hidden and its text cleared. For example, role 0 with the badge GONE shows cemTagText,
     * while role 0 with the badge VISIBLE, or role 1, hides it.
     */
    public void updateCemTag(int cesRole, String cemTagText) {
        if (cesRole == 0) {

            if (officialView.getVisibility() == View.VISIBLE) {
                cemTagTextView.setVisibility(View.GONE);
                cemTagTextView.setText(null);
            } else {
                cemTagTextView.setVisibility(View.VISIBLE);
                cemTagTextView.setText(cemTagText);
            }
        } else {
            cemTagTextView.setVisibility(View.GONE);
            cemTagTextView.setText(null);
        }
    }
}

/*
 * Right-hand title bar item that inflates a fixed layout and uses its titlebar_right_root child as
 * the item view. The click listener can be set before or after createView: it is stored in a
 * field, applied when the view is built, and also applied at once if the view already exists.
 */
package com.global.seller.center.business.message.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.titlebar.TitleBarItem;

import com.shop.sellercenter.R;

public class RightTitleBarAction extends TitleBarItem {


    public RelativeLayout rootView;



    public View.OnClickListener clickListener;

    public RightTitleBarAction(){ }

    @Override
    public View createView(Context context) {

        int layoutRes = R.layout.messagelist_titlebar_right;
        // The view found by id, not the inflated top view, is kept and returned.
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(layoutRes,null).findViewById(R.id.titlebar_right_root);
        rootView.setOnClickListener(clickListener);
        return rootView;
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setOnClickListener2(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
        if(rootView != null) { rootView.setOnClickListener(onClickListener); }
    }

    @Override
    public void setEnabled(boolean enable) {

    }

    @Override
    public void setVisible(boolean visible) {
        // Needs createView to have run first, since rootView is used here without a null check.
        if(visible) { rootView.setVisibility(View.VISIBLE); }
        else { rootView.setVisibility(View.GONE); }
    }

}

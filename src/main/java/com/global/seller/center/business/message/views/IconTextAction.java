/*
 * Title bar item that shows an icon and a text from resource ids, in a horizontal layout or, when
 * layoutType is 1, a vertical one. The constructors only store values. createView inflates the
 * layout, fills both views and attaches the stored click listener, and the enable and visibility
 * setters act on the view it built.
 */
package com.global.seller.center.business.message.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.titlebar.TitleBarItem;

import com.shop.sellercenter.R;

public class IconTextAction extends TitleBarItem {

    public int iconRes ;
    public int textRes;
    /**
     * 1 selects the vertical layout, and any other value, including the default 0, uses the
     * horizontal one.
     */
    public final int layoutType;
    @Nullable
    public View rootView;
    @Nullable
    public ImageView iconView;
    @Nullable
    public TextView textView;
    public ImageView imageView;

    public View.OnClickListener clickListener;

    public IconTextAction(int iconRes ,int textRes){

        this(iconRes, textRes, null);
    }

    public IconTextAction(int iconRes ,int textRes, View.OnClickListener clickListener){
        // The shorter constructors default layoutType to 0 and the listener to null.
        this(iconRes, textRes, 0, clickListener);
    }

    public IconTextAction(int iconRes ,int textRes, int layoutType, View.OnClickListener clickListener){
        this.iconRes = iconRes;
        this.textRes = textRes;
        this.layoutType = layoutType;
        this.clickListener = clickListener;
    }

    @Override
    public View createView(Context context) {

        int layoutRes = R.layout.action_text_drawable;
        if(layoutType == 1) { layoutRes = R.layout.action_text_drawable_vertical; }

        rootView = LayoutInflater.from(context).inflate(layoutRes,null);
        iconView = (ImageView) rootView.findViewById(R.id.iv_icon);
        iconView.setImageResource(iconRes);
        textView = (TextView) rootView.findViewById(R.id.tv_text);
        textView.setText(textRes);
        // This attaches the listener stored at this moment; setOnClickListener2 only updates the
        // field, so it affects views created after that call.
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
    }

    @Override
    public void setEnabled(boolean enable) {
        // The null checks turn enable and visibility calls made before createView into no-ops.
        if(rootView != null) {
            rootView.setEnabled(enable);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if(rootView != null) {
            rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

}

/*
 * Shows a single clickable image in the title bar, created once as a 45 by 48dp view with padding,
 * then filled from a drawable or from a url through the image proxy. Both setters make the view
 * visible and replace its click listener, and both do nothing until getView has built the view.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;

import app.util3.CommonUtils2;
import titlebar.TitleBarAction;

/**
 * Title bar action showing a single image loaded from a drawable or a url.
 *
 */
public class ImageAction extends TitleBarAction {
    public ImageView imageView;

    @Override
    public View getView(Context context) {
        if (imageView == null) {
            imageView = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils2.dpToPx(context, 45), CommonUtils2.dpToPx(context, 48));
            imageView.setLayoutParams(layoutParams);
            // 11dp of horizontal padding on 45dp and 12.5dp of vertical padding on 48dp leave a 23
            // by 23dp area for the image.
            imageView.setPadding(CommonUtils2.dpToPx(context, 11), CommonUtils2.dpToPx(context, 12.5f), CommonUtils2.dpToPx(context, 11), CommonUtils2.dpToPx(context, 12.5f));
        }
        return imageView;
    }

    public void setIconDrawable(Drawable drawable, View.OnClickListener clickListener){
        if(imageView != null){
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(drawable);
            imageView.setOnClickListener(clickListener);
        }
    }

    public void setIconUrl(String url, View.OnClickListener clickListener){
        // An empty or null url leaves the current image, visibility and listener untouched, unlike
        // setIconDrawable, which accepts any drawable.
        if(imageView != null && !TextUtils.isEmpty(url)){
            imageView.setVisibility(View.VISIBLE);
            //load url
            RVProxy.get(IImageProxy.class).setImageUrl(imageView, url, null);
            imageView.setOnClickListener(clickListener);
        }
    }
}

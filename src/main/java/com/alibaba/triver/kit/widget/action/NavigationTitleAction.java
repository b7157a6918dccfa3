/*
 * Builds the title-bar home area: a round app logo, a title, a tag image and an optional sub-title
 * line. onBindPage keeps a weak reference to the page's app so that a title click can send it the
 * global titleClick event. The title's width cap depends on two inputs, compact from resetWith and
 * tagText from setTag. Both methods compute the same cap, so the order of their calls does not
 * change the result. Setting a tag or a sub-title also enlarges the logo, once, through
 * updateLogoSize.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.garbero.kit.api.VelreRia;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.ITagAction;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;
import app.util3.CommonUtils2;

import java.lang.ref.WeakReference;

public class NavigationTitleAction extends BaseTitleAction implements IAppNameAction, IAppLogoAction, ITagAction {

    /**
     * A weak reference does not keep the app reachable; clicks are dropped once it is collected or
     * when no page with an app was bound.
     */
    public WeakReference<VelreRia> appRef;

    public TUrlImageView logo;
    public TextView title;
    public ImageView tag;
    public View root;
    public String logoUrl;
    public Context context;

    public String tagText;

    /**
     * Starts true, so a setTag before any resetWith uses the narrow 160dp cap.
     */
    public boolean compact = true;
    /**
     * Set by updateLogoSize so the logo is resized only once.
     */
    public boolean sizeSet;


    @Override
    public void onBindPage(Page page) {
        super.onBindPage(page);
        if (page != null && page.getApp() != null) {
            appRef = new WeakReference<>(page.getApp());
        }
    }

    @Override
    public View createView(Context context) {
        // The context is updated on every call, even when the cached root is returned, so later dp
        // conversions use the newest context.
        this.context = context;
        if (this.root != null) {
            return root;
        }

        this.root = android.view.View.inflate(context, R.layout.garbero_frame_home_view, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(CommonUtils2.dpToPx(context, 11.5f), 0, 0, 0);
        root.setLayoutParams(layoutParams);
        logo = root.findViewById(R.id.logo);
        logo.addFeature(new RoundFeature());
        title = root.findViewById(R.id.navigationBarTitleText);
        tag = root.findViewById(R.id.navigationBarTag);
        tag.setAdjustViewBounds(true);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(appRef != null && appRef.get() != null){
                    appRef.get().sendGlobalEvent("titleClick",null);
                }
            }
        });
        return root;
    }

    @Override
    public void updateStyle(String colorStyle) {
        // Only the title colour follows the style: black for dark, white otherwise.
        if(root != null){
            title.setTextColor(isDarkStyle(colorStyle) ? Color.BLACK : Color.WHITE);
        }
    }

    @Override
    public long getTitleColor() {
        return title.getCurrentTextColor();
    }

    /**
     * Sets the logo to a 38.4dp square; the cast needs the logo's parent in
     * garbero_frame_home_view to be a RelativeLayout.
     */
    public final void updateLogoSize() {
        if (sizeSet) {
            return;
        }
        int size = CommonUtils2.dpToPx(context, 38.4f);
        RelativeLayout.LayoutParams logoLayoutParams = (RelativeLayout.LayoutParams) logo.getLayoutParams();
        logoLayoutParams.width = size;
        logoLayoutParams.height = size;
        sizeSet = true;
    }

    /**
     * The imageView argument is not used; the URL is set on the logo field through
     * TUrlImageView.setImageUrl.
     */
    public final void loadLogo(ImageView imageView, String url) {
        logo.setImageUrl(url);
    }

    /**
     * Caps the title width by case: 160dp with an action sheet; without one, 210dp when a tag is
     * set and 230dp otherwise. Example: resetWith(false) after setTag("x") gives 210dp.
     */
    @Override
    public void resetWith(boolean hasActionSheet) {
        compact = hasActionSheet;
        if (title != null) {
            if (!compact) {
                if (!TextUtils.isEmpty(tagText)) {
                    title.setMaxWidth(CommonUtils2.dpToPx(context, 210.0f));
                } else {
                    title.setMaxWidth(CommonUtils2.dpToPx(context, 230.0f));
                }
            } else {
                title.setMaxWidth(CommonUtils2.dpToPx(context, 160.0f));
            }
        }
    }

    @Override
    public void setAppLogoVisible(int visibility) {
        if (logo != null) {
            logo.setVisibility(visibility);
        }
    }

    @Override
    public void setAppNameVisible(int visibility) {
        if (title != null) {
            title.setVisibility(visibility);
        }
    }

    @Override
    public void setLogo(String url) {
        // logoUrl is recorded only when the logo view exists, so a URL passed before createView is
        // not kept and the same URL passed later still loads.
        if (!TextUtils.equals(url, logoUrl)) {
            if (logo != null) {
                loadLogo(logo, url);
                logoUrl = url;
            }
        }
    }

    @Override
    public void setLogo(Drawable drawable){
        // Needs createView first, because logo is used without a null check.
        logo.setImageDrawable(drawable);
    }

    @Override
    public void setName(String name) {
        if (title != null) {
            title.setText(name);
        }
    }

    @Override
    public void setOnTagClickListener(View.OnClickListener listener) {
        if (tag != null) {
            tag.setOnClickListener(listener);
        }
    }

    /**
     * Needs createView first. Shows the sub-title at 10dp, hides the tag image and, when an
     * IImageProxy is available, loads imgUrl as a 16dp icon to the left of the text.
     */
    @Override
    public void setSubTitle(String subTitleText, String imgUrl) {
        TextView tabCompositeView = this.root.findViewById(R.id.navigationBarSubText);
        final TextView subText = tabCompositeView;
        tabCompositeView.setText(subTitleText);
        subText.setVisibility(View.VISIBLE);
        subText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        this.tag.setVisibility(View.GONE);
        IImageProxy imageProxy = RVProxy.get(IImageProxy.class);
        if (imageProxy != null) {
            IImageProxy.ImageOptions2 imageOptions = new IImageProxy.ImageOptions2();
            imageProxy.loadImage(imgUrl, imageOptions, new IImageProxy.ImageListener() {
                @Override
                public void onImageFinish(Drawable result) {
                    if (result != null) {
                        int l = CommonUtils2.dpToPx(NavigationTitleAction.this.context, 16.0f);
                        // setCompoundDrawables draws with the drawable's own bounds, so the 16dp
                        // square is set before attaching it.
                        result.setBounds(0, 0, l, l);
                        subText.setCompoundDrawables(result, null, null, null);
                    }
                }
            });
        }
        // A sub-title also triggers the one-time logo enlargement.
        updateLogoSize();
    }

    @Override
    public void setTag(String tag) {
        // Stored before the null check so a later resetWith counts the tag even when the view does
        // not exist yet.
        this.tagText = tag;
        if (this.tag != null) {
            if (!compact) {
                if (!TextUtils.isEmpty(tag)) {
                    title.setMaxWidth(CommonUtils2.dpToPx(context, 210.0f));
                } else {
                    title.setMaxWidth(CommonUtils2.dpToPx(context, 230.0f));
                }
            } else {
                title.setMaxWidth(CommonUtils2.dpToPx(context, 160.0f));
            }
            // An empty tag only widens the title; whatever tag image was loaded earlier is not
            // cleared.
            if (!TextUtils.isEmpty(tag)) {
                IImageProxy.ImageOptions2 imageOptions2 = new IImageProxy.ImageOptions2();
                String HEIGHT_LIMIT = "HEIGHT_LIMIT";
                imageOptions2.url = HEIGHT_LIMIT;
                // The tag image is loaded into the tag ImageView by IImageProxy with the options
                // built above.
                RVProxy.get(IImageProxy.class).setImageUrl(this.tag, tag, imageOptions2);
                updateLogoSize();
            }
        }
    }
}

/*
 * Builds and updates a title-bar block with an app logo, a title, an optional tag image and a
 * subtitle. onBindPage keeps a weak reference to the page's app, so a tap on the title can send a
 * "titleClick" global event without holding the app alive. createView inflates the layout once and
 * caches the child views, and the other methods work on those cached views. The compact flag and
 * the last tag URL together set the title's maximum width in both setTag and resetWith.
 * applyLogoSize enlarges the logo at most once, and it runs after a subtitle or a non-empty tag is
 * set.
 */
package com.global.seller.center.foundation.miniapp.actions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utils.CommonUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.garbero.kit.api.VelreRia;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.ITagAction;
import com.alibaba.triver.kit.widget.action.BaseTitleAction;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

import java.lang.ref.WeakReference;

public class LazAppTitleAction extends BaseTitleAction implements IAppNameAction, IAppLogoAction, ITagAction {
    public TUrlImageView logoView;
    public TextView titleView;
    public Context context;
    public ImageView tagView;
    /**
     * Last URL passed to loadLogo, so setLogo can skip reloading when the same URL arrives again.
     */
    public String logoUrl;
    /**
     * Defaults to true, so the title is capped at 160 dp until resetWith(false) is called.
     */
    public boolean compact = true;
    /**
     * Makes applyLogoSize run only once per instance.
     */
    public boolean sizeApplied;
    /**
     * Stored even when tagView does not exist yet, so a later resetWith can still choose between
     * the 210 dp and 230 dp widths.
     */
    public String tag;
    public View rootView;

    /**
     * A weak reference, so this action does not keep the app from being collected; the title click
     * checks that it is still there.
     */
    public WeakReference<VelreRia> appRef;


    @Override
    public void onBindPage(Page page) {
        super.onBindPage(page);
        // When the page or its app is null, appRef keeps its earlier value, which may be null; a
        // title tap then does nothing.
        if (page != null && page.getApp() != null) {
            this.appRef = new WeakReference<>(page.getApp());
        }
    }

    @Override
    public View createView(Context context) {
        // The context is refreshed on every call, even though the views are only built on the
        // first call.
        this.context = context;
        if (rootView == null) {
            rootView = View.inflate(context, R.layout.laz_frame_home_view, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // Sets an 11.5 dp left margin, converted to pixels for the current screen density.
            params.setMargins(CommonUtils.dpToPx(context,11.5f), 0, 0, 0);
            rootView.setLayoutParams(params);
            logoView = (TUrlImageView)rootView.findViewById(R.id.logo);
            logoView.addFeature(new RoundFeature());
            titleView = rootView.findViewById(R.id.navigationBarTitleText);
            tagView = (ImageView) rootView.findViewById(R.id.navigationBarTag);
            // Lets the tag image keep its aspect ratio when the layout limits one of its sides.
            tagView.setAdjustViewBounds(true);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The app may have been collected since binding; in that case the tap is
                    // ignored.
                    if (appRef != null && appRef.get() != null) {
                        appRef.get().sendGlobalEvent("titleClick", null);
                    }
                }
            });
        }
        return rootView;
    }

    @Override
    public void updateStyle(String theme) {
        if (rootView != null) {
            // Text is black when isDarkStyle(theme) is true and white otherwise, and the logo background
            // changes with it.
            titleView.setTextColor( isDarkStyle(theme) ? Color.BLACK : Color.WHITE);
            logoView.setBackgroundResource(isDarkStyle(theme) ? R.color.home_logo_bg_color_dark : android.R.color.white);
        }
    }

    @Override
    public long getTitleColor() {
        // Returns the int ARGB color last applied by updateStyle, widened to long; titleView must
        // already have been created.
        return titleView.getCurrentTextColor();
    }

    @Override
    public void setName(String name) {
        if (titleView != null) {
            titleView.setText(name);
        }
    }

    @Override
    public void setLogo(String url) {
        // TextUtils.equals treats two nulls as equal, so a repeated null URL is also skipped.
        if (!TextUtils.equals(url, logoUrl)) {
            if (logoView != null) {
                loadLogo(logoView, url);
                // logoUrl is only updated after a load, so a URL set before createView is not
                // remembered and is loaded the next time it is set.
                logoUrl = url;
            }
        }
    }

    public final void applyLogoSize() {
        if (sizeApplied) {
            return;
        }
        // 32 dp scaled by 1.2 gives 38.4 dp for both the width and the height.
        int size = CommonUtils.dpToPx(context, 32 * 1.2f);
        // The cast expects the logo's parent in the layout to be a RelativeLayout; the new size
        // takes effect on the next layout pass.
        RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
        logoParams.width = size;
        logoParams.height = size;
        sizeApplied = true;
    }

    public final void loadLogo(ImageView imageView, String appLogoUrl) {
        logoView.setImageUrl(appLogoUrl);
    }
    @Override
    public void setSubTitle(String title, String logo) {
        // Looked up on each call, so rootView must already exist.
        TextView subTitle = (TextView) rootView.findViewById(R.id.navigationBarSubText);
        subTitle.setText(title);
        subTitle.setVisibility(View.VISIBLE);
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
        // The tag image is hidden whenever a subtitle is shown.
        tagView.setVisibility(View.GONE);
        IImageProxy imageProxy = RVProxy.get(IImageProxy.class);
        // With no image proxy, the subtitle text still shows, but without an icon.
        if (imageProxy != null) {
            imageProxy.loadImage(logo, new IImageProxy.ImageOptions2(), new IImageProxy.ImageListener() {
                @Override
                public void onImageFinish(Drawable drawable) {
                    if (drawable != null) {
                        int size = CommonUtils.dpToPx(context,16);
                        // Compound drawables need bounds, so the icon is set to a 16 dp square
                        // before it is attached.
                        drawable.setBounds(0, 0, size, size);
                        subTitle.setCompoundDrawables(drawable, null, null,null );
                    }
                }
            });
        }
        applyLogoSize();
    }

    @Override
    public void setOnTagClickListener(View.OnClickListener listener) {
        if (tagView != null) {
            tagView.setOnClickListener(listener);
        }
    }

    @Override
    public void setTag(String tagUrl) {
        this.tag = tagUrl;
        if (tagView != null) {
            // Width table: compact gives 160 dp; non-compact gives 210 dp with a tag or 230 dp
            // without one.
            if(!compact) {
                if (!TextUtils.isEmpty(tagUrl)) {
                    titleView.setMaxWidth(CommonUtils.dpToPx(context, 210));
                } else {
                    titleView.setMaxWidth(CommonUtils.dpToPx(context, 230));
                }
            } else {
                titleView.setMaxWidth(CommonUtils.dpToPx(context, 160));
            }
            if (!TextUtils.isEmpty(tagUrl)) {
                IImageProxy.ImageOptions2 imageOptions = new IImageProxy.ImageOptions2();
                imageOptions.url = "HEIGHT_LIMIT";
                RVProxy.get(IImageProxy.class).setImageUrl(tagView, tagUrl, imageOptions);
                // Only a non-empty tag enlarges the logo.
                applyLogoSize();
            }
        }
    }

    @Override
    public void resetWith(boolean compact) {
        // Stored even when the title does not exist yet, so a later setTag uses it.
        this.compact = compact;
        if (titleView != null) {

            if(!compact) {
                if (!TextUtils.isEmpty(tag)) {
                    titleView.setMaxWidth(CommonUtils.dpToPx(context, 210));
                } else {
                    titleView.setMaxWidth(CommonUtils.dpToPx(context, 230));
                }
            } else {
                titleView.setMaxWidth(CommonUtils.dpToPx(context, 160));
            }
        }
    }

    @Override
    public void setAppLogoVisible(int visible) {
        if (logoView != null) {
            // Expects one of the View visibility constants and passes it through unchanged.
            logoView.setVisibility(visible);
        }
    }

    @Override
    public void setAppNameVisible(int visible) {
        if (titleView != null) {
            titleView.setVisibility(visible);
        }
    }

    @Override
    public void setLogo(Drawable logo) {
        logoView.setImageDrawable(logo);
    }
}

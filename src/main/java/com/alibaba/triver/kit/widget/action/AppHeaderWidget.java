/*
 * Builds and updates a loading screen used as a title-bar action. createView inflates the layout
 * once and keeps its views in fields. setName and setLogo update those views when they exist;
 * before createView they only store values, which createView applies. A logo, given as a drawable
 * or loaded from a URL through IImageProxy, also becomes the activity's task-description icon on
 * Lollipop and later, labelled with appName. showLoading and hideLoading toggle only the progress
 * view.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.ILoadingAction;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

import titlebar.TitleBarAction;

/**
 * app头部控件
 */
public class AppHeaderWidget extends TitleBarAction implements IAppNameAction, ILoadingAction, IAppLogoAction {

    /**
     * A non-null loadingView marks the view as built, and later createView calls return this same
     * instance.
     */
    public View loadingView;
    public View progressView;
    public TextView tipsView;
    public TUrlImageView logoView;
    public String logoUrl;
    public TextView nameView;
    public String appName;

    /**
     * Reloads only when the URL differs from the last one applied, and TextUtils.equals treats two
     * nulls as equal. Before createView the URL is only remembered, and createView loads it.
     */
    @Override
    public void setLogo(String url) {
        if (!TextUtils.equals(url, logoUrl) && logoView != null) {
            loadLogo(logoView, url);
        }
        logoUrl = url;
    }

    @Override
    public void setLogo(Drawable logo) {
        if (logoView == null) {
            return;
        }
        logoView.setImageDrawable(logo);
        // TaskDescription exists only from Lollipop, and only bitmap drawables supply the icon;
        // any other drawable just sets the image.
        if (logo instanceof BitmapDrawable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager.TaskDescription tDesc = new ActivityManager.TaskDescription(appName,
                    ((BitmapDrawable) logo).getBitmap());
            ((Activity) logoView.getContext()).setTaskDescription(tDesc);
        }
    }

    @Override
    public void setAppLogoVisible(int visibility) {
        if (logoView != null) {
            logoView.setVisibility(visibility);
        }
    }

    @Override
    public void setName(String name) {
        // The name is stored even when no view exists yet or the name is empty, so createView and
        // later task descriptions use the latest name.
        appName = name;
        if (nameView != null && !TextUtils.isEmpty(name)) {
            nameView.setText(name);
            nameView.setTextColor(Color.parseColor("#666666"));
            // tipsView is assigned in createView together with nameView, so it is set whenever
            // nameView is.
            tipsView.setTextColor(Color.parseColor("#666666"));
        }
    }

    @Override
    public void setAppNameVisible(int visibility) {
        if (nameView != null) {
            nameView.setVisibility(visibility);
        }
    }

    @Override
    public void showLoading() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public View createView(Context context) {
        if (loadingView == null) {
            loadingView = View.inflate(context, R.layout.garbero_pub_loading_view, null);
            // -1 is MATCH_PARENT, so the loading view fills its parent in both directions.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
            loadingView.setLayoutParams(lp);

            progressView = loadingView.findViewById(R.id.progressView);
            tipsView = (TextView) loadingView.findViewById(R.id.tips);

            logoView = (TUrlImageView) loadingView.findViewById(R.id.appLogo);
            // This placeholder stays until a bitmap logo arrives from loadLogo.
            logoView.setImageResource(R.drawable.garbero_tools_loading_default_icon);
            logoView.addFeature(new RoundFeature());
            nameView = (TextView) loadingView.findViewById(R.id.appName);
            // Default text, replaced just below when setName ran before createView.
            nameView.setText(R.string.garbero_shopping_mini_app);
            if (!TextUtils.isEmpty(appName)) {
                nameView.setText(appName);
                nameView.setTextColor(Color.parseColor("#666666"));
                tipsView.setTextColor(Color.parseColor("#666666"));
            }
            if (!TextUtils.isEmpty(logoUrl)) {
                // Applies a URL remembered by setLogo before the view existed.
                loadLogo(logoView, logoUrl);
            }
            // swallow clicks on the loading view
            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        return loadingView;
    }

    @Override
    public void resetWith(boolean showShadow) {

    }

    @Override
    public long getTitleColor() {
        // nameView is only set by createView, so createView must run first. The color reads
        // #666666 once a name has been shown.
        return nameView.getCurrentTextColor();
    }

    public final void loadLogo(final ImageView logo, String url) {
        // The listener writes to the logoView field rather than the logo parameter. Results that
        // are not BitmapDrawables, null included, leave the current image in place.
        RVProxy.get(IImageProxy.class).loadImage(url, null, new IImageProxy.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                if (drawable instanceof BitmapDrawable) {
                    logoView.setImageDrawable(drawable);
                    // Unlike setLogo(Drawable), this checks that the context is an Activity before
                    // setting the task description.
                    if (logoView.getContext() instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ActivityManager.TaskDescription taskDescription
                                = new ActivityManager.TaskDescription(appName, ((BitmapDrawable) drawable).getBitmap());
                        ((Activity) logo.getContext()).setTaskDescription(taskDescription);
                    }
                }
            }
        });
    }
}

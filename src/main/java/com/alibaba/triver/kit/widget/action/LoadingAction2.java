/*
 * Shows a full-size loading screen with the app's round logo, its name and a progress view. Logo
 * URL and name may arrive before createView; they are kept in logoUrl and appName and applied when
 * the view is inflated, while later calls update the views directly. A logo that loads as a bitmap
 * also becomes the recents-screen task description, labelled with appName, on Lollipop and later.
 * showLoading and hideLoading only toggle the progress view and do nothing before createView.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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

public class LoadingAction2 extends TitleBarAction implements IAppLogoAction, IAppNameAction, ILoadingAction {
    public View root;
    public TUrlImageView logo;
    public View progress;
    public TextView name;

    /**
     * Kept so values set before createView are applied once the views exist; appName also labels
     * the task description.
     */
    public String logoUrl;
    public String appName;

    @Override
    public View createView(Context context) {
        // Later calls return the same view, so values set afterwards must go through the setters,
        // not createView.
        if (root != null) {
            return root;
        }

        this.root = android.view.View.inflate(context, R.layout.garbero_pub_loading_view, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(layoutParams);
        this.progress = root.findViewById(R.id.progressView);
        this.logo = root.findViewById(R.id.appLogo);
        this.logo.addFeature(new RoundFeature());
        this.name = root.findViewById(R.id.appName);
        if (!TextUtils.isEmpty(logoUrl)) {
            loadLogo(logo, logoUrl);
        }
        if (!TextUtils.isEmpty(appName)) {
            name.setText(appName);
        }
        // Swallows clicks so they do not reach the views below the loading screen
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return root;
    }

    @Override
    public long getTitleColor() {
        // Needs createView first, since name is only assigned there.
        return name.getCurrentTextColor();
    }

    @Override
    public void hideLoading() {
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Loads through IImageProxy with no options. The result goes to the logo field, and anything
     * that is not a BitmapDrawable, null included, is ignored.
     */
    public final void loadLogo(ImageView imageView, String url) {
        RVProxy.get(IImageProxy.class).loadImage(url, null, new IImageProxy.ImageListener(){

            @Override
            public void onImageFinish(Drawable result) {
                if(result instanceof BitmapDrawable){
                    logo.setImageDrawable(result);
                    // A TaskDescription with a bitmap needs API 21, hence the Lollipop check;
                    // appName is null here if setName was never called.
                    if (logo.getContext() instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(appName, ((BitmapDrawable) result).getBitmap());
                        ((Activity) imageView.getContext()).setTaskDescription(taskDescription);
                    }
                }
            }
        });
    }

    /**
     * Left empty: nothing in the loading screen depends on whether there is an action sheet.
     */
    @Override
    public void resetWith(boolean hasActionSheet) {
    }

    @Override
    public void setAppLogoVisible(int visibility) {
        if (logo != null) {
            logo.setVisibility(visibility);
        }
    }

    @Override
    public void setAppNameVisible(int visibility) {
        if (name != null) {
            name.setVisibility(visibility);
        }
    }

    @Override
    public void setLogo(String url) {
        // An unchanged URL is skipped. logoUrl is recorded even before the logo view exists, so
        // createView loads it.
        if (!TextUtils.equals(url, logoUrl)) {
            if (logo != null) {
                loadLogo(logo, url);
            }
            logoUrl = url;
        }
    }

    /**
     * Ignored before createView and, unlike setLogo(String), not stored for later; a bitmap also
     * updates the task description.
     */
    @Override
    public void setLogo(Drawable drawable) {
        if(logo == null){
            return;
        }
        logo.setImageDrawable(drawable);
        if (drawable instanceof BitmapDrawable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(appName, ((BitmapDrawable) drawable).getBitmap());
            ((Activity) logo.getContext()).setTaskDescription(taskDescription);
        }
    }

    /**
     * Stored even before the view exists, so createView and later task descriptions use it.
     */
    @Override
    public void setName(String appName) {
        this.appName = appName;
        if (name != null) {
            name.setText(appName);
        }
    }

    @Override
    public void showLoading() {
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
    }
}

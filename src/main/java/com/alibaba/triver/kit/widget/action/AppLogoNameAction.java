/*
 * Builds a title-bar item that shows an app logo, an app name and a progress indicator from one
 * inflated layout. It keeps the logo URL and the name so either can be set before or after the
 * view exists. createView inflates the layout once and then applies any stored logoUrl and
 * appName. setLogo and setName update those fields, and also the views once they exist. When a
 * logo arrives as a BitmapDrawable on an Activity context, on Lollipop and later it also becomes
 * the Activity's task description.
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
import app.util3.CommonUtils2;

/**
 * logo + 名称 Action
 */
public class AppLogoNameAction extends TitleBarAction implements IAppLogoAction, IAppNameAction, ILoadingAction {
    public TUrlImageView logoView;         // logo View
    public TextView titleView;             // name View
    public View loadingView;               // Loading View
    /**
     * Progress indicator inside loadingView, toggled by showLoading and hideLoading; it stays null
     * until createView runs, so those calls do nothing before then.
     */
    public View progressView;
    /**
     * Last requested logo URL; setLogo compares against it to skip a repeated load, and createView
     * loads it if it was set earlier.
     */
    public String logoUrl;
    /**
     * Name used both as the title text and as the label of the task description built when a logo
     * bitmap arrives.
     */
    public String appName;

    @Override
    public View createView(Context context) {
        // Views are built only on the first call; later calls return the same view, so the margins
        // and the RoundFeature are applied once.
        if (loadingView == null) {
            loadingView = View.inflate(context, R.layout.garbero_sec_loading_view, null);

            LinearLayout.LayoutParams loadingParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The 11.5 dp left margin separates this item from whatever precedes it in the
            // horizontal title-bar row.
            loadingParams.setMargins(CommonUtils2.dpToPx(context, 11.5f), 0, 0, 0);
            loadingView.setLayoutParams(loadingParams);
            progressView = loadingView.findViewById(R.id.progressView);
            logoView = (TUrlImageView) loadingView.findViewById(R.id.logo);
            logoView.addFeature(new RoundFeature());
            titleView = (TextView) loadingView.findViewById(R.id.navigationBarTitleText);
            titleView.setTextColor(Color.BLACK);
            // Applies values that setLogo or setName stored before the views existed; a null or
            // empty value leaves the layout's default content.
            if (!TextUtils.isEmpty(logoUrl)) {
                loadLogo(logoView, logoUrl);
            }

            if (!TextUtils.isEmpty(appName)) {
                titleView.setText(appName);
            }
        }
        return loadingView;
    }

    @Override
    public long getTitleColor() {
        // Requires createView to have run, because titleView is assigned there.
        return titleView.getCurrentTextColor();
    }

    @Override
    public void hideLoading() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the image through the IImageProxy registered with RVProxy; the result is applied
     * later in the callback, not when this method returns.
     */
    public final void loadLogo(final ImageView appIcon, final String logo) {
        IImageProxy imageAdapter = RVProxy.get(IImageProxy.class);
        imageAdapter.loadImage(logo, null, new IImageProxy.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                // The image is applied only when the logo view's context is an Activity and the
                // result is a BitmapDrawable; any other result, including null, is dropped.
                if (logoView.getContext() instanceof Activity && drawable instanceof BitmapDrawable) {
                    logoView.setImageDrawable(drawable);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // On API 21 and later, the bitmap and appName become the Activity's task
                        // description, which the system shows for this task in the recent-apps
                        // list.
                        ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(appName,
                                ((BitmapDrawable) drawable).getBitmap());
                        ((Activity)appIcon.getContext()).setTaskDescription(taskDescription);
                    }
                }
            }
        });
    }

    @Override
    public void setAppLogoVisible(int visible) {
        // Both visibility setters ignore calls made before createView, since the views do not
        // exist yet.
        if (logoView != null) {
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
    public void setLogo(String logo) {
        // An unchanged URL skips reloading. Before createView, the URL is only stored, and
        // createView loads it.
        if (!TextUtils.equals(logo, logoUrl)) {
            if (logoView != null) {
                loadLogo(logoView, logo);
            }
            logoUrl = logo;
        }
    }

    @Override
    public void setLogo(Drawable drawable) {
        if (logoView != null) {
            logoView.setImageDrawable(drawable);
            // Only a BitmapDrawable updates the task description. The view's context is expected
            // to be an Activity, because it is cast directly.
            if (drawable instanceof BitmapDrawable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(appName,
                        ((BitmapDrawable) drawable).getBitmap());
                ((Activity)logoView.getContext()).setTaskDescription(taskDescription);
            }
        }
    }

    @Override
    public void setName(String appName) {
        // The name is stored even before createView, so that the view picks it up when it is
        // created.
        this.appName = appName;
        if (titleView != null) {
            titleView.setText(appName);
        }
    }

    @Override
    public void showLoading() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void resetWith(boolean clear) {
    }
}

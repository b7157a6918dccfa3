/*
 * Provides the full-screen loading view of a mini app, showing its logo, its name, a progress
 * indicator and a fixed tips text. The name and logo setters store their values, so they can be
 * called before or after getView. When the view is first inflated it applies the stored values;
 * once it exists, the setters apply new values directly. showLoading and hideLoading only toggle
 * the progress view. When a bitmap logo is shown on Lollipop or later, the hosting Activity's task
 * description is set to the app name and that bitmap.
 */
package com.global.seller.center.foundation.miniapp.actions;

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

public class LoadingView2 extends TitleBarAction implements IAppLogoAction, IAppNameAction, ILoadingAction {
    public View loadingRoot;
    public TUrlImageView logoView;
    public TextView nameView;
    public View progressView;

    /**
     * These values are kept so that getView can apply them if they were set before inflation, and
     * so the task description can use the name.
     */
    public String appName;
    public String logoUrl;

    @Override
    public View getView(Context context) {
        // The view is built once; setters called before this point take effect here through
        // appName and logoUrl.
        if (loadingRoot == null) {
            loadingRoot = View.inflate(context, R.layout.laz_garbero_loading_view, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT);
            loadingRoot.setLayoutParams(params);
            progressView = loadingRoot.findViewById(R.id.progressView);
            logoView = (TUrlImageView) loadingRoot.findViewById(R.id.appLogo);
            logoView.addFeature(new RoundFeature());
            nameView = (TextView) loadingRoot.findViewById(R.id.appName);
            if(!TextUtils.isEmpty(logoUrl)){
                loadLogo(logoView, logoUrl);
            }
            if(!TextUtils.isEmpty(appName)){
                nameView.setText(appName);
            }
            TextView tips = (TextView) loadingRoot.findViewById(R.id.tips);
            tips.setText(context.getResources().getString(R.string.new_home_loading));
        }
        return loadingRoot;
    }


    @Override
    public void hideLoading() {
        if (progressView != null)
            progressView.setVisibility(View.GONE);
    }

    public final void loadLogo(final ImageView imageView, String iconPath) {
        // No image options are passed. The result is set on the logoView field, and only a
        // BitmapDrawable is shown; any other result, including null, is ignored.
        RVProxy.get(IImageProxy.class).loadImage(iconPath, null, new IImageProxy.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                if (drawable instanceof BitmapDrawable) {
                    logoView.setImageDrawable(drawable);

                    // The Activity check guards the cast below. A non-Activity context skips the
                    // task description but still shows the logo.
                    if (logoView.getContext() instanceof Activity) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(appName,
                                    ((BitmapDrawable) drawable).getBitmap());
                            ((Activity) imageView.getContext()).setTaskDescription(taskDescription);
                        }
                    }

                }

            }
        });
    }

    @Override
    public void setAppLogoVisible(int visible) {
        if(logoView != null)
            logoView.setVisibility(visible);
    }

    @Override
    public void setAppNameVisible(int visible) {
        if(nameView != null)
            nameView.setVisibility(visible);
    }

    @Override
    public void resetWith(boolean b) {

    }

    @Override
    public void setLogo(String path) {
        // The same URL is not loaded twice. Before the view exists, the path is still stored, so
        // getView loads it later.
        if(!TextUtils.equals(path,logoUrl)){
            // TextUtils.equals treats two nulls as equal, so passing null when no path is stored
            // changes nothing.
            if(logoView != null){
                loadLogo(logoView,path);
            }
            logoUrl = path;
        }
    }

    @Override
    public void setName(String s) {
        // The name is stored first, so a later getView or task description uses the newest name.
        appName = s;
        if(nameView != null)
            nameView.setText(s);
    }

    @Override
    public void setLogo(Drawable drawable) {
        if(logoView != null){
            // Unlike setLogo(String), this method does not keep the drawable, so a call made
            // before getView has no effect.
            logoView.setImageDrawable(drawable);
            if (drawable instanceof BitmapDrawable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Only a BitmapDrawable updates the task description; expects an Activity context.
                ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(appName,
                        ((BitmapDrawable) drawable).getBitmap());
                ((Activity) logoView.getContext()).setTaskDescription(taskDescription);
            }
        }

    }

    @Override
    public void showLoading() {
        // Both progress toggles are ignored until getView has found the progress view.
        if (progressView != null)
            progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public long getTitleColor() {
        return nameView.getCurrentTextColor();
    }

}

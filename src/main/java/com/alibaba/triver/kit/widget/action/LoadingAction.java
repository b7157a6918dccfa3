/*
 * Renders a full-screen loading view for a mini game: a spinning ring around the app logo, the app
 * name, a publisher line, a download percentage and a close button that exits the app. getView
 * builds everything once, passes a progress callback for appId to DownloadStatusUtils.e, and
 * applies any logo url and name that were set before it ran. setLogo(String) and setName store
 * their values, so they can be called before or after getView. Progress updates are moved onto the
 * UI executor before they touch the text view. hideLoading only calls DownloadStatusUtils.d with
 * the appId, while resetWith and showLoading do nothing.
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
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.garbero.kit.api.VelreRia;
import com.alibaba.triver.kit.api.download.DownloadStatusUtils;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.ILoadingAction;
import com.shop.sellercenter.R;
import com.taobao.phenix.intf.Phenix;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

import app.display.DisplayUtils;
import titlebar.TitleBarAction;

import java.lang.ref.WeakReference;

public class LoadingAction extends TitleBarAction implements IAppLogoAction, IAppNameAction, ILoadingAction {

    /**
     * logoUrl and appName hold values whether or not the view exists. getView reads them once when
     * it builds the view, and later setter calls push them to the views directly.
     */
    public String logoUrl;
    public String appName;
    public TUrlImageView appLogoView;
    public TextView appNameView;
    public ImageView closeButton;
    public View closeDiv;
    public View logoWrapper;
    public TextView progressView;
    public View rootView;

    public String appId;
    public String publisher;
    public TextView fromView;
    /**
     * A weak reference does not by itself keep the app object reachable. The close button checks
     * it at click time and does nothing once it has been cleared.
     */
    public WeakReference<VelreRia> appRef;

    public LoadingAction(String appId, String publisher, VelreRia velreRia) {
        this.appId = appId;
        this.publisher = publisher;
        this.appRef = new WeakReference<>(velreRia);
    }

    @Override
    public void resetWith(boolean isTransparent) {
        //do nothing
    }

    @Override
    public void showLoading() {
        //do nothing
    }

    @Override
    public void hideLoading() {
        DownloadStatusUtils.d(appId);
    }

    @Override
    public View getView(Context context) {
        // The view is built once. Later calls return the same root view, with its callback and
        // animation already set up.
        if (rootView == null) {
            rootView = View.inflate(context, R.layout.garbero_game_loading_view, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootView.setLayoutParams(layoutParams);
            appLogoView = rootView.findViewById(R.id.appLogo);
            appNameView = rootView.findViewById(R.id.appName);
            progressView = rootView.findViewById(R.id.rateOfProgress);
            fromView= rootView.findViewById(R.id.from);
            closeButton= rootView.findViewById(R.id.right_close);
            TUrlImageView ivBackground = (TUrlImageView) rootView.findViewById(R.id.ivBackground);
            // Each optional background image view is checked for null before Phenix loads a remote
            // image into it.
            if (ivBackground != null) {
                Phenix.instance().load("common", "https://ossgw.alicdn.com/taobao-miniapp/game/configImg/garbero_game_loading_background_1.png").into((TUrlImageView)ivBackground);
            }
            TUrlImageView appLogoBackGround = (TUrlImageView) rootView.findViewById(R.id.appLogoBackGround);
            if (appLogoBackGround != null) {
                Phenix.instance().load("common", "https://ossgw.alicdn.com/taobao-miniapp/game/configImg/game_logo_loading.png").into(appLogoBackGround);
            }
            if(fromView != null){
                // Without a publisher, the from view keeps whatever text the layout gives it.
                if(!TextUtils.isEmpty(publisher)){
                    fromView.setText("小游戏由 " + publisher + " 提供");
                }
            }
            if(closeButton != null){
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(appRef != null && appRef.get() != null){
                            appRef.get().exit();
                        }
                    }
                });
            }
            // Only main package progress is handled. Plugin progress and the finish notice are
            // ignored.
            DownloadStatusUtils.e(appId, new DownloadStatusUtils.OnDownloadProgressCallback(){
                @Override
                public void onMainPkgDownloadProgress(String appId, final float totalSize, final float loadedSize) {
                    // Posting to the UI executor keeps the text update on the UI thread, whichever
                    // thread delivers the callback.
                    RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                        @Override
                        public void run() {
                            if(LoadingAction.this.progressView != null){
                                // A zero total would divide by zero, and a loaded size above the
                                // total would show more than 100%, so both cases are skipped.
                                // Math.ceil returns a double, so 512 of 1024 shows as 50.0%, and 1
                                // of 3 rounds 33.33 up to 34.0%.
                                if(totalSize != 0 && loadedSize <= totalSize){
                                    LoadingAction.this.progressView.setText(Math.ceil(loadedSize * 100 / totalSize) + "%");
                                }
                            }
                        }
                    });
                }

                @Override
                public void onPluginPkgDownloadProgress(String appId, String pluginAppId, float totalSize, float loadedSize) {
                }

                @Override
                public void onAllDownloadStepFinish(String appId) {
                }
            });
            logoWrapper = rootView.findViewById(R.id.appLogoWrapper);
            closeDiv = rootView.findViewById(R.id.more_close_div);
            // The cast requires closeDiv's params to be RelativeLayout params. The top margin
            // clears the status bar plus 10dp.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) closeDiv.getLayoutParams();
            params.topMargin = DisplayUtils.dpToPx(context, 10) + DisplayUtils.getStatusBarHeight(context);
            params.rightMargin = DisplayUtils.dpToPx(context, 5);
            closeDiv.setLayoutParams(params);
            // The ring makes one full turn about the wrapper's centre every 2 seconds at constant
            // speed and restarts forever. It starts as soon as the view is built.
            RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
            rotateAnimation.setDuration(2 * 1000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            logoWrapper.startAnimation(rotateAnimation);
            //设置为圆角图片.
            appLogoView.addFeature(new RoundFeature());
            // These apply values that were set before the view existed.
            if (!TextUtils.isEmpty(logoUrl)) {
                this.loadLogo(this.appLogoView, this.logoUrl);
            }
            if (!TextUtils.isEmpty(appName)) {
                this.appNameView.setText(appName);
            }
            // A no-op listener consumes taps, so they do not reach the views under the loading
            // screen.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //block click events
                }
            });
        }
        return rootView;
    }

    /**
     * Requests the url through the image proxy and returns at once; without a proxy nothing loads.
     * Only a BitmapDrawable result is shown. On Lollipop and later, when the view's context is an
     * Activity, the bitmap also becomes the recent-tasks icon, labelled with appName.
     */
    public final void loadLogo(final ImageView imageView, String logoUrl) {
        IImageProxy imageProxy = RVProxy.get(IImageProxy.class);
        if (imageProxy == null) {
            return;
        }
        imageProxy.loadImage(logoUrl, null, new IImageProxy.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                if (drawable instanceof BitmapDrawable) {
                    // The result is written to the current appLogoView field, not necessarily to
                    // the imageView argument.
                    if(LoadingAction.this.appLogoView != null){
                        LoadingAction.this.appLogoView.setImageDrawable(drawable);
                        if (LoadingAction.this.appLogoView.getContext() instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ActivityManager.TaskDescription taskDescription =
                                    new ActivityManager.TaskDescription(LoadingAction.this.appName, ((BitmapDrawable)drawable).getBitmap());
                            ((Activity)imageView.getContext()).setTaskDescription(taskDescription);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setAppLogoVisible(int visibility) {
        if (appLogoView != null) {
            appLogoView.setVisibility(visibility);
        }
    }

    @Override
    public void setAppNameVisible(int visibility) {
        if (appNameView != null) {
            appNameView.setVisibility(visibility);
        }
    }

    @Override
    public void setLogo(String url) {
        // The same url as the current one is skipped. The url is kept even without a view, so
        // that getView can load it later.
        if (TextUtils.equals(url, this.logoUrl)) {
            return;
        }
        this.logoUrl = url;
        if (this.appLogoView != null) {
            this.loadLogo(this.appLogoView, url);
        }
    }

    @Override
    public void setName(String name) {
        // Unlike setLogo, the name is stored and shown even when it matches the current one.
        this.appName = name;
        if (appNameView != null) {
            this.appNameView.setText(name);
        }
    }

    @Override
    public long getTitleColor() {
        // Black is reported until getView has created the name view.
        if (appNameView == null) {
            return Color.BLACK;
        }
        return appNameView.getCurrentTextColor();
    }

    @Override
    public void setLogo(Drawable logoDrawable) {
        if(this.appLogoView == null){
            return;
        }
        this.appLogoView.setImageDrawable(logoDrawable);
        // Only a BitmapDrawable updates the task description. The view's context is expected to
        // be an Activity, because it is cast directly.
        if (logoDrawable instanceof BitmapDrawable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager.TaskDescription taskDescription =
                    new ActivityManager.TaskDescription(appName, ((BitmapDrawable)logoDrawable).getBitmap());
            ((Activity)this.appLogoView.getContext()).setTaskDescription(taskDescription);
        }
    }

}

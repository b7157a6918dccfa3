/*
 * Shows the page title in the title bar either as bold text or as an image; each setter shows one
 * and hides the other. When both views end up GONE, relocateFavorAction moves the favourite action
 * into the centre area of the owning title view. bindPage keeps a weak reference to the page's
 * app, so tapping the title can send it a "titleClick" global event without keeping the app alive.
 * limitWidth and adjustLeftMargins let the title bar tune sizing after creation.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.garbero.kit.api.VelreRia;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.IFavorAction;
import com.alibaba.triver.kit.api.widget.action.IImageTitleAction;
import com.shop.sellercenter.R;
import app.widget.config.ZalvoVexController;
import titlebar.TitleBarAction;
import app.util3.CommonUtils2;

import java.lang.ref.WeakReference;

public class PubAppNameAction extends TitleBarAction implements IAppNameAction, IImageTitleAction {
    public View rootView;
    /**
     * Read again at click time; a cleared or unset reference makes the click do nothing.
     */
    public WeakReference<VelreRia> appRef;
    public Context context;
    public TextView appNameView;
    /**
     * Owning title view, used to find and move the favourite action.
     */
    public ITitleView titleView;
    public ImageView titleIconView;

    public PubAppNameAction(ITitleView titleView) {
        this.titleView = titleView;
    }

    @Override
    public void bindPage(Page page) {
        super.bindPage(page);
        // A null page, or a page without an app, leaves any earlier reference in place.
        if(page != null && page.getApp() != null){
            appRef = new WeakReference<>(page.getApp());
        }
    }

    @Override
    public View createView(Context context) {
        if (rootView == null) {
            rootView = View.inflate(context, R.layout.garbero_pub_title, null);
            this.context = context;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils2.dpToPx(context, 48));
            rootView.setLayoutParams(params);
            appNameView = rootView.findViewById(R.id.tvTitle);
            // Text is limited to about 6 ems on a single line and ends in an ellipsis when longer.
            appNameView.setMaxEms(6);
            appNameView.setSingleLine(true);
            appNameView.setMaxLines(1);
            appNameView.setEllipsize(TextUtils.TruncateAt.END);

            titleIconView = rootView.findViewById(R.id.imgTitleBg);
            titleIconView.setAdjustViewBounds(true);
            appNameView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    if(appRef != null && appRef.get() != null){
                        appRef.get().sendGlobalEvent("titleClick", null);
                    }
                }
            });
            appNameView.setTag("PubAppNameAction");
        }
        return rootView;
    }

    @Override
    public void applyTheme(String theme) {
        if (appNameView != null) {
            // Only "light" gives white; any other theme uses #333333, and calls before createView
            // do nothing.
            appNameView.setTextColor("light".equals(theme) ? Color.WHITE : Color.parseColor("#333333"));
        }
    }

    @Override
    public long getTitleColor() {
        // Requires createView to have run, because appNameView is assigned there.
        return appNameView.getCurrentTextColor();
    }

    /**
     * 标题隐藏后，把收藏 Action 重新放回中间区域。
     */
    public final void relocateFavorAction() {
        // Posted so the move runs later on the UI thread, after the current call has returned.
        appNameView.post(new Runnable() {
            @Override
            public void run() {
                IFavorAction iFavorAction = titleView.getAction(IFavorAction.class);
                if(iFavorAction != null){
                    // Removing the action before adding it keeps it from appearing twice; it is
                    // reinserted in the centre area, with 2 as the position argument.
                    titleView.removeAction((TitleBarAction) iFavorAction);
                    titleView.addCenterAction((TitleBarAction) iFavorAction, 2);
                }

            }
        });
    }

    public void adjustLeftMargins(){
        // Both views get a 7 dp left margin; the casts require their layout params to be
        // LinearLayout params.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleIconView.getLayoutParams();
        params.leftMargin = CommonUtils2.dpToPx(context, 7);
        titleIconView.setLayoutParams(params);
        params = (LinearLayout.LayoutParams) appNameView.getLayoutParams();
        params.leftMargin = CommonUtils2.dpToPx(context, 7);
        appNameView.setLayoutParams(params);
    }

    /**
     * Caps both title forms at the same width in pixels; the image limit takes effect because
     * adjustViewBounds was enabled in createView.
     */
    public void limitWidth(int width){
        appNameView.setMaxWidth(width);
        titleIconView.setMaxWidth(width);
    }

    @Override
    public void setAppNameVisible(int visible) {
        if (appNameView != null) {
            appNameView.setVisibility(visible);
            // The favourite action moves only when both the text and the image are GONE;
            // titleIconView must exist, which holds after createView.
            if(visible == View.GONE && titleIconView.getVisibility() == View.GONE){
                relocateFavorAction();
            }
        }
    }

    @Override
    public void setName(String name) {
        if (appNameView != null) {
            appNameView.setVisibility(View.VISIBLE);
            // With the limit enabled, names of 7 or more characters are cut to their first 7, e.g.
            // a 10-character name keeps characters 0 to 6. The cut happens only when the text view
            // exists.
            if(ZalvoVexController.isPubTitleLengthLimitEnabled() && name != null && name.length() >= 7) {
                name = name.substring(0, 7);
            }
            appNameView.setText(name);
            appNameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        if(titleIconView != null){
            titleIconView.setVisibility(View.GONE);
        }
        // A null or empty name hides the text again right after it was made visible; because the
        // image was hidden too, the favourite action is moved.
        if(TextUtils.isEmpty(name)){
            if (appNameView != null) {
                appNameView.setVisibility(View.GONE);
                relocateFavorAction();
            }
        }
    }

    @Override
    public void setTitleIcon(String url) {
        if(titleIconView != null) {
            titleIconView.setVisibility(View.VISIBLE);
            IImageProxy.ImageOptions2 options = new IImageProxy.ImageOptions2();
            options.url = "HEIGHT_LIMIT";
            // The image proxy from RVProxy loads the URL and sets the result on the view itself.
            RVProxy.get(IImageProxy.class).setImageUrl(titleIconView, url, options);
        }
        if(appNameView != null){
            // Showing the image hides the text; the favourite action stays put because the image
            // remains visible.
            appNameView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitleIconVisible(int visible) {
        if(titleIconView != null){
            titleIconView.setVisibility(visible);
            // Mirrors setAppNameVisible: relocation happens only when both views are GONE, and
            // appNameView must exist.
            if(visible == View.GONE && appNameView.getVisibility() == View.GONE){
                relocateFavorAction();
            }
        }
    }

    @Override
    public void setTitleIcon(Drawable drawable) {
        if(titleIconView != null){
            titleIconView.setVisibility(View.VISIBLE);
            titleIconView.setImageDrawable(drawable);
        }
        if(appNameView != null){
            appNameView.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetWith(boolean clear) {
    }

}

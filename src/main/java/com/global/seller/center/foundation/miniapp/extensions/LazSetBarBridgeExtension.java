/*
 * Provides setGradientBackgroundColor, a UI-thread bridge action that paints the page's title bar
 * with a two-color linear gradient. It acts only when the page has an app and its title bar is a
 * GarberoTitleBar. In that case the inner ITitleBar gets either an empty color string, which means
 * the default background, or a GradientDrawable. Exceptions, bad color strings among them, are
 * logged through RVLogger and swallowed. The action sends no reply of its own.
 */
package com.global.seller.center.foundation.miniapp.extensions;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.content.GarberoTitleBar;
import com.alibaba.triver.kit.api.widget.ITitleBar;

public class LazSetBarBridgeExtension implements BridgeExtension {

    public static final String TAG = "LazSetBarBridgeExtension";

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void setGradientBackgroundColor(@BindingParam("fromColor") String fromColor,
                                           @BindingParam("toColor") String toColor,
                                           @BindingParam("direction") int direction,
                                           @BindingNode(Page.class) Page page){
        new StringBuilder().append("fromColor==").append(fromColor);
        new StringBuilder().append("toColor==").append(toColor);
        new StringBuilder().append("direction==").append(direction);

        if(page != null){
            try{
                // Both conditions must hold; with any other kind of title bar, the bar is left
                // unchanged.
                if(page.getApp() != null && page.getPageContext().getTitleBar() instanceof GarberoTitleBar){
                    GarberoTitleBar queryBar = (GarberoTitleBar)page.getPageContext().getTitleBar();
                    ITitleBar titleBar = queryBar.getTitleBar();

                    // If either color is missing, the bar goes back to its default background
                    // rather than a one-color fill; fromColor "#FF0000" with toColor "" restores
                    // the default.
                    if(TextUtils.isEmpty(fromColor) || TextUtils.isEmpty(toColor)){
                        //默认背景色
                        titleBar.setTitleBarBgColor("");
                        return;
                    }

                    // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
                    // IllegalArgumentException for anything else. The catch below logs that and
                    // leaves the bar as it was.
                    int [] colors=new int[]{Color.parseColor(fromColor),Color.parseColor(toColor)};
                    //direction为0时从左到右，否则从右到左
                    GradientDrawable gd;
                    // Only 0 maps to LEFT_RIGHT; every other value, negatives included, gives
                    // RIGHT_LEFT, so direction 1 puts toColor on the left edge.
                    if(direction == 0){
                        gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                    }else{
                        gd = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
                    }
                    // Linear is already GradientDrawable's default type; this call states it
                    // explicitly.
                    gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    //渐变背景
                    titleBar.setTitleBarBgDrawable(gd);
                }

            }catch (Exception e){
                RVLogger.w("LazTitleBar","UpdateException="+e.toString());
            }
        }
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }
}

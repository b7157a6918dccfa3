/*
 * Builds the title bar view for a BaseWidget. It inflates title_bar_layout and pads the root so
 * its content sits below the status bar, with extra space at the bottom.
 */
package app.widget3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.log.LogHelper;
import com.shop.sellercenter.R;

import util.ScreenUtil;

/**
 * Title bar Widget. 中文注释：标题栏Widget。
 */
public class TitleBarWidget extends BaseWidget {
    public ImageView leftIcon; // 中文注释：左侧图标（保留）。
    public ImageView rightIcon; // 中文注释：右侧图标（保留）。

    public TitleBarWidget(Context context, WidgetClickListener clickListener) {
        super(context, "TitleBarWidget", clickListener);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) { // 中文注释：创建标题栏布局并处理状态栏高度。
        LogHelper.debugWithTag("dynamic_fw", this.logTag, "onCreateView()");
        // Passing false for attachToRoot returns the view without adding it to parent, leaving
        // attachment to the caller.
        this.rootView = inflater.inflate(R.layout.title_bar_layout, parent, false);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this.context);
        // This replaces any padding set in the layout XML. The top becomes the status bar height
        // in pixels, the bottom becomes 12dp converted to pixels, and left and right become 0.
        this.rootView.setPadding(0, statusBarHeight, 0, DisplayUtils.dpToPxInt(12));
        return this.rootView;
    }
}

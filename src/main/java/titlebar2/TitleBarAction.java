/*
 * Defines the common shape of a title bar button. Subclasses build and cache a view in createView,
 * while this base holds the type, visibility flag, optional view id and extras config, and
 * supplies the spacing values used for padding.
 */
package titlebar2;

import android.content.Context;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.shop.sellercenter.R;

import util.ScreenUtil;

/**
 * 用于控制 TitleBar 上的菜单按钮
 */
public abstract class TitleBarAction {

    public int type = 2;

    /**
     * 按钮是否可见，默认可见
     */
    public boolean visible = true;

    @IdRes
    public int viewId = R.id.titlebar_unknow;

    /**
     * 用于附加一些特化的配置
     */
    public ActionConfig extras;

    public static int getSidePadding(Context context) {
        // Both spacing helpers return dp values, 20 in large layouts and 8 otherwise, which
        // callers convert with dp2px.
        return ScreenUtil.isLargeLayout(context) ? 20 : 8;
    }

    public static int getEdgePadding(Context context) {
        return ScreenUtil.isLargeLayout(context) ? 20 : 8;
    }

    public int getType() {
        return type;
    }


    public @IdRes
    int getViewId() {
        return viewId;
    }

    public void setExtras(ActionConfig actionConfig) {
        this.extras = actionConfig;
    }

    public void setViewId(@IdRes int viewId) {
        this.viewId = viewId;
    }

    public abstract View createView(Context context);

    public abstract View getView();

    public abstract void setOnClickListener(View.OnClickListener clickListener);

    public abstract void setEnabled(boolean enabled);

    public void setTextColor(@ColorInt int color) {
    }

    public abstract void setVisible(boolean visible);

    public final void applyViewId(@NonNull Context context) {
        // The placeholder id means no id was assigned, so the view keeps its own.
        if (getViewId() != R.id.titlebar_unknow) {
            // Relies on createView returning the cached view once it is built; subclasses call
            // this at the end of createView after caching, so no second view is created.
            View view = createView(context);
            view.setId(getViewId());
        }
    }

}

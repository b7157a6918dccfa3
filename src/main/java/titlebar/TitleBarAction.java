package titlebar;

import android.content.Context;
import android.view.View;

import com.alibaba.triver.kit.api.Page;

/**
 * An action of the mini-app title bar: a view placed in one of the bar's panels, styled by the bar's text style
 * ("light" or "dark") and bound to the page the bar shows.
 */
public abstract class TitleBarAction {

    /** Where the owning title view placed it (its panel or group); set by the title view. */
    public int type;

    public int location;

    protected Page page;

    protected String theme;

    /** The action's view, made by {@link #createView}. */
    public View getView(Context context) {
        return createView(context);
    }

    public View createView(Context context) {
        return null;
    }

    public void bindPage(Page page) {
        this.page = page;
    }

    public void attachPage(Page page) {
        bindPage(page);
    }

    public void setStyle(String theme) {
        applyTheme(theme);
    }

    public void applyTheme(String theme) {
        this.theme = theme;
    }

    public boolean isDarkStyle(String theme) {
        return "dark".equals(theme);
    }

    /** Whether a colour string ("#rrggbb" and the like) is a light colour; false for one that doesn't parse. */
    public boolean isLightColor(String color) {
        try {
            int c = android.graphics.Color.parseColor(color);
            double luminance = 0.299 * android.graphics.Color.red(c) + 0.587 * android.graphics.Color.green(c)
                    + 0.114 * android.graphics.Color.blue(c);
            return luminance > 186;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onDestroy() {
    }
}

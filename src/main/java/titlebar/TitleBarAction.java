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

    /** Set while one of the two view methods below hands over to the other. */
    private boolean handingOver;

    /**
     * The action's view. Actions make it in either {@link #getView} or {@link #createView}, and title views ask
     * for it through either one; each hands over to the other when the action doesn't make it there.
     */
    public View getView(Context context) {
        return handOver(context, true);
    }

    public View createView(Context context) {
        return handOver(context, false);
    }

    private View handOver(Context context, boolean toCreateView) {
        if (handingOver) {
            return null;
        }
        handingOver = true;
        try {
            return toCreateView ? createView(context) : getView(context);
        } finally {
            handingOver = false;
        }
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

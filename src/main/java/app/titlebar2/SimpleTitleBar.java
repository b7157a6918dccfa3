/*
 * Wraps a GarbeRoTitleView in the ITitleBar interface so a page container can drive a title bar
 * that always carries the same back, more-menu and loading actions. The constructor builds the
 * view from the given context and installs those actions, and resetTitle empties every slot before
 * installing the same set again, so the layout does not change from page to page. Title text,
 * logo, bar height, action lookup and removal, and the show, hide and destroy lifecycle calls pass
 * through to the view. Most button and styling calls are accepted without effect and report false,
 * so callers can tell that nothing was applied.
 */
package app.titlebar2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.widget.GarbeRoTitleView;
import com.alibaba.triver.kit.widget.action.LoadingAction2;
import com.alibaba.triver.kit.widget.action.BackNavAction;
import com.alibaba.triver.kit.widget.action.MoreMenuAction;

import titlebar.TitleBarAction;

import java.util.Map;

/**
 * ITitleBar backed by a GarbeRoTitleView with one fixed set of actions, whatever the launch intent.
 * Unlike TitleBarImpl, it forwards bar height and the show, hide and destroy calls to the view.
 */
public class SimpleTitleBar implements ITitleBar {

    /**
     * Public and non-final, so other code may replace or null it; the clear, lookup, removal and
     * destroy methods check it for null first, while the title, logo, height, onShow and onHide
     * methods use it directly.
     */
    public GarbeRoTitleView titleView;
    /**
     * Only the constructor reads this, to build the view.
     */
    public Context mContext;

    public SimpleTitleBar(Context context) {
        mContext = context;
        titleView = new GarbeRoTitleView(mContext);
        // The view has to exist before this call, because each add inside initActions calls a
        // method on titleView.
        initActions();
    }

    /**
     * Adds exactly one action each to the left, right and bottom slots. MoreMenuAction receives the title
     * view. resetTitle calls this again after emptying the bar.
     */
    public void initActions() {
        // The back action is added whatever way the activity was opened; TitleBarImpl adds it only
        // when a launch flag is set.
        titleView.addLeftAction(new BackNavAction());
        titleView.addRightAction(new MoreMenuAction(titleView));
        titleView.addBottomAction(new LoadingAction2());
    }

    @Override
    public void attachPage(Page page) {
    }

    @Override
    public boolean setAlpha(int alpha) {
        return false;
    }

    @Override
    public boolean setTranslucent(boolean isTranslucent) {
        return false;
    }

    @Override
    public boolean isTranslucent() {
        return false;
    }

    /**
     * Only the title text reaches the view; subTitle, icon and textColor are ignored, yet true is
     * still returned.
     */
    @Override
    public boolean setTitle(String title, String subTitle, Drawable icon, String textColor) {
        titleView.setTitle(title);
        return true;
    }

    /**
     * Same as the Drawable overload: the icon string, subtitle and colour are dropped and only the
     * title is set.
     */
    @Override
    public boolean setTitle(String title, String subTitle, String icon, String textColor) {
        titleView.setTitle(title);
        return true;
    }

    @Override
    public View getContentView() {
       // Returns the view's content view rather than the GarbeRoTitleView itself.
       return titleView.getContentView();
    }

    @Override
    public long getTitleColor() {
        // Always 0, whatever colour the view actually uses.
        return 0;
    }

    @Override
    public void enableFavor() {

    }

    @Override
    public boolean showTitleBar(NavigatorBarAnimType animType) {
        // Returns false and leaves the view as it is; of the visibility-related calls, only the
        // lifecycle onShow and onHide reach the view.
        return false;
    }

    @Override
    public boolean hideTitleBar(NavigatorBarAnimType animType) {
        return false;
    }

    @Override
    public boolean setLogo(Drawable resId) {
        // Both logo overloads pass the argument straight to the view without checking it and
        // always report success.
        titleView.setLogo(resId);
        return true;
    }

    @Override
    public boolean setLogo(String resUrl) {
        titleView.setLogo(resUrl);
        return true;
    }

    @Override
    public boolean showBackButton() {
        return false;
    }

    @Override
    public boolean hideBackButton() {
        return false;
    }

    @Override
    public boolean setBackButton(String imageUrl) {
        return false;
    }

    @Override
    public int getBarHeight() {
        // Unlike most getters here, this asks the view for its real height instead of returning a
        // fixed value.
        return titleView.getBarHeight();
    }

    @Override
    public void reset() {

    }

    @Override
    public boolean setBorderBottomColor(String borderBottomColor) {
        return false;
    }

    @Override
    public View getDivider() {
        return null;
    }

    @Override
    public void setTitleBarBgColor(String color) {
    }

    @Override
    public void setTitleBarBgDrawable(String imageUrl) {
    }

    @Override
    public void setTitleBarBgDrawable(Drawable drawable) {
    }

    @Override
    public void resetBackground() {
    }

    @Override
    public boolean setStyle(String style) {
        return false;
    }

    @Override
    public boolean addRightButton(String btnIcon, final View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightText(String btnText, final View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightButton(Drawable btnDrawable, final View.OnClickListener listener) {
        return false;
    }


    @Override
    public boolean addRightText(String btnText, Map<String, Object> iconProps) {
        return false;
    }

    @Override
    public boolean addLeftButton(String btnIcon, final View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addLeftText(String btnText, final View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addLeftButton(Drawable btnDrawable, final View.OnClickListener listener) {
        return false;
    }

    @Override
    public void clearLeftButtons() {
        // The null check lets the clear methods run harmlessly if titleView was set to null from
        // outside.
        if (titleView != null) {
            titleView.clearLeftActions();
        }
    }

    @Override
    public void clearRightButtons() {
        if (titleView != null) {
            titleView.clearRightActions();
        }
    }

    @Override
    public void clearCenterButtons() {
        if (titleView != null) {
            titleView.clearCenterActions();
        }
    }

    @Override
    public void clearBottomButtons() {
        if (titleView != null) {
            titleView.clearBottomAction();
        }
    }

    @Override
    public void resetTitle(Page page) {
        // Every slot is emptied before initActions, so that afterwards the bar holds only the
        // freshly created actions. The center slot is cleared too even though initActions adds
        // nothing there, which removes any center action added directly on the view.
        clearBottomButtons();
        clearCenterButtons();
        clearLeftButtons();
        clearRightButtons();
        initActions();
        attachPage(page);
    }

    @Override
    public boolean hideShareMenu() {
        return false;
    }

    @Override
    public boolean showBackToHomepage() {
        return false;
    }

    @Override
    public boolean hideBackHome() {
        return false;
    }

    @Override
    public <T> T getAction(Class<T> actionClass) {
        // Delegates the class-based search to the view; with no view the result is null rather
        // than an exception.
        if (titleView != null) {
            return titleView.getAction(actionClass);
        }
        return null;
    }

    @Override
    public void onShow() {
        // Not null-checked, unlike onDestroy below.
        titleView.onShow();
    }

    @Override
    public void onHide() {
        titleView.onHide();
    }

    @Override
    public void onDestroy() {
        if (titleView != null) {
            // Passes destruction on to the view so it can release whatever it holds; skipped when
            // the field is null.
            titleView.onDestroy();
        }
    }

    @Override
    public void removeAction(TitleBarAction titleBarAction) {
        // Removal is delegated to the view; a null titleView makes this a no-op.
        if (titleView != null) {
            titleView.removeAction(titleBarAction);
        }
    }
}

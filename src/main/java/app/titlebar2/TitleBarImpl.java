/*
 * Wraps a GarbeRoTitleView in the ITitleBar interface and chooses its actions from the hosting
 * activity's launch intent. If the context is an Activity whose intent carries the push-in extra,
 * the bar gets a back action on the left and a PriCloseMoreAction on the right; otherwise it gets
 * only a close action on the right. In both cases a loading action goes in the bottom slot. The
 * constructor and resetTitle both run that choice, so the flag is read again on every reset.
 * Title, logo, action lookup and removal reach the view, but the bar height and the show, hide and
 * destroy callbacks are not passed on to it.
 */
package app.titlebar2;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.widget.GarbeRoTitleView;
import com.alibaba.triver.kit.widget.action.PriCloseMoreAction;
import com.alibaba.triver.kit.widget.action.BackNavAction;
import com.alibaba.triver.kit.widget.action.CloseAction;
import com.alibaba.triver.kit.widget.action.LoadingAction2;

import titlebar.TitleBarAction;

import java.util.Map;

/**
 * ITitleBar backed by a GarbeRoTitleView whose actions depend on how the hosting activity was
 * launched. Most styling and button methods do nothing and return false.
 */
public class TitleBarImpl implements ITitleBar {

    /**
     * Public and non-final; the clear, lookup and removal methods check it for null, while the
     * title and logo methods call it directly.
     */
    public GarbeRoTitleView titleView;
    public Context mContext;
    public Page mPage;

    public TitleBarImpl(Context context) {
        mContext = context;
        titleView = new GarbeRoTitleView(mContext);
        // The view must be built first, because initActions adds actions to it straight away.
        initActions();
    }

    /**
     * Reads the launch flag on every call. Example: an Activity started with _wml_push_in set to
     * true ends up with BackNavAction on the left, PriCloseMoreAction on the right and
     * LoadingAction2 at the bottom; a non-Activity context or a missing extra gives only
     * CloseAction on the right plus LoadingAction2.
     */
    public void initActions() {
        if (isPushedIn()) {
            titleView.addLeftAction(new BackNavAction());
            // PriCloseMoreAction is handed the title view it sits in.
            titleView.addRightAction(new PriCloseMoreAction(titleView));
        } else {
            titleView.addRightAction(new CloseAction());
        }
        titleView.addBottomAction(new LoadingAction2());
    }

    @Override
    public void attachPage(Page page) {
    }

    // True when the hosting activity was opened with the "_wml_push_in" flag.
    public final boolean isPushedIn() {
        // Any Context that is not an Activity yields false, and getBooleanExtra falls back to
        // false when the extra is absent.
        if (mContext instanceof Activity && ((Activity) mContext).getIntent().getBooleanExtra("_wml_push_in", false)) {
            return true;
        }
        return false;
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

    @Override
    public boolean setTitle(String title, String subTitle, Drawable icon, String textColor) {
        // Subtitle, icon and text colour are ignored; only the title text is set, and true is
        // returned regardless.
        titleView.setTitle(title);
        return true;
    }

    @Override
    public boolean setTitle(String title, String subTitle, String icon, String textColor) {
        titleView.setTitle(title);
        return true;
    }

    @Override
    public View getContentView() {
        // Returns the GarbeRoTitleView itself, whereas SimpleTitleBar returns the view's inner
        // content view.
        return titleView;
    }

    @Override
    public long getTitleColor() {
        return 0;
    }

    @Override
    public void enableFavor() {

    }

    @Override
    public boolean showTitleBar(NavigatorBarAnimType animType) {
        return false;
    }

    @Override
    public boolean hideTitleBar(NavigatorBarAnimType animType) {
        return false;
    }

    @Override
    public boolean setLogo(Drawable resId) {
        // The logo is passed to the view unchecked, and success is always reported.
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
        // A fixed 0, whatever the view's real height; callers that lay out content below the bar
        // get no offset from here.
        return 0;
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
        // Each clear method is guarded so it does nothing when titleView is null.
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
        // All slots are cleared first so that the actions initActions creates are the only ones
        // left. Because initActions checks isPushedIn again, the new set follows the activity's
        // current intent.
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
        // Finds an action by its class through the view; returns null if the view field is null.
        if (titleView != null) {
            return titleView.getAction(actionClass);
        }
        return null;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void removeAction(TitleBarAction titleBarAction) {
        // Delegates removal to the view; a no-op when titleView is null.
        if (titleView != null) {
            titleView.removeAction(titleBarAction);
        }
    }
}

/*
 * Provides a minimal ITitleBar whose actions are fixed at construction by the frame type and never
 * depend on a page. Only action clearing, removal and lookup, lifecycle forwarding, logo, title,
 * bar height and content view reach the GarbeRoTitleView. The remaining operations do nothing and
 * return false, 0 or null, and attachPage, reset and the background setters have empty bodies.
 */
package app.titlebar2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.garbero.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.widget.GarbeRoTitleView;
import com.alibaba.triver.kit.widget.action.CloseAction;
import com.alibaba.triver.kit.widget.action.BackNavAction;
import com.alibaba.triver.kit.widget.action.MoreMenuAction;
import com.alibaba.triver.kit.widget.action.AppLogoNameAction;

import titlebar.TitleBarAction;

import java.util.Map;

public class SimpleTitleBar2 implements ITitleBar {

    public Context context;
    public GarbeRoTitleView titleView;

    public SimpleTitleBar2(Context context, String frameType) {
        this.context = context;
        // The frame type only selects the actions; the view itself is built with the one-argument
        // constructor.
        this.titleView = new GarbeRoTitleView(context);
        applyFrameType(frameType);
    }


    /**
     * Pub frames get BackNavAction, AppLogoNameAction and MoreMenuAction, and any other frame type gets AppLogoNameAction and CloseAction.
     */
    public void applyFrameType(String frameType){
        if(FrameType.isPub(frameType)){
            titleView.addLeftAction(new BackNavAction());
            titleView.addLeftAction(new AppLogoNameAction());
            titleView.addRightAction(new MoreMenuAction(titleView));
        }else{
            titleView.addLeftAction(new AppLogoNameAction());
            titleView.addRightAction(new CloseAction());
        }
    }
    @Override
    public boolean addLeftButton(Drawable leftIcon, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addLeftButton(String iconUrl, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addLeftText(String s, View.OnClickListener onClickListener) {
        return false;
    }

    @Override
    public boolean addRightButton(Drawable iconDrawable, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightButton(String iconUrl, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightText(String text, View.OnClickListener listener) {
        return false;
    }

    /**
     * The body is empty, so no page is bound to the actions and resetTitle does nothing either.
     */
    @Override
    public void attachPage(Page page) {

    }

    /**
     * Each clear method checks titleView for null before delegating, as in GarbeRoTitleBar.
     */
    @Override
    public void clearBottomButtons() {
        if (this.titleView != null) {
            titleView.clearBottomAction();
        }
    }

    @Override
    public void clearCenterButtons() {
        if (this.titleView != null) {
            titleView.clearCenterActions();
        }
    }

    @Override
    public void clearLeftButtons() {
        if(this.titleView != null){
            titleView.clearLeftActions();
        }
    }

    @Override
    public void clearRightButtons() {
        if(this.titleView != null){
            titleView.clearRightActions();
        }
    }

    /**
     * Reports 0 whatever the background is, whereas GarbeRoTitleBar reads the color from a
     * ColorDrawable.
     */
    @Override
    public long getTitleColor() {
        return 0;
    }

    @Override
    public boolean hideTitleBar(NavigatorBarAnimType animType) {
        return false;
    }

    @Override
    public boolean isTranslucent() {
        return false;
    }

    @Override
    public void onDestroy() {
        if (titleView != null) {
            titleView.onDestroy();
        }
    }

    /**
     * Forwards to the view without the backHomeHiddenApps bookkeeping that GarbeRoTitleBar does.
     */
    @Override
    public void onHide() {
        titleView.onHide();
    }

    @Override
    public void onShow() {
        titleView.onShow();
    }

    @Override
    public void reset() {

    }

    @Override
    public void resetBackground() {

    }

    @Override
    public boolean setAlpha(int alpha) {
        return false;
    }

    @Override
    public boolean setStyle(String style) {
        return false;
    }

    @Override
    public void setTitleBarBgColor(String color) {

    }

    @Override
    public void setTitleBarBgDrawable(String url) {

    }

    @Override
    public void setTitleBarBgDrawable(Drawable drawable) {

    }

    /**
     * Returns false and changes nothing; isTranslucent likewise always reports false.
     */
    @Override
    public boolean setTranslucent(boolean translucent) {
        return false;
    }

    @Override
    public boolean showTitleBar(NavigatorBarAnimType animType) {
        return false;
    }

    /**
     * Returns the view's lookup through an unchecked cast. Gives null when titleView is absent or
     * has no action of that class.
     */
    @Override
    public <T> T getAction(Class<T> actionClass) {
        if (titleView != null) {
            return (T) titleView.getAction(actionClass);
        }
        return null;
    }

    @Override
    public void removeAction(TitleBarAction action) {
        if (titleView != null) {
            titleView.removeAction(action);
        }
    }

    /**
     * Only calls the empty attachPage. Unlike GarbeRoTitleBar, the buttons are not cleared or
     * rebuilt.
     */
    @Override
    public void resetTitle(Page page) {
        attachPage(page);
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
    public boolean setBackButton(String icon) {
        return false;
    }

    @Override
    public boolean hideShareMenu() {
        return false;
    }

    @Override
    public boolean hideBackHome() {
        return false;
    }

    @Override
    public boolean addRightText(String text, Map<String, Object> params) {
        return false;
    }

    @Override
    public boolean showBackToHomepage() {
        return false;
    }

    @Override
    public View getDivider() {
        return null;
    }

    @Override
    public int getBarHeight() {
        return titleView.getBarHeight();
    }

    /**
     * Returns the view's own content view rather than a wrapping container, so no FrameLayout is
     * built as in GarbeRoTitleBar.
     */
    @Override
    public View getContentView() {
        return titleView.getContentView();
    }

    /**
     * Both logo setters delegate to the view and report success with true.
     */
    @Override
    public boolean setLogo(String appLogo) {
        titleView.setLogo(appLogo);
        return true;
    }

    @Override
    public boolean setLogo(Drawable logo) {
        titleView.setLogo(logo);
        return true;
    }

    /**
     * Only the title is used; badge, subtitle and appName are ignored. True is returned whenever
     * the view's setTitle returns normally.
     */
    @Override
    public boolean setTitle(String title, String badge, String subtitle, String appName) {
        titleView.setTitle(title);
        return true;
    }

    /**
     * Behaves like the String overload; the drawable argument is ignored.
     */
    @Override
    public boolean setTitle(String title, String badge, Drawable subtitle, String appName) {
        titleView.setTitle(title);
        return true;
    }

    @Override
    public void enableFavor() {

    }

    @Override
    public boolean setBorderBottomColor(String color) {
        return false;
    }
}

/*
 * Title bar whose only content view is a GarbeRoTitleView made in the constructor. Construction
 * and resetTitle both install a close action on the right and an AppHeaderWidget at the bottom.
 * resetTitle first clears all four action areas, then re-installs those two and calls attachPage,
 * which does nothing.
 */
package app.titlebar2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import titlebar.TitleBarAction;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.widget.GarbeRoTitleView;
import com.alibaba.triver.kit.widget.action.CloseAction;
import com.alibaba.triver.kit.widget.action.AppHeaderWidget;

import java.util.Map;

/**
 * Title bar backed by one GarbeRoTitleView. Most ITitleBar calls are no-ops that return false. Only
 * title text, action lookup and removal, and the clear calls reach the view.
 */
public class GarbeRoTitleBar2 implements ITitleBar {
    public Context context;
    public Page page;
    public GarbeRoTitleView titleView;

    @Override
    public View getContentView() {
        // Returns the single view created in the constructor; callers embed this view.
        return titleView;
    }

    @Override
    public void resetTitle(Page page) {
        // Clearing before initActions keeps exactly one close action and one header widget after
        // each reset; without it, every reset would add another pair.
        clearBottomButtons();
        clearCenterButtons();
        clearLeftButtons();
        clearRightButtons();
        initActions();
        // attachPage has an empty body, so the page passed to resetTitle has no effect.
        attachPage(page);
    }

    /**
     * Called by the constructor and by resetTitle, each time adding new action instances.
     */
    public void initActions() {
        titleView.addRightAction(new CloseAction());
        titleView.addBottomAction(new AppHeaderWidget());
    }

    public GarbeRoTitleBar2(Context context) {
        this.context = context;
        this.titleView = new GarbeRoTitleView(this.context);
        initActions();
    }

    @Override
    public void attachPage(Page page) {

    }

    @Override
    public void reset() {

    }

    @Override
    public boolean showTitleBar(NavigatorBarAnimType navigatorBarAnimType) {
        // Returns false and leaves visibility unchanged; hideTitleBar does the same.
        return false;
    }

    @Override
    public boolean hideTitleBar(NavigatorBarAnimType navigatorBarAnimType) {
        return false;
    }

    @Override
    public boolean setTitle(String s, String s1, String s2, String s3) {
        // Only the first string reaches the view; the other three are ignored, and the result is
        // true whatever the text.
        titleView.setTitle(s);
        return true;
    }

    @Override
    public boolean setTitle(String s, String s1, Drawable drawable, String s2) {
        // The drawable and the extra strings are ignored; only the first string is shown as the
        // title.
        titleView.setTitle(s);
        return true;
    }

    @Override
    public boolean setStyle(String s) {
        return false;
    }

    @Override
    public View getDivider() {
        return null;
    }

    @Override
    public boolean setAlpha(int i) {
        return false;
    }

    @Override
    public boolean addLeftButton(Drawable drawable, View.OnClickListener onClickListener) {
        return false;
    }

    @Override
    public boolean addLeftButton(String s, View.OnClickListener onClickListener) {
        return false;
    }

    @Override
    public boolean addLeftText(String s, View.OnClickListener onClickListener) {
        return false;
    }

    @Override
    public boolean setLogo(Drawable drawable) {
        return false;
    }

    @Override
    public boolean setLogo(String s) {
        return false;
    }

    @Override
    public boolean addRightButton(Drawable drawable, View.OnClickListener onClickListener) {
        return false;
    }

    @Override
    public boolean addRightButton(String s, View.OnClickListener onClickListener) {
        return false;
    }

    @Override
    public boolean addRightText(String s, View.OnClickListener onClickListener) {
        return false;
    }

    @Override
    public int getBarHeight() {
        // Reports 0 regardless of the view's actual size.
        return 0;
    }

    @Override
    public boolean addRightText(String s, Map<String, Object> map) {
        return false;
    }

    @Override
    public boolean hideShareMenu() {
        return false;
    }

    @Override
    public void enableFavor() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public boolean setBorderBottomColor(String s) {
        return false;
    }

    @Override
    public void clearBottomButtons() {

        // The clear, lookup and removal methods check titleView for null; the constructor sets it,
        // so the checks only matter if the field is later set to null.
        if(titleView != null){
            titleView.clearBottomAction();
        }
    }

    @Override
    public <T> T getAction(Class<T> aClass) {
        if(titleView != null){
           // Delegates to the view; null comes back when the view has no action of that class or
           // titleView is null.
           return titleView.getAction(aClass);
        }
        return null;
    }

    @Override
    public void removeAction(TitleBarAction titleBarAction) {
        if(titleView != null){
            titleView.removeAction(titleBarAction);
        }
    }


    @Override
    public void setTitleBarBgColor(String s) {

    }

    @Override
    public void setTitleBarBgDrawable(Drawable drawable) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void setTitleBarBgDrawable(String s) {

    }

    @Override
    public void clearCenterButtons() {
        if(titleView != null){
            titleView.clearCenterActions();
        }
    }

    @Override
    public void clearLeftButtons() {
        if(titleView != null){
            titleView.clearLeftActions();
        }
    }

    @Override
    public void clearRightButtons() {
        if(titleView != null){
            titleView.clearRightActions();
        }
    }

    @Override
    public long getTitleColor() {
        // Always reports 0 as the title color.
        return 0;
    }

    @Override
    public boolean setTranslucent(boolean b) {
        return false;
    }

    @Override
    public boolean isTranslucent() {
        return false;
    }

    @Override
    public void resetBackground() {

    }

    @Override
    public boolean setBackButton(String s) {
        return false;
    }

    @Override
    public boolean hideBackButton() {
        return false;
    }

    @Override
    public boolean showBackButton() {
        return false;
    }

    @Override
    public boolean hideBackHome() {
        return false;
    }

    /**
     * Like the other back-button calls, this returns false without changing the view.
     */
    @Override
    public boolean showBackToHomepage() {
        return false;
    }
}

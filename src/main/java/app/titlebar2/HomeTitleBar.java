/*
 * Extends the page title bar for pages that show the app name. After the parent attaches a page,
 * it forces the name visible, sets logo visibility from the window info, and may swap back
 * navigation for a back-to-home action.
 */
package app.titlebar2;

import android.content.Context;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.IBackableAction;
import com.alibaba.triver.kit.widget.action.BackToHomeAction;

import titlebar.TitleBarAction;

/**
 * Page title bar that shows the app name and, on pages without back history, replaces the back
 * action with a BackToHomeAction.
 */
public class HomeTitleBar extends PageTitleBar {

    public HomeTitleBar(Context context) {
        super(context, "");
    }

    @Override
    public void attachPage(Page page) {
        super.attachPage(page);
        IAppNameAction appNameAction = titleBarView.getAction(IAppNameAction.class);
        if(appNameAction != null){
            appNameAction.setAppNameVisible(View.VISIBLE);
        }
        IAppLogoAction appLogoAction = titleBarView.getAction(IAppLogoAction.class);
        if(appLogoAction != null){
            // The logo shows only when window info exists and showNavigationBarLogo is set and
            // true. A missing model or an unset flag gives GONE.
            if(this.page.getWindowInfo()!=null) {
                if (this.page.getWindowInfo() != null && this.page.getWindowInfo().showNavigationBarLogo!=null) {
                    appLogoAction.setAppLogoVisible(this.page.getWindowInfo() == null || !this.page.getWindowInfo().showNavigationBarLogo ? View.GONE : View.VISIBLE);
                } else {
                    appLogoAction.setAppLogoVisible(View.GONE);
                }
            } else {
                appLogoAction.setAppLogoVisible(View.GONE);
            }
        }
        // Runs after the name and logo are set. It returns false and changes nothing on home pages
        // or on pages with back history.
        showBackToHomepage();
    }


    /**
     * Applies only to non-home pages without back history. The BackToHomeAction action is created and bound
     * once and reused on later calls. Returns true only when it is shown.
     */
    @Override
    public boolean showBackToHomepage() {
        if (page != null) {
            if (!page.isHomePage() && !page.canGoback()) {
                // Any backable action is removed first, so the home action takes its place on the
                // left.
                IBackableAction back = titleBarView.getAction(IBackableAction.class);
                if (back != null) {
                    titleBarView.removeAction(((TitleBarAction) back));
                }
                BackToHomeAction backHomeAction = titleBarView.getAction(BackToHomeAction.class);
                if (backHomeAction == null) {
                    backHomeAction = new BackToHomeAction();
                    backHomeAction.bindPage(page);
                    titleBarView.addLeftAction(backHomeAction);

                }
                backHomeAction.show();
                return true;
            }
        }
        return false;
    }


    public HomeTitleBar(View titleView) {
        super(titleView);
    }
}

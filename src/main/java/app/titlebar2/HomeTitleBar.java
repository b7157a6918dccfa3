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
        IAppNameAction or = (IAppNameAction) titleBarView.getAction(IAppNameAction.class);
        if(or != null){
            or.setAppNameVisible(View.VISIBLE);
        }
        // The logo is shown only when the window info sets showNavigationBarLogo to true. Missing
        // window info or an unset flag hides it.
        IAppLogoAction lo = (IAppLogoAction) titleBarView.getAction(IAppLogoAction.class);
        if(lo != null){
            if(this.page.getWindowInfo()!=null) {
                if (this.page.getWindowInfo() != null && this.page.getWindowInfo().showNavigationBarLogo!=null) {
                    lo.setAppLogoVisible(this.page.getWindowInfo() == null || !this.page.getWindowInfo().showNavigationBarLogo ? View.GONE : View.VISIBLE);
                } else {
                    lo.setAppLogoVisible(View.GONE);
                }
            } else {
                lo.setAppLogoVisible(View.GONE);
            }
        }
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
                IBackableAction back = (IBackableAction) titleBarView.getAction(IBackableAction.class);
                if (back != null) {
                    titleBarView.removeAction(((TitleBarAction) back));
                }
                BackToHomeAction backHomeAction = (BackToHomeAction) titleBarView.getAction(BackToHomeAction.class);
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

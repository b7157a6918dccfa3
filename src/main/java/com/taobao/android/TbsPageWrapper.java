/*
 * Forwards page lifecycle events to the static TBS.Page methods, one call per method. The class
 * has no fields, so every instance behaves the same and any instance can be used.
 */
package com.taobao.android;

import com.taobao.statistic.TBS;

import java.util.Properties;

public class TbsPageWrapper {

    @Deprecated
    public void createPage(String referPage) {
        TBS.Page.create(referPage);
    }

    @Deprecated
    public void createPageWithName(String referPage, String spm) {
        // Also passes spm to the two-argument create, while createPage uses the one-argument
        // overload.
        TBS.Page.create(referPage, spm);
    }

    @Deprecated
    public void destroyPage(String destroyPage) {
        TBS.Page.destroy(destroyPage);
    }

    @Deprecated
    public void enterPage(String pageInstance) {
        TBS.Page.enter(pageInstance);
    }

    @Deprecated
    public void enterPageWithName(String pageInstance, String name) {
        // Maps to TBS.Page.enterWithPageName, not to an overload of enter.
        TBS.Page.enterWithPageName(pageInstance, name);
    }

    @Deprecated
    public void goBack() {
        // Takes no page argument, so it passes TBS.Page no page instance to act on.
        TBS.Page.goBack();
    }

    @Deprecated
    public void leavePage(String leavePage) {
        TBS.Page.leave(leavePage);
    }

    @Deprecated
    public void updatePageName(String pageInstance, String name) {
        TBS.Page.updatePageName(pageInstance, name);
    }

    @Deprecated
    public void updatePageProperties(String pageInstance, Properties props) {
        TBS.Page.updatePageProperties(pageInstance, props);
    }

}

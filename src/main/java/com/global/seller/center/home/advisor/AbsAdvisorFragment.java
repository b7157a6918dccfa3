/*
 * Base for advisor pager pages; each supplies its tab title and handles requests to switch its
 * sub-tab.
 */
package com.global.seller.center.home.advisor;

import com.global.seller.center.middleware.ui.base.AbsBaseFragment;

public abstract class AbsAdvisorFragment extends AbsBaseFragment {

    public AbsAdvisorFragment() {
    }

    public abstract CharSequence getTitle();

    /**
     * 切换到指定的二级tab
     */
    public abstract void selectSubTab(String subTabName);
}

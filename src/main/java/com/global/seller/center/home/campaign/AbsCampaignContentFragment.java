/*
 * Base fragment for campaign content pages, each giving a page title and a hook called with an API
 * name.
 */
package com.global.seller.center.home.campaign;

import com.global.seller.center.middleware.ui.base.AbsBaseFragment;

/**
 *
 * campaign内容页的基类fragment
 *
 */

abstract public class AbsCampaignContentFragment extends AbsBaseFragment {
    abstract public CharSequence getPageTitle();

    abstract public void onApiRequested(String api);
}

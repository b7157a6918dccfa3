package com.global.seller.center.globalui.tabs;

/**
 * A view pager adapter that names its pages; {@link DarazTabLayout} shows the names on its tabs.
 */
public interface PagerAdapter {
    CharSequence getPageTitle(int position);
}

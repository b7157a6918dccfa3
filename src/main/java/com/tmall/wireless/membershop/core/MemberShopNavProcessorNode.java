/*
 * Claims a navigation intent when its data URI points at one of two pages on either of two hosts,
 * with any scheme and any query. filter takes the URI from the intent and returns false when there
 * is none. Otherwise it tries the single filter item, and host and path must both match exactly.
 */
package com.tmall.wireless.membershop.core;

import android.content.Intent;
import android.net.Uri;

import com.taobao.android.nav.FilterItem;
import com.taobao.android.nav.NavProcessor;
import com.taobao.android.nav.NavChain;
import com.taobao.android.nav.FilterNavProcessorNode;

import java.util.ArrayList;
import java.util.List;

public class MemberShopNavProcessorNode extends FilterNavProcessorNode {

    public MemberShopNavProcessorNode(NavProcessor navProcessor) {
        super(navProcessor);
    }

    /**
     * This field is public, and filter reads its current contents on each call.
     */
    public List<FilterItem> filterItems = new ArrayList<FilterItem>() {
        {
            add(new FilterItem() {
                public List<String> queryFilters = new ArrayList<String>() {
                };

                @Override
                public boolean schemeFilter(String value) {
                    return true;
                }

                @Override
                public boolean hostFilter(String value) {
                    // A missing host fails, so a URI with no host is never claimed.
                    if (value == null) return false;
                    // The comparison is exact and case-sensitive, so a host with different letter
                    // case fails.
                    return (value.equals("pages.shop.example") || value.equals("club.shop.example"));
                }

                @Override
                public boolean pathFilter(String value) {
                    // A null path fails. Matching is exact, so /wow/tmclub/act/home/ with a
                    // trailing slash does not match.
                    if (value == null) return false;
                    return (value.equals("/wow/tmclub/act/home") ||
                            value.equals("/wow/z/tmclub/channel/home"));
                }

                @Override
                public boolean queryFilter(Uri uri) {
                    boolean found = false;
                    // The list is empty, so this always yields true and the query never affects
                    // the result.
                    if (queryFilters.size() == 0) {
                        found = true;
                    } else {
                        for (String filter : queryFilters) {
                            if (uri.getQueryParameter(filter) != null) {
                                found = true;
                                break;
                            }
                        }
                    }
                    return found;
                }
            });
        }
    };

    @Override
    public boolean filter(Intent intent, NavChain nav) {
        boolean isMemberShop = false;
        Uri uri = intent.getData();
        if (uri != null) {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();
            for (FilterItem item : filterItems) {
                if (item.schemeFilter(scheme) &&
                        item.hostFilter(host) &&
                        item.pathFilter(path) &&
                        item.queryFilter(uri)) {
                    isMemberShop = true;
                    break;
                }
            }
        }
        return isMemberShop;
    }
}

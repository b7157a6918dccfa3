/*
 * Claims a navigation intent when its data URI either carries a locType query parameter or names
 * one of several search or supermarket pages. filter takes the URI from the intent and returns
 * false when there is none. Otherwise it tries the two filter items in order and returns true on
 * the first one whose checks all pass. Unlike an exact-match filter, the second item treats a
 * missing scheme, host or path as passing, so relative URIs can match.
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

public class PerfectDeliveryNavProcessorNode extends FilterNavProcessorNode {

    public PerfectDeliveryNavProcessorNode(NavProcessor navProcessor) {
        super(navProcessor);
    }

    public List<FilterItem> filterItems = new ArrayList<FilterItem>() {
        {
            // The first item ignores scheme, host and path, so any URI carrying locType, even with
            // an empty value, is claimed.
            add(new FilterItem() {
                public List<String> queryFilters = new ArrayList<String>() {
                    {
                        add("locType");
                    }
                };

                @Override
                public boolean schemeFilter(String value) {
                    return true;
                }

                @Override
                public boolean hostFilter(String value) {
                    return true;
                }

                @Override
                public boolean pathFilter(String value) {
                    return true;
                }

                @Override
                public boolean queryFilter(Uri uri) {
                    boolean found = false;
                    // The list holds one name, so this reduces to whether locType is present.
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

            add(new FilterItem() {
                public List<String> queryFilters = new ArrayList<String>() {
                };

                @Override
                public boolean schemeFilter(String value) {
                    // A null scheme passes, so Uri.parse("/search.htm"), which has no scheme and
                    // no host, clears the scheme and host checks and then matches on its path.
                    if (value == null) return true;
                    return (value.equals("http") || value.equals("https"));
                }

                @Override
                public boolean hostFilter(String value) {
                    if (value == null) return true;
                    // Both the scheme check and this host check use case-sensitive equals, so
                    // HTTPS or an upper-case host fails.
                    return (value.equals("list.shop.example") || value.equals("s.m.shop.example"));
                }

                @Override
                public boolean pathFilter(String value) {
                    // A null path passes, so an http URI on either host with no path matches.
                    if (value == null) return true;
                    // Matching is exact, so /m/search.htm matches but /m/search.htm/ and
                    // /m/search.html do not.
                    return (value.equals("/m/searchbar.htm")
                            || value.equals("/m/search.htm")
                            || value.equals("/search_product.htm")
                            || value.equals("/m/supermarket.htm")
                            || value.equals("/search.htm")
                            || value.equals("/m/chaoshi.htm")
                            || value.equals("/chaoshi.htm"));
                }

                @Override
                public boolean queryFilter(Uri uri) {
                    boolean found = false;
                    // The list is empty, so this item never constrains the query.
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
        boolean isPerfectDelivery = false;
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
                    isPerfectDelivery = true;
                    break;
                }
            }
        }
        return isPerfectDelivery;
    }
}

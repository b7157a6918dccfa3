/*
 * Decides whether a navigation intent's data URI belongs to this node by testing it against a
 * fixed list of two filter items. filter reads the scheme, host and path from the URI and walks
 * the items in order; the first item whose four checks all pass makes it return true, while a
 * missing URI or no match returns false. The first item accepts any URI that carries at least one
 * of four listed query parameters. The second accepts one host whose path contains a fixed page
 * segment, whatever the query.
 */
package com.taobao.weex.adapter;

import android.content.Intent;
import android.net.Uri;

import com.taobao.android.nav.FilterItem;
import com.taobao.android.nav.NavProcessor;
import com.taobao.android.nav.FilterNavProcessorNode;
import com.taobao.android.nav.NavChain;

import java.util.ArrayList;
import java.util.List;

public class TBWXNavProcessorNode extends FilterNavProcessorNode {

    /**
     * Filled by double-brace initialization, which yields an anonymous ArrayList subclass. Item
     * order does not change the result, since any single match returns true.
     */
    private List<FilterItem> filterItems = new ArrayList<FilterItem>() {
        {
            add(new FilterItem() {
                // Any one of these names being present is enough, and an empty value such as
                // wh_weex= still counts because getQueryParameter returns an empty string rather
                // than null.
                private List<String> queryFilters = new ArrayList<String>() {
                    {
                        add("wh_weex");
                        add("_wx_tpl");
                        add("_wx_devtool");
                        add("_wx_f_");
                    }
                };

                // Scheme, host and path always pass for this item, so only the query check
                // decides.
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
                    // An empty list means no query constraint. Otherwise the loop stops at the
                    // first name present, so for ?_wx_tpl=x&foo=1 it stops on the second name.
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


            // Matches on host and path alone, because the empty queryFilters list makes the query check
            // pass for every URI.
            add(new FilterItem() {
                private List<String> queryFilters = new ArrayList<String>() {
                };

                @Override
                public boolean schemeFilter(String value) {
                    return true;
                }

                @Override
                public boolean hostFilter(String value) {
                    // Case-insensitive, so an upper-case host matches too. A null host yields
                    // false because the literal is the receiver.
                    return "h5.m.market.example".equalsIgnoreCase(value);
                }

                @Override
                public boolean pathFilter(String value) {
                    // A URI without a path does not pass here.
                    if (value == null) return false;
                    return (value.contains("/weex/viewpage.htm"));
                }

                @Override
                public boolean queryFilter(Uri uri) {
                    boolean found = false;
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

    public TBWXNavProcessorNode(NavProcessor navProcessor) {
        super(navProcessor);
    }

    @Override
    public boolean filter(Intent intent, NavChain navChain) {
        boolean isWeex = false;
        Uri uri = intent.getData();
        if (uri != null) {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();
            for (FilterItem item : filterItems) {
                if (item.schemeFilter(scheme) && item.hostFilter(host) && item.pathFilter(path) && item.queryFilter(uri)) {
                    isWeex = true;
                    break;
                }
            }
        }
        return isWeex;
    }
}

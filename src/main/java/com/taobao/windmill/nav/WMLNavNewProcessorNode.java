/*
 * Claims a navigation intent when its data URI carries either of two query parameters, whatever
 * its scheme, host or path. filter takes the URI from the intent and returns false when there is
 * none. Otherwise it checks each filter item in order and stops at the first one that passes. Only
 * one item is defined, so the result rests entirely on that item's query check.
 */
package com.taobao.windmill.nav;

import android.content.Intent;
import android.net.Uri;

import com.taobao.android.nav.FilterItem;
import com.taobao.android.nav.NavProcessor;
import com.taobao.android.nav.FilterNavProcessorNode;
import com.taobao.android.nav.NavChain;

import java.util.ArrayList;
import java.util.List;

public class WMLNavNewProcessorNode extends FilterNavProcessorNode {

    public WMLNavNewProcessorNode(NavProcessor navProcessor) {
        super(navProcessor);
    }

    /**
     * This field is public and mutable, and filter reads whatever the list holds when it is
     * called.
     */
    public List<FilterItem> filterItems = new ArrayList<FilterItem>() {
        {
            add(new FilterItem() {
                public List<String> queryFilters = new ArrayList<String>() {
                    {
                        add("_wml_devtool");
                        add("_wml_code");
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
                    // The list is not empty here, so a URI passes only if getQueryParameter finds
                    // _wml_devtool or _wml_code. For example, ?_wml_code=1 passes, and so does
                    // ?_wml_devtool= with an empty value.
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
    public boolean filter(Intent intent, NavChain navChain) {
        boolean isWeex = false;
        Uri uri = intent.getData();
        if (uri != null) {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();
            for (FilterItem item : filterItems) {
                // Scheme, host and path checks always pass here, so this condition reduces to
                // queryFilter.
                if (item.schemeFilter(scheme) && item.hostFilter(host) && item.pathFilter(path) && item.queryFilter(uri)) {
                    isWeex = true;
                    break;
                }
            }
        }
        return isWeex;
    }
}

/*
 * Decides whether a navigation Intent belongs to this processor node. The Intent's data URI is
 * split into scheme, host and path, and each part is checked against a fixed list of filter items.
 * The node accepts the Intent if at least one item passes all four checks (scheme, host, path and
 * query). Each item treats a missing URI part as a pass, and an empty query-key list makes its
 * query check pass.
 */
package com.taobao.tao.newprocessor;

import android.content.Intent;
import android.net.Uri;

import com.taobao.android.nav.FilterItem;
import com.taobao.android.nav.NavProcessor;
import com.taobao.android.nav.NavChain;
import com.taobao.android.nav.FilterNavProcessorNode;

import java.util.ArrayList;
import java.util.List;

public class NewSettingProcessorNode extends FilterNavProcessorNode {
    public NewSettingProcessorNode(NavProcessor navProcessor) {
        super(navProcessor);
    }

    @Override
    public boolean filter(Intent intent, NavChain navChain) {
        // An Intent with no data URI has nothing to match, so it falls through to false.
        Uri uri = intent.getData();
        if (uri != null) {
            String schemeStr = uri.getScheme();
            String hostStr = uri.getHost();
            String pathStr = uri.getPath();
            for (FilterItem fi : filterItems) {
                if (fi.schemeFilter(schemeStr) && fi.hostFilter(hostStr) && fi.pathFilter(pathStr) && fi.queryFilter(uri)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Built as an anonymous ArrayList subclass whose instance initializer adds two items. The list
     * is public and mutable, so any items added to it later also take part in filter.
     */
    public List<FilterItem> filterItems  = new ArrayList<FilterItem>() {
        {
            add(
                    new FilterItem() {
                        @Override
                        public boolean schemeFilter(String schemeStr) {
                            if (schemeStr != null) {
                                // Comparison is exact and case-sensitive, so "HTTPS" is rejected,
                                // while a null scheme, as in a relative URI, passes.
                                return schemeStr.equals("https") || schemeStr.equals("http") || schemeStr.equals("taobao");
                            }
                            return true;
                        }

                        @Override
                        public boolean hostFilter(String hostStr) {
                            if (hostStr != null) {
                                return hostStr.equals("m.taobao.com");


                            }
                            return true;
                        }

                        @Override
                        public boolean pathFilter(String pathStr) {
                            if (pathStr != null) {
                                // Only these two exact paths match, so "/go/mytaobao/settings/"
                                // with a trailing slash is rejected.
                                return pathStr.equals("/go/mytaobao/settings") || pathStr.equals("/go/mytaobaocommonsettings");
                            }
                            return true;
                        }

                        // Empty list: every query passes
                        public List<String> queryKeys = new ArrayList<String>() {};
                        @Override
                        public boolean queryFilter(Uri uri) {
                            // While queryKeys is empty this always returns true, so the loop below
                            // matters only if keys are added; then any one key present in the
                            // query is enough.
                            if (queryKeys.size() == 0) {
                                return true;
                            }
                            for (String key: queryKeys) {
                                if (uri.getQueryParameter(key) != null) {
                                    return true;
                                }
                            }
                            return false;
                        }
                    }
            );

            add(
                    new FilterItem() {
                        @Override
                        public boolean schemeFilter(String schemeStr) {
                            if (schemeStr != null) {
                                return schemeStr.equals("https") || schemeStr.equals("http") || schemeStr.equals("taobao");
                            }
                            return true;
                        }

                        @Override
                        public boolean hostFilter(String hostStr) {
                            if (hostStr != null) {
                                return hostStr.equals("tb.cn");
                            }
                            return true;
                        }

                        @Override
                        public boolean pathFilter(String pathStr) {
                            if (pathStr != null) {
                                // Unlike the first item's paths, this one requires the trailing
                                // slash, so "/x/sz" fails.
                                return pathStr.equals("/x/sz/");
                            }
                            return true;
                        }

                        // Empty list: every query passes
                        public List<String> queryKeys = new ArrayList<String>() {};
                        @Override
                        public boolean queryFilter(Uri uri) {
                            if (queryKeys.size() == 0) {
                                return true;
                            }
                            for (String key: queryKeys) {
                                if (uri.getQueryParameter(key) != null) {
                                    return true;
                                }
                            }
                            return false;
                        }
                    }
            );
        }
    };
}

/*
 * Decides whether a navigation intent belongs to this node. filter passes only when the intent
 * carries a data URI and at least one entry in filterItems accepts that URI's scheme, host, path
 * and query together. The list holds a single entry, built in an instance initializer, so matching
 * another URL family means adding a FilterItem there.
 */
package com.taobao.android.interactive;

import android.content.Intent;
import android.net.Uri;

import com.taobao.android.nav.FilterItem;
import com.taobao.android.nav.FilterNavProcessorNode;
import com.taobao.android.nav.NavChain;
import com.taobao.android.nav.NavProcessor;

import java.util.ArrayList;
import java.util.List;

public class VideoListBeforeNavProcessorNode extends FilterNavProcessorNode {


    /**
     * Entries are tried in order, and the first whose four checks all pass ends the search; an
     * empty list makes every intent fail.
     */
    public List<FilterItem> filterItems = new ArrayList<FilterItem>() {{
        add(new FilterItem() {
            @Override
            public boolean schemeFilter(String scheme) {
                return true;
            }

            @Override
            public boolean hostFilter(String host) {
                // A URI with no host, or no path below, passes that check instead of failing it.
                if (null == host) {
                    return true;
                }

                return host.equals("market.m.taobao.com");
            }

            @Override
            public boolean pathFilter(String path) {
                if (null == path) {
                    return true;
                }

                return path.equals("/app/tb-source-app/video-fullpage/pages/index") ||
                        path.equals("/app/tb-source-app/video-fullpage/pages/index2");
            }

            public List<String> queryKeys = new ArrayList<String>() {{ }};

            @Override
            public boolean queryFilter(Uri uri) {
                // With no keys configured, every query passes. Otherwise one present key is
                // enough: for keys a and b, ?b=1 passes and ?c=1 fails.
                if (queryKeys.size() == 0) {
                    return true;
                }

                for (String key : queryKeys) {
                    if (uri.getQueryParameter(key) != null) {
                        return true;
                    }
                }
                return false;
            }
        });
    }};

    public VideoListBeforeNavProcessorNode(NavProcessor navProcessor) {
        super(navProcessor);
    }

    @Override
    public boolean filter(Intent intent, NavChain chain) {
        Uri data = intent.getData();

        if (null != data) {
            String scheme = data.getScheme();
            String host = data.getHost();
            String path = data.getPath();

            for (FilterItem item : filterItems) {
                if (item.schemeFilter(scheme) &&
                        item.hostFilter(host) &&
                        item.pathFilter(path) &&
                        item.queryFilter(data)) {
                    return true;
                }
            }

            return false;
        }

        return false;
    }
}

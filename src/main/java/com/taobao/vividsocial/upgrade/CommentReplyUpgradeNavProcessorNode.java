/*
 * Recognises navigation links to the comment reply page, path /comment/commentReply.htm on
 * h5.m.taobao.com or wapp.m.taobao.com under an http, https or taobao scheme. filter reads the
 * intent's data Uri and gives its scheme, host and path to the one filter item, then the full Uri
 * for the query check. It returns true only if all four checks pass.
 */
package com.taobao.vividsocial.upgrade;

import android.content.Intent;
import android.net.Uri;

import com.taobao.android.nav.FilterItem;
import com.taobao.android.nav.NavProcessor;
import com.taobao.android.nav.NavChain;
import com.taobao.android.nav.FilterNavProcessorNode;

import java.util.ArrayList;
import java.util.List;

public class CommentReplyUpgradeNavProcessorNode extends FilterNavProcessorNode {

  // A link is handled when its scheme, host, path and query all match one item; a null part matches anything.
  public List<FilterItem> filterItems = new ArrayList<FilterItem>() {{
    add(new FilterItem() {
      public List<String> queryKeys = new ArrayList<String>() {{  }};

      @Override
      public boolean schemeFilter(String scheme) {
        if (scheme == null) return true;
        return scheme.equals("https") || scheme.equals("http") || scheme.equals("taobao");
      }

      @Override
      public boolean hostFilter(String host) {
        if (host == null) return true;
        return host.equals("h5.m.taobao.com") || host.equals("wapp.m.taobao.com");
      }

      @Override
      public boolean queryFilter(Uri uri) {
        // An empty key list makes this check always pass; with keys, any single key present is
        // enough.
        if (queryKeys.size() == 0) return true;
        for (String queryKey: queryKeys) {
          if (uri.getQueryParameter(queryKey) != null) return true;
        }
        return false;
      }

      @Override
      public boolean pathFilter(String path) {
        if (path == null) return true;
        // The path match is exact and case-sensitive, so /comment/commentreply.htm or a trailing
        // slash fails.
        return path.equals("/comment/commentReply.htm");
      }
    });
  }};

  public CommentReplyUpgradeNavProcessorNode(NavProcessor navProcessor) {
    super(navProcessor);
  }

  @Override
  public boolean filter(Intent intent, NavChain navChain) {
    Uri uri = intent.getData();
    // With no data Uri the intent is not matched and the method returns false.
    if (uri != null) {
      String scheme = uri.getScheme();
      String host = uri.getHost();
      String path = uri.getPath();
      for (FilterItem filterItem: filterItems) {
        if (filterItem.schemeFilter(scheme) && filterItem.hostFilter(host) && filterItem.pathFilter(path) && filterItem.queryFilter(uri)) return true;
      }
    }
    return false;
  }
  
}

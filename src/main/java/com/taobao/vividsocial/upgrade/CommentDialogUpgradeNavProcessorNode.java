/*
 * Recognises navigation links to the comment pop-up list page, /comment/poplist.htm on host
 * h5.m.taobao.com under an http, https or taobao scheme. filter takes the intent's data Uri and
 * returns true when its single filter item passes all four checks, otherwise false.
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

public class CommentDialogUpgradeNavProcessorNode extends FilterNavProcessorNode {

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
        // Only this one host is accepted, so wapp.m.taobao.com/comment/poplist.htm is not matched
        // here.
        return host.equals("h5.m.taobao.com");
      }

      @Override
      public boolean queryFilter(Uri uri) {
        // queryKeys is empty, so this check passes for every link and matching rests on scheme,
        // host and path alone.
        if (queryKeys.size() == 0) return true;
        for (String queryKey: queryKeys) {
          if (uri.getQueryParameter(queryKey) != null) return true;
        }
        return false;
      }

      @Override
      public boolean pathFilter(String path) {
        if (path == null) return true;
        return path.equals("/comment/poplist.htm");
      }
    });
  }};

  public CommentDialogUpgradeNavProcessorNode(NavProcessor navProcessor) {
    super(navProcessor);
  }

  @Override
  public boolean filter(Intent intent, NavChain navChain) {
    Uri uri = intent.getData();
    // A null data Uri skips the loop and falls through to false.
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

/*
 * Decides whether a navigation intent's data link points at one of two comment-detail pages under
 * an http, https or taobao scheme. filter splits the link into scheme, host and path and tests the
 * entries of filterItems in order. It returns true at the first entry whose checks all pass, and
 * false otherwise.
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

public class CommentDetailUpgradeNavProcessorNode extends FilterNavProcessorNode {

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
        return host.equals("h5.m.taobao.com");
      }

      @Override
      public boolean queryFilter(Uri uri) {
        // With queryKeys empty this returns true for every link; once keys are added, the presence
        // of any one key is enough.
        if (queryKeys.size() == 0) return true;
        for (String queryKey: queryKeys) {
          if (uri.getQueryParameter(queryKey) != null) return true;
        }
        return false;
      }

      @Override
      public boolean pathFilter(String path) {
        if (path == null) return true;
        return path.equals("/comment/comment_detail.htm");
      }
    });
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
        if (queryKeys.size() == 0) return true;
        for (String queryKey: queryKeys) {
          if (uri.getQueryParameter(queryKey) != null) return true;
        }
        return false;
      }

      @Override
      public boolean pathFilter(String path) {
        if (path == null) return true;
        return path.equals("/comment/detail.htm");
      }
    });
  }};

  public CommentDetailUpgradeNavProcessorNode(NavProcessor navProcessor) {
    super(navProcessor);
  }

  @Override
  public boolean filter(Intent intent, NavChain navChain) {
    Uri uri = intent.getData();
    if (uri != null) {
      String scheme = uri.getScheme();
      String host = uri.getHost();
      String path = uri.getPath();
      for (FilterItem filterItem: filterItems) {
        // The && chain short-circuits, so the query check, the only one given the whole Uri, runs
        // only after scheme, host and path have passed.
        if (filterItem.schemeFilter(scheme) && filterItem.hostFilter(host) && filterItem.pathFilter(path) && filterItem.queryFilter(uri)) return true;
      }
    }
    return false;
  }
  
}

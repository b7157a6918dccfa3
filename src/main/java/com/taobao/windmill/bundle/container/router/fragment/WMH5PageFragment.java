/*
 * Wraps the web view built by the parent H5 fragment in a page layout with a navigation bar from
 * the nav bar service, and forwards the fragment's lifecycle events to that bar. onCreateView
 * picks up a direct URL from the arguments, builds the bar and stacks the content and the bar in
 * the page layout. onViewCreated then reports the page as shown and wires the back and close
 * buttons. refreshUIWithPageModel reapplies the page model to the existing bar, so it relies on
 * onCreateView having set navBar and navBarService. Without a container context, the parent's view
 * is returned and no bar is made.
 */
package com.taobao.windmill.bundle.container.router.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import lib.windmill.core.res.R;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.core.AppInfoModel;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.widget.WMLNavBar;
import com.taobao.windmill.rt.web.render.WMLWebView;
import com.taobao.windmill.service.IWMLNavBarService;

public class WMH5PageFragment extends WMH5Fragment implements IBackSelfFragment {
  public IWMLNavBarService navBarService;
  public INavBarBridge  navBar;
  public ViewGroup          pageLayout;
  public View               fragmentView;
  public AppInfoModel appInfo;

  @Override
  public INavBarBridge getNavBar() {
    return navBar;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {

  }

  @Override
  public boolean onBack() {
    return onBackPressed();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // A non-null "_wml_direct_url" argument replaces the inherited url before the parent builds
    // its view. getArguments() is dereferenced here, so the fragment must have arguments.
    if (null != getArguments().getString("_wml_direct_url")) {
      url = getArguments().getString("_wml_direct_url");
    }

    // On this path navBar stays null, so every lifecycle forward below skips the bar, and
    // onViewCreated returns early for the same check.
    if(getWMContainerContext() == null) {
      return super.onCreateView(inflater, container, savedInstanceState);
    }
    appInfo = getWMContainerContext().getAppInfo();
    navBarService = WMLServiceManager.getService(IWMLNavBarService.class);
    fragmentView = super.onCreateView(inflater, container, savedInstanceState);
    // The layout is inflated without attaching it to container, because the returned view is
    // attached by the fragment host.
    pageLayout = (ViewGroup) inflater.inflate(R.layout.wml_page_layout, container, false);

    // The bar gets the page model's window settings when a page model exists, otherwise null,
    // together with the web content view.
    navBar = navBarService.getNavBar(getContext(), (IWMLContext) getWMContainerContext(), mPageModel == null ? null: mPageModel.getWindow(),
                                     mPageModel, fragmentView);

    // The content fills the layout and is added before the bar; the bar spans the full width at
    // its own height.
    pageLayout.addView(fragmentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    pageLayout.addView(navBar.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    return pageLayout;
  }

  @Override
  public void onDestroy() {
    // The bar is torn down before the parent's onDestroy; it is null when no container context
    // existed.
    if(navBar != null) {
      navBar.onDestroy();
    }
    super.onDestroy();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if(navBar != null) {
      // Hiding or showing the fragment is mapped onto pause and resume of the bar, as if it were a
      // lifecycle pause.
      if (!hidden) // 显示
      {
        navBar.onResume();
      } else {
        navBar.onPause();
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if(navBar != null) {
      navBar.onPause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if(navBar != null) {
      navBar.onResume();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    if(navBar != null) {
      navBar.onStart();
    }
  }

  @Override
  public void onStop() {
    // The bar stops before the parent, the reverse of onStart, where it starts after the parent.
    if(navBar != null) {
      navBar.onStop();
    }
    super.onStop();
  }

  @Override
  public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(root, savedInstanceState);
    if(getWMContainerContext() == null) {
      return ;
    }

    // navBarService is set only in onCreateView on this same context-present path.
    navBarService.onPageShown(navBar, (IWMLContext) getWMContainerContext());
    setNavBarDataAndClick();
  }

  @Override
  public void refreshUIWithPageModel() {
    // Runs when the page model changes and dereferences both the context and navBar without
    // checks. A WMLNavBar is reinitialised in full and reported as shown again; any other bar only
    // has its info updated and its title reset.
    appInfo = getWMContainerContext().getAppInfo();
    if (navBar instanceof WMLNavBar) {
      ((WMLNavBar) navBar).init(appInfo, mPageModel != null ? mPageModel.getWindow() : null, mPageModel);
      navBarService.onPageShown(navBar, (IWMLContext) getWMContainerContext());
    } else {
      navBar.updateInfo((IWMLContext) getWMContainerContext(), mPageModel != null ? mPageModel.getWindow() : null, mPageModel);
      navBar.resetTitle();
    }
    // Listeners are installed again after the refresh.
    setNavBarDataAndClick();
  }

  @Override
  public boolean shouldOverrideUrlLoading(WMLWebView webView, String url) {
    // This fragment never intercepts a URL load.
    return false;
  }

  private void setNavBarDataAndClick() {

    // Back first asks onBackPressed, and the router is popped only if that returns false. With no
    // context or router, the host activity is finished instead.
    navBar.setOnBackClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (getWMContainerContext() != null && getWMContainerContext().getRouter() != null) {
          if(onBackPressed())
          {
            // do nothing
          }
          else {
            getWMContainerContext().getRouter().pop();
          }
        } else {
          getActivity().finish();
        }
      }
    });

    // Close always finishes the host activity, whatever the router stack holds.
    navBar.setOnCloseClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().finish();
      }
    });
  }
}

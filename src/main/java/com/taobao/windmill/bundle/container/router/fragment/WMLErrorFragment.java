/*
 * Shows an error page inside the container. Text, code, logo and an optional button read from the
 * fragment arguments are turned into an error view by the app load service and placed with a
 * fixed-style navigation bar. The public static keys name the Bundle entries that callers fill. A
 * bar and an error view are built only when a container context exists and the title argument is
 * non-empty. In that case onViewCreated reports the page as shown and wires back and close, and
 * the lifecycle methods forward start, resume, pause, stop and destroy to the bar.
 */
package com.taobao.windmill.bundle.container.router.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import lib.windmill.core.res.R;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.core.AppConfigModel;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.router.WMLBaseFragment;
import com.taobao.windmill.service.IWMLAppLoadService;
import com.taobao.windmill.service.IWMLNavBarService;

public class WMLErrorFragment extends WMLBaseFragment {

  public IWMLNavBarService navBarService;
  public INavBarBridge     navBar;

  /**
   * Argument keys read in onCreateView; title, desc, code, msg and logo go into the ErrorInfo
   * constructor in that order.
   */
  public static String titleKey = "key_error_title";
  public static String descKey = "key_error_desc";
  public static String codeKey = "key_error_code";
  public static String msgKey = "key_error_msg";
  public static String logoKey = "key_error_logo";

  /**
   * Optional button label and navigation URL, copied onto the ErrorInfo fields after construction.
   */
  public static String buttonTextKey = "key_button_text";
  public static String buttonNavUrlKey = "key_button_nav_url";

  public static String hideBackBtnKey = "key_hide_back_btn";

  @Override
  public INavBarBridge getNavBar() {
    return navBar;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // With no container context the base view is returned and navBar stays null.
    if (getWMContainerContext() == null) {
      return super.onCreateView(inflater, container, savedInstanceState);
    }
    ViewGroup pageLayout = (ViewGroup) inflater.inflate(R.layout.wml_page_layout, container, false);

    navBarService = WMLServiceManager.getService(IWMLNavBarService.class);
    // getArguments() must be non-null; any key that is absent simply yields null.
    Bundle bundle = getArguments();
    String title = bundle.getString(titleKey);
    String desc = bundle.getString(descKey);
    String code = bundle.getString(codeKey);
    String msg = bundle.getString(msgKey);
    String logo = bundle.getString(logoKey);
    String buttonText = bundle.getString(buttonTextKey);
    String buttonNavUrl = bundle.getString(buttonNavUrlKey);

    // An empty or missing title skips the error view and the bar, so the inflated layout comes
    // back empty. For example, a title of "" returns just wml_page_layout with no children.
    if (!TextUtils.isEmpty(title)) {
      IWMLAppLoadService.ErrorInfo errorParam = new IWMLAppLoadService.ErrorInfo(title, desc, code, msg, logo);
      errorParam.buttonText = buttonText;
      errorParam.buttonNavUrl = buttonNavUrl;
      View fragmentView = WMLServiceManager.getService(IWMLAppLoadService.class).getErrorView(getContext(), errorParam);
      AppConfigModel.WindowModel windowModel = new AppConfigModel.WindowModel();
      // The bar style is fixed and ignores the page model's window: title bar colour "#666666",
      // light text, not translucent, and the navigation bar shown.
      windowModel.titleBarColor = "#666666";
      windowModel.navigationBarTextStyle = "light";
      windowModel.translucent = false;
      windowModel.showNavigationBar = true;

      // mPageModel is still passed along, even though the window settings come from the fixed
      // model above.
      navBar = navBarService.getNavBar(getContext(), (IWMLContext) getWMContainerContext(), windowModel, mPageModel, fragmentView);

      // The error view fills the layout; the bar is added after it, spanning the full width at its
      // own height.
      pageLayout.addView(fragmentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      pageLayout.addView(navBar.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    return pageLayout;
  }

  @Override
  public void onDestroy() {
    // navBar is null when no context or no title existed, so teardown is skipped then.
    if(navBar != null) {
      navBar.onDestroy();
    }
    super.onDestroy();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if(navBar != null) {
      // Hiding or showing the fragment pauses or resumes the bar.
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
    // The bar stops before the parent, the reverse of the start order.
    if(navBar != null) {
      navBar.onStop();
    }
    super.onStop();
  }

  @Override
  public boolean onBack() {
    // The error page never consumes a back press through this method.
    return false;
  }

  @Override
  public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(root, savedInstanceState);
    // without an error title no nav bar was created
    if(getWMContainerContext() == null || navBar == null) {
      return ;
    }
    navBarService.onPageShown(navBar, (IWMLContext) getWMContainerContext());
    // Close always finishes the host activity.
    navBar.setOnCloseClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().finish();
      }
    });
    // Unlike the page fragments, back goes straight to a router pop with no onBackPressed check.
    // It finishes the activity when there is no context or router.
    navBar.setOnBackClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (getWMContainerContext() != null && getWMContainerContext().getRouter() != null) {
          getWMContainerContext().getRouter().pop();
        } else {
          getActivity().finish();
        }
      }
    });
  }
}

/*
 * Hosts a mini-app page rendered by the parent WMLFragment, placing its view in a page layout with
 * a navigation bar from the nav bar service and forwarding lifecycle events to that bar. Back is
 * handled in two layers. A page-set back event name is sent as a global event to the runtime
 * instance; otherwise a renderer implementing BackAwareRenderer may consume it. The bar's back
 * button adds a router pop or an activity finish when neither layer does. When the runtime
 * instance is a WVAppInstance, onViewCreated also installs a listener that copies web titles to
 * the bar, and onDestroy removes it.
 */
package com.taobao.windmill.bundle.container.router.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import lib.windmill.core.res.R;
import lib.windmill.core.runtime.event.GlobalEventFactory;
import lib.windmill.core.runtime.render.web.BackAwareRenderer;
import lib.windmill.core.service.ServiceRegistry;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.core.AppInfoModel;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.rt.web.app.WVAppInstance;
import com.taobao.windmill.service.IWMLNavBarService;

public class WMLPageFragment extends WMLFragment implements IBackSelfFragment {

  public IWMLNavBarService navBarService;
  public INavBarBridge navBar;
  public AppInfoModel appInfo;

  @Override
  public INavBarBridge getNavBar() {
    return navBar;
  }

  @Override
  public boolean onBack() {
    // A non-empty backEventName wins only when the context has a runtime instance. In that case
    // the event is sent and true is returned without asking the renderer.
    if (!TextUtils.isEmpty(backEventName)) {
      // 用户设置了返回事件
      if (getWMContainerContext() != null && getWMContainerContext().getRuntimeInstance() != null) {
        String param = GlobalEventFactory.getInstance().buildEvent(backEventName);
        getWMContainerContext().getRuntimeInstance().sendGlobalEvent(param);
        return true;
      }
    }

    // The renderer is consulted only when no back event was sent.
    if (null != renderer && renderer instanceof BackAwareRenderer) {
      if (((BackAwareRenderer) renderer).handleBack()) {
        return true;
      }
    }

    // False means neither the page event nor the renderer took the back press.
    return false;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    if (getWMContainerContext() == null) {
      return super.onCreateView(inflater, container, savedInstanceState);
    }

    // The app info and service are fetched only on the context-present path, so on the other path
    // navBar stays null and the lifecycle forwards skip it.
    appInfo = getWMContainerContext().getAppInfo();
    navBarService = WMLServiceManager.getService(IWMLNavBarService.class);

    View fragmentView = super.onCreateView(inflater, container, savedInstanceState);
    ViewGroup pageLayout = (ViewGroup) inflater.inflate(R.layout.wml_page_layout, container, false);

    // The bar gets the page model's window settings when a page model exists, otherwise null.
    navBar = navBarService.getNavBar(getContext(), (IWMLContext) mContext, mPageModel == null ? null: mPageModel.getWindow(),
                                     mPageModel, fragmentView);

    // The content fills the layout; the bar follows it in child order, spanning the full width at
    // its own height.
    pageLayout.addView(fragmentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    pageLayout.addView(navBar.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    return pageLayout;
  }

  @Override
  public void onDestroy() {
    // The title listener set in onViewCreated is cleared, so later title changes no longer reach
    // this fragment's bar.
    if (getWMContainerContext() != null && getWMContainerContext().getRuntimeInstance() instanceof WVAppInstance) {
      ((WVAppInstance) getWMContainerContext().getRuntimeInstance()).setTitleChangeListener(null);
    }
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
    // The bar stops before the parent, the reverse of onStart.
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
    // Without a page model, neither the page-shown report nor any listener is set up, although
    // onCreateView still built a bar.
    if(mPageModel == null) {
      return ;
    }

    navBarService.onPageShown(navBar, (IWMLContext) getWMContainerContext());
    navBar.setOnBackClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // consume follows the same order as onBack. The back event counts only when a runtime
        // instance exists, and the renderer is asked only when the event was not sent.
        boolean consume = false;
        if (!TextUtils.isEmpty(backEventName)) {
          // 用户设置了返回事件
          if (getWMContainerContext() != null && getWMContainerContext().getRuntimeInstance() != null) {
            consume = true;
            String param = GlobalEventFactory.getInstance().buildEvent(backEventName);
            getWMContainerContext().getRuntimeInstance().sendGlobalEvent(param);
          }
        }
        if (!consume && null != renderer && renderer instanceof BackAwareRenderer) {
          if (((BackAwareRenderer) renderer).handleBack()) {
            // the renderer handled the back press
            consume = true;
          }
        }
        if (consume) {
          // do nothing
        } else if (getWMContainerContext() != null && getWMContainerContext().getRouter() != null) {
          getWMContainerContext().getRouter().pop();
        } else {
          getActivity().finish();
        }
      }
    });
    navBar.setOnCloseClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().finish();
      }
    });

    // hook webview title
    if (getWMContainerContext() != null && getWMContainerContext().getRuntimeInstance() != null
        && getWMContainerContext().getRuntimeInstance() instanceof WVAppInstance) {
      WVAppInstance appInstance = (WVAppInstance) getWMContainerContext().getRuntimeInstance();
      appInstance.setTitleChangeListener(new WVAppInstance.TitleChangeListener() {
        @Override
        public void onTitleChanged(String url, String title) {
          if (!checkRendererUrl(WMLPageFragment.this, url) && !checkHttpUrl(WMLPageFragment.this, title)) {
            // set the title with nav bar type 3, then restore the previous type
            IWMLNavBarService navBarService = ServiceRegistry.getInstance().getService(IWMLNavBarService.class);
            // The service-wide type is set to 3 just for this call and then restored, so other
            // users of the service see the old type again. This service instance comes from
            // ServiceRegistry, not WMLServiceManager.
            int oldType = navBarService.getType();
            navBarService.setType(3);
            navBarService.setTitle(getNavBarOf(WMLPageFragment.this), title);
            navBarService.setType(oldType);
          }
        }
      });
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {

  }

  /**
   * Static entry points that delegate to the private checks on the given fragment.
   */
  public static boolean checkRendererUrl(WMLPageFragment fragment, String url) {
    return fragment.isRendererUrl(url);
  }

  public static boolean checkHttpUrl(WMLPageFragment fragment, String url) {
    return fragment.isHttpUrl2(url);
  }

  private boolean isRendererUrl(String url) {
    // True only when the url contains both "miniapp-framework" and "/renderer.html", e.g.
    // ".../miniapp-framework/x/renderer.html"; null gives false.
    return (url != null && (url.contains("miniapp-framework") && url.contains("/renderer.html")));
  }

  private boolean isHttpUrl2(String url) {
    return (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://")));
  }

  /**
   * Returns the fragment's current bar, which is null if onCreateView ran without a container
   * context.
   */
  public static INavBarBridge getNavBarOf(WMLPageFragment fragment) {
    return fragment.navBar;
  }
}

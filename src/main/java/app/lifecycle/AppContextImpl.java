/*
 * Binds a mini-app's App to the host activity's views and keeps a class-keyed data store, seeded
 * with a RetryCache when the context is built. Page pushes go to the base class, except when a
 * PushPagePoint extension intercepts a non-start page, which is then thrown away. When the start
 * params ask for the super splash, start schedules one splash exit on the main thread three
 * seconds later, and onDestroy cancels it if it has not run yet.
 */
package app.lifecycle;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.BaseAppContext;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.ViewSpecProvider;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.loading.SplashUtils;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.container.GarberoSubActivity;
import com.alibaba.triver.content.AppViewSpecProvider;
import com.alibaba.triver.kit.api.model.RetryCache;
import com.alibaba.triver.kit.api.point.PushPagePoint;
import com.alibaba.triver.utils.CommonUtils;
import com.shop.sellercenter.R;

import app.fragment.FragmentManagerImpl;
import app.util2.PageHelper;

import java.util.HashMap;
import java.util.Map;

public class AppContextImpl extends BaseAppContext {
   public ViewGroup contentContainer;
   public SplashView splashView;
   public ViewGroup tabBarContainer;
   public ViewSpecProvider viewSpecProvider;
   public App app;
   public Handler handler;
   /**
    * Holds at most one value per class key: a second putData with the same class replaces the
    * first, and getData returns null for any class never stored.
    */
   public Map<Class, Object> dataMap = new HashMap();
   /**
    * Looks the splash view up through the app's current context when it runs, not through the
    * field, and does nothing if the app or its context is gone.
    */
   public Runnable hideSplashRunnable = new Runnable() {
      public void run() {
         if (AppContextImpl.this.getApp() != null) {
            SplashView splashView = AppContextImpl.this.getApp().getAppContext() != null ? AppContextImpl.this.getApp().getAppContext().getSplashView() : null;
            if (splashView != null) {
               splashView.exit(null);
            }
         }

      }
   };

   public AppContextImpl(App app, SplashView splashView, ViewGroup contentContainer, ViewGroup tabBarContainer, FragmentActivity context) {
      super(app, context);
      this.splashView = splashView;
      this.app = app;
      this.viewSpecProvider = new AppViewSpecProvider(context, new AppExitAction(app));
      this.contentContainer = contentContainer;
      this.tabBarContainer = tabBarContainer;
      // The retry count comes from the garberoErrorRetryTime start param and falls back to 0 when
      // that param or the whole start bundle is absent. It is stored so later code can read it
      // back with getData(RetryCache.class).
      RetryCache retryCache = new RetryCache();
      retryCache.retryTime = 0;
      if (app.getStartParams() != null) {
         retryCache.retryTime = app.getStartParams().getInt("garberoErrorRetryTime", 0);
      }

      this.putData(RetryCache.class, retryCache);
   }

   public IFragmentManager createFragmentManager() {
      // Fragments are hosted in the trv_fragment_container view of the hosting activity.
      int containerId = R.id.trv_fragment_container;
      return new FragmentManagerImpl(this.getApp(), containerId, this.getActivity());
   }

   public <T> void putData(Class<T> clazz, T data) {
      this.dataMap.put(clazz, data);
   }

   public SplashView getSplashView() {
      return this.splashView;
   }

   public ViewGroup getTabBarContainer() {
      return this.tabBarContainer;
   }

   public ViewSpecProvider getViewSpecProvider() {
      return this.viewSpecProvider;
   }

   public void adjustContentLayout(boolean showTabBar) {
      // The new params copy only the current width and height, so any rules and margins set
      // earlier on the content container are dropped and exactly one positioning rule is added.
      // The cast assumes the container's params are RelativeLayout params.
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.contentContainer.getLayoutParams();
      RelativeLayout.LayoutParams params;
      if (showTabBar) {
         params = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
         params.addRule(12);
      } else {
         params = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
         params.addRule(2, this.tabBarContainer.getId());
      }

      this.contentContainer.setLayoutParams(params);
   }

   public <T> T getData(Class<T> clazz) {
      try {
         Object data = this.dataMap.get(clazz);
         if (data != null) {
            return (T) data;
         }
      } catch (Exception e) {
         RVLogger.e("TalrenorGarbero:GarberoActivity", "getData error", e);
      }

      return null;
   }

   public boolean moveToBackground() {
      // The whole task is sent back only for a task-root GarberoSubActivityX when CommonUtils.K
      // allows it; otherwise the base behaviour applies.
      if (CommonUtils.K(this.getApp()) && this.getActivity() != null && this.getActivity() instanceof GarberoSubActivity.GarberoSubActivityX && this.getActivity().isTaskRoot()) {
         return this.getActivity().moveTaskToBack(false);
      } else {
         return super.moveToBackground();
      }
   }

   public void onDestroy() {
      super.onDestroy();
      if (this.handler != null) {
         // Cancels a splash exit that is still pending, so it cannot run after the context is
         // destroyed.
         this.handler.removeCallbacks(this.hideSplashRunnable);
      }

   }

   public boolean pushPage(Page page) {
      // Start pages skip the extension entirely. For any other page, a true result from
      // PushPagePoint means the URL was handled elsewhere. The page is detached from the app
      // before it is destroyed, so getActivePage returns the previous page, which is shown again,
      // and false reports that nothing was pushed.
      boolean isStartPage = (new PageLoadContext(page, new AppExitAction(page.getApp()))).isStartPage();
      if (isStartPage) {
         return super.pushPage(page);
      } else {
         PushPagePoint pushPagePoint = (PushPagePoint)ExtensionPoint.as(PushPagePoint.class).create();
         boolean intercept = pushPagePoint.pushPage(page, PageHelper.getPageUrl(page));
         if (!intercept) {
            return super.pushPage(page);
         } else {
            this.app.removeChild(page);
            page.destroy();
            Page activePage = this.app.getActivePage();
            if (activePage != null) {
               activePage.show(null);
            }

            return false;
         }
      }
   }

   public void start(Page page) {
      super.start(page);
      App app = this.getApp();
      // The null check starts the timer at most once per context, even if start runs again.
      if (SplashUtils.useSuperSplash(app.getStartParams()) && this.handler == null) {
         this.handler = new Handler(Looper.getMainLooper());
         this.handler.postDelayed(this.hideSplashRunnable, 3000L);
      }

   }
}

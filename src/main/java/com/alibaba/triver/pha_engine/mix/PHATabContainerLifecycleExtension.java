/*
 * Captures the AppController of the page's engine each time a page rendered by PhaRender is
 * entered, and keeps it in controllerRef as a weak reference. Pages with other renders leave the
 * field unchanged. The pause, resume, initialize and finalize callbacks do nothing.
 */
package com.alibaba.triver.pha_engine.mix;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.AppPausePoint;
import com.alibaba.ariver.app.api.point.app.AppResumePoint;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.triver.kernel.ABSTriverEngine;
import com.taobao.pha.core.controller.AppController;

import pha.container.PhaRender;

import java.lang.ref.WeakReference;

public class PHATabContainerLifecycleExtension implements AppResumePoint, AppPausePoint, PageEnterPoint {
  /**
   * Weak, so this extension does not keep the controller alive; get() may return null once the
   * controller is collected. Each PHA page entered replaces it, so it refers to the latest one.
   */
  public WeakReference<AppController> controllerRef;

  @Override
  public void onPageEnter(Page page) {

    if (page == null) return;
    Render render = page.getRender();
    if (render instanceof PhaRender) {
      // Assumes the engine of a PhaRender is an ABSTriverEngine; any other engine type throws
      // ClassCastException here.
      final ABSTriverEngine engine = (ABSTriverEngine) render.getEngine();
      AppController controller = engine.getData(AppController.class);
      controllerRef = new WeakReference<>(controller);
    }
  }

  @Override
  public void onInitialized() {

  }

  @Override
  public void onAppPause(App app) {

  }

  @Override
  public void onAppResume(App app) {

  }

  @Override
  public void onFinalized() {

  }
}

/*
 * Wraps a FavorLayout view as a Weex component so script can trigger its favor effect:
 * initComponentHostView creates the view, and the script-callable addFavor passes its delay and
 * flag straight to fireFavorsDelayed on that view.
 */
package com.zalnotra.live.weex.component;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zalnotra.live.fans.view.FavorLayout;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class WXFavorComponent extends WXComponent<FavorLayout> {

  public static final String COMPONENT_NAME = "favorLayout";

  public WXFavorComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
    super(instance, parent, basicComponentData);
  }

  public WXFavorComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
    super(instance, parent, type, basicComponentData);
  }

  @NonNull
  @Override
  public FavorLayout initComponentHostView(@NonNull Context context) {
    FavorLayout favorLayout = new FavorLayout(context);

    return favorLayout;
  }

  @JSMethod
  public void addFavor(long delay, boolean isMaxCase) {
    // getHostView is null until the host view has been created, so a call that arrives earlier is
    // dropped without an error.
    if (null != getHostView()) {
      getHostView().fireFavorsDelayed(delay, isMaxCase);
    }
  }

}

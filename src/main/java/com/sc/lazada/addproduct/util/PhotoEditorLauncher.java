/*
 * Asks the service locator's dynamic service to launch the "photoeditor" target on the activity
 * and reports back through the given callback.
 */
package com.sc.lazada.addproduct.util;

import android.app.Activity;

import com.global.seller.center.foundation.dynamic.base.api.IDynamicService;

import service.ServiceLocator;

public class PhotoEditorLauncher {

    public static void launch2(Activity mActivity, DefaultOnLaunchListener.OnLaunchCallback callBack) {
        ServiceLocator.getInstance().getService(IDynamicService.class).launch(mActivity,"photoeditor" , new DefaultOnLaunchListener(callBack));
    }
}

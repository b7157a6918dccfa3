/*
 * Exposes the container's navigator bridge API under this package; initialize only passes its
 * arguments to the parent class and adds nothing.
 */
package com.global.seller.center.foundation.plugin.bridge;

import android.content.Context;

import com.taobao.qianniu.qap.bridge.api.QAPNavigatorApi;
import com.taobao.qianniu.qap.container.IPageContext;

public class LazadaNavigator extends QAPNavigatorApi {

    @Override
    public void initialize(Context context, IPageContext pageContext) {
        super.initialize(context, pageContext);
    }
}

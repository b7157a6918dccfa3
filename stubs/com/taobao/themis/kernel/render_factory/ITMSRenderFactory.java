package com.taobao.themis.kernel.render_factory;

import com.taobao.themis.kernel.page.ITMSPage;
import com.taobao.themis.kernel.runtime.TMSRenderProtocol;

/** Stand-in for the mini-app container (themis) SDK: ITMSRenderFactory, with what the app calls. */
public interface ITMSRenderFactory {
    TMSRenderProtocol createRender(ITMSPage page);

    void onDestroy();
}

/*
 * Common contract for extension-tool panels. It lets a host feed in loaded items or a failure, ask
 * for the messages to send, toggle a progress indicator, hide search, and hand over an engine and
 * a selection listener. The host does not need to know whether the panel is a single list or a
 * tabbed container.
 */
package com.global.seller.center.business.message.component.messagepanel.dxextend.fragment;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.message.component.messagepanel.dxextend.ExtendItemSelectedListener;
import com.taobao.android.dinamicx.DinamicXEngineRouter;

import java.util.List;

public abstract class ImExtendToolBaseFragment extends Fragment {

    public abstract void onDataLoaded(List<JSONObject> itemList);

    public abstract void onDataLoadFailed(String tip);

    public abstract JSONArray getSendMessage();

    public abstract void hideProgress();

    public abstract void setHideSearch(boolean hideSearch);

    public abstract void setDxEngine(DinamicXEngineRouter dxEngine);

    public abstract void setItemSelectedListener(ExtendItemSelectedListener listener);

    public abstract void showProgress();
}

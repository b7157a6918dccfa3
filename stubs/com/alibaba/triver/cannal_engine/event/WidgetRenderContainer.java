package com.alibaba.triver.cannal_engine.event;

import android.content.Context;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentActivity;
import com.alibaba.ariver.app.api.App;

/** Stand-in for the mini-app container kit (triver) SDK: WidgetRenderContainer, with what the app calls. */
public class WidgetRenderContainer extends FrameLayout {
    public WidgetRenderContainer(Context context) {
        super(context);
    }
    public WidgetRenderContainer(FragmentActivity fragmentActivity) {
        super((Context) null);
    }
    public void setApp(App app) {
    }
}

/*
 * Hosts one engine-built DXRootView as the only child of a FrameLayout. setTemplateInfo looks the
 * template up with engineRouter.f, creates the root view through engineRouter.d and adds it; when
 * the template is not found, it clears the layout instead. renderView then passes JSON and the
 * root view to engineRouter.u, first retrying creation from curItem if no view exists. viewCreated
 * records whether the current template already has a view, and stored layout params are reused for
 * every later addView. setEngineRouter must be called before either method.
 */
package com.global.seller.center.dx.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.e0;
import com.taobao.android.dinamicx.o0_2;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.List;

import app.pelrito.PelriToInitializer;

public class PelriToView extends FrameLayout {
    private boolean viewCreated = false;
    private boolean viewAdded  = false;

    public o0_2 engineRouter;

    /**
     * current DXTemplateItem, contengt Template Name, Tempate Url, and template version;
     */
    public DXTemplateItem curItem;
    private FrameLayout.LayoutParams innerLayoutParams;

    /**
     * current pelriTo root view.
     */
    public DXRootView dxRootView;


    public PelriToView(@NonNull Context context) {
        this(context, null);
    }

    public PelriToView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PelriToView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        //必要的初始化用来保证使用的时候引擎的完整
        PelriToInitializer.init(context);
    }

    /**
     * renderView之后 可以通过 setPelriToLayoutParams设置dinamicX容器的LayoutParams
     * @param params
     */
    public void setPelriToLayoutParams(LayoutParams params) {
        // Applied at once to an existing root view, and kept for views added later.
        if (dxRootView != null) {
            dxRootView.setLayoutParams(params);
        }
        this.innerLayoutParams = params;
    }

    /**
     * 根据客户端上层结合的engine实例
     * @param engineRouter
     */
    public void setEngineRouter(@NonNull o0_2 engineRouter) {
        this.engineRouter = engineRouter;
    }

    // The template is identified by its name, url and version.
    public void setTemplateInfo(@NonNull String name, String url, long version) {
        DXTemplateItem targetItem = new DXTemplateItem();
        targetItem.a = name;
        targetItem.b = version;
        targetItem.c = url;

        // An item equal to the current one, as judged by DXTemplateItem.equals, skips all work, so
        // repeated calls do not rebuild the view.
        if (curItem != null && curItem.equals(targetItem)) {
            return;
        }
        // curItem is set before the lookup, so even when the template is missing, a later
        // renderView retries creation from it.
        curItem = targetItem;

        // 取出指定模板
        DXTemplateItem findItem = engineRouter.f(targetItem);
        if (findItem == null) {
            // request the missing template

            List<DXTemplateItem> list = new ArrayList<>(1);
            list.add(targetItem);
            engineRouter.e(list);
            removeAllViews();
            dxRootView = null;
            resetData();
            return;
        }

        // When creation returns null, the flags are reset and earlier children stay in the layout.
        dxRootView = createDxView(findItem);
        if (dxRootView == null) {
            resetData();
            viewAdded = false;
            viewCreated = false;
            return;
        }

        viewAdded = false;
        viewCreated = true;
        removeAllViews();
        if (innerLayoutParams != null) {
            addView(dxRootView, innerLayoutParams);
        } else {
            addView(dxRootView);
        }


    }

    public void renderView(JSONObject jsonObject) {
        if (curItem == null) {
            //error.
            new StringBuilder().append("error, dxRootView: ").append(dxRootView).append(", curItem: ").append(curItem);
            return;
        }

        // Taken after setTemplateInfo found no template or got no view; curItem, not a looked-up
        // item, is used.
        if (!viewCreated) {
            dxRootView = createDxView(curItem);
            if (dxRootView != null) {
                removeAllViews();
                if (innerLayoutParams != null) {
                    addView(dxRootView, innerLayoutParams);
                } else {
                    addView(dxRootView);
                }
            }
        }

        // Creation can fail here too, and then no data is passed on.
        if (dxRootView == null) {
            return;
        }

        viewAdded = false;
        viewCreated = true;

        // Exceptions from engineRouter.u are printed and not rethrown.
        try {
            // 根据数据去更新布局里面的内容
            e0<DXRootView> result = engineRouter.u(dxRootView,jsonObject);
            if (result != null && result.c()) {
                Object sender = result.a().c;
                sender.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetData() {
        viewAdded = false;
        viewCreated = false;
    }

    /**
     * Returns null when the engine result is null, its a field is null, or the call throws; this
     * layout is passed to the engine with the context.
     */
    private DXRootView createDxView(@NonNull DXTemplateItem item) {
        DXRootView createSmartView = null;
        try {
            e0 result = engineRouter.d(getContext(), this, item);
            if (result != null && result.a != null) {
                createSmartView = (DXRootView) result.a;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return createSmartView;
    }
}

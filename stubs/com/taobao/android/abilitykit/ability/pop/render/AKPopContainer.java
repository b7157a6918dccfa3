// Stand-in for the AbilityKit pop-up SDK (outside code that no registry serves): the default pop container. It gives
// each pop a plain frame to show in, keeps the heights it is given, and ends a dismissal at once (it plays no
// animation).
package com.taobao.android.abilitykit.ability.pop.render;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AKPopContainer implements IAKPopContainer<Object, Object> {
    private final Context context;
    private Callback callback;
    private float originHeight;
    private float maxHeight;

    public AKPopContainer(Context context) {
        this.context = context;
    }

    @Override
    public ViewGroup onCreateView(Object popContext, Object popParams, View relatedView, Object callback,
            IAKPopRender render) {
        this.callback = callback instanceof Callback ? (Callback) callback : null;
        return new FrameLayout(context);
    }

    @Override
    public void doDismissAnimation() {
        if (callback != null) {
            callback.onDismissAnimationEnd();
        }
    }

    @Override
    public void changeSize(float originHeight, float maxHeight) {
        this.originHeight = originHeight;
        this.maxHeight = maxHeight;
    }
}

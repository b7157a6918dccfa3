// Stand-in for the AbilityKit pop-up SDK (outside code that no registry serves): IAKPopContainer, with only what the app calls.
package com.taobao.android.abilitykit.ability.pop.render;

import android.view.View;
import android.view.ViewGroup;

public interface IAKPopContainer<K, V> {
    interface Callback {
        void onDismissAnimationEnd();
    }
    void doDismissAnimation();
    void changeSize(float p0, float p1);

    ViewGroup onCreateView(Object p0, Object p1, View p2, Object p3, IAKPopRender p4);
}

// Stand-in for the AbilityKit pop-up SDK (outside code that no registry serves): IAKPopAnimation, with only what the app calls.
package com.taobao.android.abilitykit.ability.pop.animation;

import android.view.View;

public interface IAKPopAnimation {
    String animationKey();

    long showDurationInMills();
    long dismissDurationInMills();
    boolean isAnimating();
    void show(View target, View anchor, IAKPopAnimationCallback callback);
    void dismiss(View target, IAKPopAnimationCallback callback);

    default void put(com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimation p0) { }
}

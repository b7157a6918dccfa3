// Stand-in for the AbilityKit pop-up SDK (outside code that no registry serves): AKPopContainer, with only what the app calls.
package com.taobao.android.abilitykit.ability.pop.render;

import android.content.Context;

public class AKPopContainer {
    public AKPopContainer(Context p0) { }
}

// Stand-in for the AbilityKit pop-up SDK (outside code that no registry serves): IAKPopRender, with only what the app calls.
package com.taobao.android.abilitykit.ability.pop.render;

public interface IAKPopRender<K, V> {
}

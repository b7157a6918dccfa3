package com.taobao.android.abilitykit.ability.pop.render.util;

public class IAKGestureAnimation {
}

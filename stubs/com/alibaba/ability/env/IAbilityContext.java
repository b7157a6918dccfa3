package com.alibaba.ability.env;

import java.util.Map;

/** Stand-in for the container ability SDK SDK: IAbilityContext, with what the app calls. */
public interface IAbilityContext {
    default Map<String, Object> getUserDataMap() {
        return null;
    }
}

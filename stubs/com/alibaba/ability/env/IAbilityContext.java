package com.alibaba.ability.env;

/** Stand-in for the container ability SDK SDK: IAbilityContext, with what the app calls. */
public interface IAbilityContext {
    default Object getUserDataMap() {
        return null;
    }
}

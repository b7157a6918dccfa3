package com.alibaba.ability.middleware;

/** Stand-in for the container ability SDK SDK: IAbilityInvoker, with what the app calls. */
public interface IAbilityInvoker {
}

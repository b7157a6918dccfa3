package com.alibaba.ability;

/** Stand-in for the container ability SDK SDK: IAbility, with what the app calls. */
public interface IAbility {
}

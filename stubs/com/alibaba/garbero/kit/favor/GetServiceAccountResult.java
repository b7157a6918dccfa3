package com.alibaba.garbero.kit.favor;

/** Stand-in for the mini-app container kit (garbero) SDK: GetServiceAccountResult, with what the app calls. */
public class GetServiceAccountResult {
    public Object getName() {
        return null;
    }
}

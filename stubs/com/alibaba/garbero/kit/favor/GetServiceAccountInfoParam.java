package com.alibaba.garbero.kit.favor;

/** Stand-in for the mini-app container kit (garbero) SDK: GetServiceAccountInfoParam, with what the app calls. */
public class GetServiceAccountInfoParam {
    public GetServiceAccountInfoParam() {
    }
    public GetServiceAccountInfoParam(String string, Object arg) {
    }
}

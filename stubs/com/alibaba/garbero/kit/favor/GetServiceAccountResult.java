package com.alibaba.garbero.kit.favor;

/** Stand-in for the mini-app container kit (garbero) SDK: GetServiceAccountResult, the service account a gateway
 * answer names (filled from its "result" object by field name), with what the app calls. */
public class GetServiceAccountResult {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

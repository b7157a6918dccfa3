/*
 * Wraps the policy update list in one serializable object; the list is stored as passed and is
 * null until set.
 */
package com.global.seller.center.account.health.model;

import java.io.Serializable;
import java.util.List;

/**
 * The policy updates on the account health page.
 */
public class PolicyInfo implements Serializable {

    private List<PolicyItem> policyUpdateList;

    public List<PolicyItem> getPolicyUpdateList() {
        return policyUpdateList;
    }

    public void setPolicyUpdateList(List<PolicyItem> policyUpdateList) {
        this.policyUpdateList = policyUpdateList;
    }
}

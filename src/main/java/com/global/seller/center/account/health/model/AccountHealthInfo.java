/*
 * Groups the five sections of the account health page into one serializable bean. Each getter
 * returns what its setter last stored, or null if that section was never set. The bean has no
 * logic of its own, so any check for a missing section is up to the code that reads it.
 */
package com.global.seller.center.account.health.model;

import java.io.Serializable;

/**
 * The account health page: the account's status, its points, the metrics, the notices and the policy updates.
 */
public class AccountHealthInfo implements Serializable {

    /**
     * Each section object is held by reference, so later changes to it show through this bean.
     */
    private AccountStatusInfo accountStatusInfo;
    private AccountPointInfo accountPointInfo;
    private MetricInfo metricInfo;
    private NotificationInfo notificationInfo;
    private PolicyInfo policyInfo;

    public AccountStatusInfo getAccountStatusInfo() {
        return accountStatusInfo;
    }

    public void setAccountStatusInfo(AccountStatusInfo accountStatusInfo) {
        this.accountStatusInfo = accountStatusInfo;
    }

    public AccountPointInfo getAccountPointInfo() {
        return accountPointInfo;
    }

    public void setAccountPointInfo(AccountPointInfo accountPointInfo) {
        this.accountPointInfo = accountPointInfo;
    }

    public MetricInfo getMetricInfo() {
        return metricInfo;
    }

    public void setMetricInfo(MetricInfo metricInfo) {
        this.metricInfo = metricInfo;
    }

    public NotificationInfo getNotificationInfo() {
        return notificationInfo;
    }

    public void setNotificationInfo(NotificationInfo notificationInfo) {
        this.notificationInfo = notificationInfo;
    }

    public PolicyInfo getPolicyInfo() {
        return policyInfo;
    }

    public void setPolicyInfo(PolicyInfo policyInfo) {
        this.policyInfo = policyInfo;
    }
}

package com.global.seller.center.business.message.strongnotification.filter;

/**
 * A screen that keeps the strong-notification window from showing while it is on screen adds
 * one of these to the {@link com.global.seller.center.business.message.strongnotification.StrongNotificationWindowManager}.
 */
public interface IFilter {

    boolean needShowWindow();
}

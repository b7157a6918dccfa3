/*
 * Callback that is handed a CMLTemplateNotification describing a template download.
 */
package com.global.seller.center.chameleon.template;

public interface CMLTemplateNotificationListener {
    void onNotify(CMLTemplateNotification notification);
}

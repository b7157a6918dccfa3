/*
 * Customisation point for shared UI: builds the image view that loads URL images, and reads the
 * extra parameters of a tapped notification's intent.
 */
package com.zalnotra.msg.ui.open;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.zalnotra.msg.ui.view.viewwraper.viewinterface.IUrlImageView;

public interface ICommonUICustomer extends IMessageCustomer {

    IUrlImageView createImageView(Context context, AttributeSet attributeSet, int defStyleAttr);

    void handleNotificationClickParams(Intent intent);
}

/*
 * Customisation point that builds the title bar view for a given context.
 */
package com.zalnotra.msg.ui.open;

import android.content.Context;

import com.zalnotra.msg.ui.view.viewwraper.viewinterface.ITitleBar;

public interface ITitleBarCustomer extends IMessageCustomer {

    ITitleBar createTitlebar(Context context);
}

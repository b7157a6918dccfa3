/*
 * Customisation point that shares a URL from the given context.
 */
package com.zalnotra.msg.ui.open;

import android.content.Context;

public interface IShareCustomer extends IMessageCustomer {

    void share(Context context, String url);
}

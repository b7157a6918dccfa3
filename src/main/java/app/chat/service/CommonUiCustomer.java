/*
 * Supplies the chat UI's common view hooks: createImageView builds a new UrlImageView from the
 * given context, attributes and style, and notification-click intents are accepted without being
 * read or changed.
 */
package app.chat.service;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.zalnotra.msg.ui.open.ICommonUICustomer;
import com.zalnotra.msg.ui.view.viewwraper.UrlImageView;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.IUrlImageView;

public class CommonUiCustomer implements ICommonUICustomer {
    @Override
    public IUrlImageView createImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        return new UrlImageView(context, attributeSet, defStyleAttr);
    }

    @Override
    public void handleNotificationClickParams(Intent intent) {
        //不需要处理
    }
}

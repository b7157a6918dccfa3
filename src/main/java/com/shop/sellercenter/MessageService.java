/*
 * Registers the app's message service under the route "/app/message". On init, it installs a UI
 * customer whose image views load local files through a URL wrapped by SchemeInfo.wrapFile.
 */
package com.shop.sellercenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.global.seller.center.foundation.router.service.im.IMessageService;
import com.zalnotra.msg.ui.open.ICommonUICustomer;
import com.zalnotra.msg.ui.view.viewwraper.UrlImageView;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.IUrlImageView;
import com.taobao.phenix.request.SchemeInfo;

import app.chat.service.CommonUiCustomer;
import app.chat.service.CustomerRegistry;
import com.global.seller.center.business.message.DefaultMessageService;

@Route(path = "/app/message")
public class MessageService extends DefaultMessageService implements IMessageService {

  @Override
  public void init(Context context) {
    // The base initialization runs first, and the customer is registered afterwards.
    super.init(context);
    CustomerRegistry.getInstance().registerCustomer(ICommonUICustomer.class,
        new CommonUiCustomer() {
      @Override
      public IUrlImageView createImageView(Context context, AttributeSet attrs, int defStyle) {
        return new UrlImageView(context, attrs, defStyle) {
          // Only url is used here; mediaId and the placeholder and error drawables are not passed
          // on, and the wrapped URL goes through the normal setImageUrl path.
          @Override
          public void setLocalImageUrl(String mediaId, String url, Drawable placeholder, Drawable error) {
            // phx 本地文件处理前缀
            setImageUrl(SchemeInfo.wrapFile(url));
          }
        };
      }
    });
  }

}

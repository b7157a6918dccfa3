/*
 * Gives the chat screens their resource ids: the panel icons and the settings button background
 * return 0, while both chat sides get the same incoming-bubble drawables and primary text color.
 */
package com.global.seller.center.business.message.app.init;

import com.shop.sellercenter.R;
import com.taobao.message.kit.provider.MsgUIParamsProvider;

/**
 * The app's art for the chat screens; where the app has none (0) the kit uses its own.
 */
public class MsgUIParamsProvider2 implements MsgUIParamsProvider {

    @Override public int getOrderResource() { return 0; }
    @Override public int getProductResource() { return 0; }
    @Override public int getPhotoResource() { return 0; }
    @Override public int getCameraResource() { return 0; }
    @Override public int getChatMoreIcon() { return 0; }
    @Override public int getChatExpressionClickedIcon() { return 0; }
    @Override public int getChatExpressionNormalIcon() { return 0; }
    @Override public int getChatSendIcon() { return 0; }
    @Override public int getLeftBubbleBackgroundResource() { return R.drawable.lzd_im_chatfrom_bg; }
    @Override public int getLeftTextMessageViewTextcolor() { return R.color.color_primary; }
    @Override public int getLeftTextMessageViewBackgroundResource() { return R.drawable.lzd_im_chatfrom_bg_text; }
    /**
     * The right side reuses the left side's drawables and color, so a seller's own messages look
     * the same as the buyer's.
     */
    @Override public int getRightBubbleBackgroundResource() { return R.drawable.lzd_im_chatfrom_bg; }
    @Override public int getRightTextMessageViewTextColor() { return R.color.color_primary; }
    @Override public int getRightTextMessageViewBackgroundResource() { return R.drawable.lzd_im_chatfrom_bg_text; }
    /**
     * isBuyer and size are ignored: every avatar gets the same placeholder shape.
     */
    @Override public int getDefaultAvatarBackgroundResource(boolean isBuyer, int size) { return R.drawable.shape_default_placeholder; }
    @Override public int settingActivityBottomBtnBackground() { return 0; }
}

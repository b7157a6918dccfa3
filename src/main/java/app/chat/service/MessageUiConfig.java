/*
 * Supplies the message flow's look: the typeface comes from FontLoader for the requested style and
 * language, while the background color and both text bubble drawables are read from the app's
 * resources.
 */
package app.chat.service;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.msg.ui.component.messageflow.message.IIMCustomUIConfig;
import com.shop.sellercenter.R;
import com.taobao.message.kit.util.Env;

import app.chat.font.FontLoader;

public class MessageUiConfig implements IIMCustomUIConfig
{

    @Override
    public Typeface getCurrentTypeface(@NonNull Context mContext, int style, @Nullable String language) {
        return FontLoader.getTypeface(mContext,style,language);
    }

    /**
     * The context argument is ignored here and in the drawable getters below; values are looked up
     * through the application's resources.
     */
    @Override
    public int getmImDetailBackgroundColor(Context context) {
        return Env.getApplication().getResources().getColor(R.color.im_detail_message_flow_background);
    }

    @Override
    public Drawable getmImReciverTextBubbleDrawable(Context context) {
        return  Env.getApplication().getResources().getDrawable(R.drawable.chatto_bg);
    }

    @Override
    public Drawable getmImSenderTextBubbleDrawable(Context context) {
        return Env.getApplication().getResources().getDrawable(R.drawable.chatfrom_bg_text);
    }
}

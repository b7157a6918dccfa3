package com.zalnotra.msg.ui.component.messageflow.message;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.msg.ui.open.IMessageCustomer;

/**
 * 提供 IM 自定义 UI 需要实现的接口
 *
 */
public interface IIMCustomUIConfig extends IMessageCustomer {
    /**
     * 返回自定义聊天背景颜色
     * @param context 使用的 context
     * @return 自定义的背景颜色
     */
    int getmImDetailBackgroundColor(Context context);

    /**
     * 获取消息对端气泡背景样式
     * @param context 使用的 context
     * @return 气泡背景样式
     */
    Drawable getmImReciverTextBubbleDrawable(Context context);

    /**
     * 获取发送方气泡背景样式
     * @param context 使用的 context
     * @return 气泡背景样式
     */
    Drawable getmImSenderTextBubbleDrawable(Context context);

    /**
     * 获取自定义 typeface
     * @param context 使用的 context
     * @param style 字体样式；字体粗体，需在 style 添加 Typeface.BOLD；字体斜体，需在 style 添加 Typeface.ITALIC
     * @param familyname 字体集
     * @return Typeface
     */
    Typeface getCurrentTypeface(@NonNull Context context, int style, @Nullable String familyname);
}

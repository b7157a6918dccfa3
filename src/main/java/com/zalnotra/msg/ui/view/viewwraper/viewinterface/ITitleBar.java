/*
 * Declares the title bar operations the message screens call. These cover the title's text, color
 * and tap action, and a back action with its drawable, listener and visibility. They also cover
 * one right action set as text or drawable with its listener, and a switch to immersive padding.
 */
package com.zalnotra.msg.ui.view.viewwraper.viewinterface;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The title bar of the message screens, made by the registered ITitleBarCustomer.
 */
public interface ITitleBar {

    void setTitle(String title);

    void setTitleTextColor(int textColor);

    void setTitleActionListener(View.OnClickListener onClickListener);

    void setBackActionDrawable(Drawable drawable);

    void setBackActionListener(View.OnClickListener onClickListener);

    void setBackActionVisible(boolean visible);

    void setRightActionValueAndListener(String txt, View.OnClickListener onClickListener);

    void setRightActionDrawableAndListener(Drawable drawable, View.OnClickListener onClickListener);

    void setRightActionEnable(boolean enable);

    void useImmersivePadding();
}

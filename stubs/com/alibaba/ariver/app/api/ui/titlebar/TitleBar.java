/*
 * Declares only the title bar calls the app makes; every behavior comes from whichever
 * implementation is supplied.
 */
package com.alibaba.ariver.app.api.ui.titlebar;

import android.graphics.Bitmap;
import android.view.View;
import com.alibaba.ariver.app.api.Page;

/** Stand-in for the mini-app container kernel (ariver) SDK: TitleBar, with what the app calls. */
public interface TitleBar {
    void attachPage(Page page);
    View getContent();
    View getDivider();
    Bitmap getImgTitle();
    String getSubTitle();
    String getTitle();
    int getTitleColor();
    String getTransparentTitle();
    void onDestroy();
    void setDivider(View view);
    void setTitle(String string, String string2, String string3, String string4, boolean flag);
    void setTitleColor(int value, boolean flag, boolean flag2);
    void setTransparentTitle(String string);
    void showBackButton(boolean flag);
    void showOptionMenu(boolean flag);
    void showTitleLoading(boolean flag);
}

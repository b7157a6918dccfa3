package com.zalnotra.msg.ui.component.inputpanel;

import android.app.Activity;

public interface InputViewInterface {

    CharSequence getInputText();

    void clearInputText();

    void deleteInputChar();

    void openTranslation();

    void closeTranslation();

    void showSoftInputFromWindow(Activity activity);

    void showLzdMallTheme();
}

package com.zalnotra.msg.ui.component.translationpanel;

import android.view.View;

public interface TranslationViewInterface {

    View getTranslationRootView();

    void hideTranslationPanel(boolean show);
}

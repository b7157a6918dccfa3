package com.taobao.message.kit.util;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.Language;
import com.taobao.message.kit.provider.MultiLanguageProvider;

/**
 * The language the host has chosen; English when it has set no provider.
 */
public class I18NUtil {
    public static Language getCurrentLanguage() {
        MultiLanguageProvider provider = ConfigManager.getInstance().getMultiLanguageProvider();
        Language language = provider != null ? provider.getCurrentLanguage() : null;
        return language != null ? language : Language.EN;
    }
}

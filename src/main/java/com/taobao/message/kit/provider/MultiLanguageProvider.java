package com.taobao.message.kit.provider;

/**
 * localize interface
 */
public interface MultiLanguageProvider {

    /**
     * @param key
     * @param defaultValue
     * @return
     */
    String getString(String key, String defaultValue);

    /**
     * 获取当前的Language
     * @return
     */
    Language getCurrentLanguage();

    /**
     * 获取当前国际化语言code
     * @return
     */
    String getCurLanguageCode();
}

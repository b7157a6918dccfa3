package com.zalnotra.globalconfigs.contract;

/**
 * The i18n service the config manager is handed.
 */
public interface Ii18nService {
}

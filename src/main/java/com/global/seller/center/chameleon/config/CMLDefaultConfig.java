package com.global.seller.center.chameleon.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Preset (built-in) template configuration per domain, set by each business through
 * Chameleon.setPresetTemplateConfiguration.
 */
public class CMLDefaultConfig {
    private static final Map<String, String> DEFAULT_CONFIGS = new ConcurrentHashMap<>();

    public static void setDefaultConfiguration(String domain, String config) {
        if (domain == null) {
            return;
        }
        if (config == null) {
            DEFAULT_CONFIGS.remove(domain);
        } else {
            DEFAULT_CONFIGS.put(domain, config);
        }
    }

    /** The preset of the domain, or "" when none is set. */
    public static String getDefaultConfigOfDomain(String domain) {
        String config = domain == null ? null : DEFAULT_CONFIGS.get(domain);
        return config == null ? "" : config;
    }
}

package com.zalnotra.globalconfigs.contract;

/**
 * Where the default languages and countries come from, each as a JSON object keyed by code.
 */
public interface IConfigSource {
    /**
     * Language code to "tag,subtag".
     */
    String getDefaultLngs();

    /**
     * Country code to "name;currency;domain suffix;currency code;language codes".
     */
    String getDefaultCountries();
}

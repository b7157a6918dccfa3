/*
 * Holds region and language lookups loaded from a DefaultConfigSource, plus an i18n service
 * supplied from outside. getInstance returns the lazily created Holder singleton. Its constructor
 * runs init, which builds the stores and loads the default languages and countries.
 */
package app.config;

import app.locale.LocaleTag;
import app.locale.RegionInfo;

import bean.info.BeanInfoRegistry;
import bean.info.BeanInfoStore;

import com.zalnotra.globalconfigs.contract.IConfigSource;
import com.zalnotra.globalconfigs.contract.Ii18nService;

import defaults.DefaultConfigSource;

public class ConfigManager2 {

    public static final class Holder {
        public static final ConfigManager2 INSTANCE = new ConfigManager2();
    }

    public static ConfigManager2 getInstance(){
        return Holder.INSTANCE;
    }

    public ConfigManager2(){
        init();
    }


    public BeanInfoStore beanInfoStore;
    public BeanInfoRegistry beanInfoRegistry;
    public Ii18nService i18nService;
    public IConfigSource configSource;

    public RegionInfo getCountry(String key){
        return beanInfoStore.getBean(key);
    }

    public LocaleTag getLanguage(String key){
        return beanInfoRegistry.getBean(key);
    }

    public boolean initialized = false;
    /**
     * Each call replaces both stores with new ones filled from a new DefaultConfigSource.
     */
    public final void init() {
        if(! initialized) {
            initialized = true;
        }

        beanInfoStore = new BeanInfoStore();
        beanInfoRegistry = new BeanInfoRegistry();
        configSource = new DefaultConfigSource();

        beanInfoRegistry.loadBeans(configSource.getDefaultLngs());
        beanInfoStore.loadBeans(configSource.getDefaultCountries());

    }

    /**
     * i18nService stays null until this is called; init does not set it.
     */
    public void setI18nService(Ii18nService i18nService) {
        this.i18nService = i18nService;
    }
}

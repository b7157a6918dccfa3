/*
 * Contract for storing and reading config records, which are located by type, category, key,
 * sub-key and version. getConfig comes in two forms: a blocking one that returns the ConfigModel,
 * and one that hands the model to a GetResultListener.
 */
package com.taobao.message.ripple.datasource;

import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.orm_common.model.ConfigModel;

public interface ConfigDatasource {
    /**
     * add config
     * result: success or failure
     */
    public boolean addConfig(ConfigModel conficmodel);

    /**
     * update config
     */
    public boolean updateConfig(ConfigModel model);

    /**
     * get config
     */
    public ConfigModel getConfig(String configType, String category, String key, String subKey, int version);

    public void getConfig(final String configType,final String category,final String key,final String subKey,final int version,
                          final GetResultListener<ConfigModel,Object> listener);
}

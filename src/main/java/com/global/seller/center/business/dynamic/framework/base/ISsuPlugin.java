/*
 * Plugin widget contract that receives its whole configuration as one SsuPluginEntity.
 */
package com.global.seller.center.business.dynamic.framework.base;

/**
 * @Description: Plugin 统一数据接口
 */

public interface ISsuPlugin extends IWidget {

    void setPluginData(SsuPluginEntity data);

}

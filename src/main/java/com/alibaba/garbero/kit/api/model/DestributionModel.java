/*
 * Extends the basic attribution data with distribution scene, order, content and mini business
 * fields, plus two flags that start false and record whether checking and UT parameter retrieval
 * are done.
 */
package com.alibaba.garbero.kit.api.model;

public class DestributionModel extends BasicBusinessModel {
    /**
     * 分销归因相关参数
     */
    public String businessScenceId;         //业务场景id
    public String contentId;               //内容id
    public Long   distributionSceneId;     //分销场景id
    public Long   distributionOrderId;     //分销订单id
    public String miniBusinessId;
    public String miniBusinessInfo;
    public boolean hasChecked      = false; //是否已经检测过
    public boolean hasGetUTParams = false; //是否已获取ut参数
}

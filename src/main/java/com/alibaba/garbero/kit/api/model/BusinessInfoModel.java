/*
 * Adds a charge type and an owner ID to the basic attribution data.
 */
package com.alibaba.garbero.kit.api.model;

public class BusinessInfoModel extends BasicBusinessModel{
    public String chargeType;    //计费类型
    public String ownerId;       //归属者ID

}

/*
 * Plain data holder that fastjson fills from the key data model: a list of daily metric entries,
 * plus campaign fields that KeyDataV2Widget shows only when existCampaign is true.
 */
package com.global.seller.center.home.widgets.keyDataV2;

import com.global.seller.center.home.widgets.key_data.KeyDataEntity;

import java.io.Serializable;
import java.util.List;

public class KeyDataV2Entity implements Serializable {

    public List<KeyDataEntity> dailyMetricList;                 // 每日指标数据
    public boolean existCampaign;                               // 是否有大促指标数据
    public String backgroundImageUrl;                           // 背景底图

    public String dailyTitle;                                   // 每日指标Title

    public String campaignTitle;                                // 大促指标Title
    public String campaignStartTime;                            // 大促指标开始时间
    public String campaignEndTime;                              // 大促指标结束时间
    public String campaignStatusLabel;                          // 大促指标状态label
    /**
     * The widget compares this with "teasing" to pick the teasing background; any other value gets
     * the ongoing one.
     */
    public String campaignStatus;                               // 大促指标状态
    public String campaignMetricTitle;                          // 大促指标描述
    /**
     * Kept as text; the widget shows "0" when it is empty or is the literal "null".
     */
    public String campaignMetricValue;                          // 大促指标数值
    public String campaignMetricSymbol;                         // 大促指标货币符号
    public String campaignMetricDetailUrl;                      // 跳转地址

}

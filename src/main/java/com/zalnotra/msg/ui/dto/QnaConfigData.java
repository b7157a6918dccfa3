/*
 * Bundles guideline rows, abuse-report reasons and tab definitions for the question screens. The
 * fragment caches a received instance through AccountContext and then reads only the tabs from it.
 * Any getter returns null if its list was never set; the fragment treats null or empty tabs as no
 * change.
 */
package com.zalnotra.msg.ui.dto;

import com.zalnotra.msg.ui.view.common.SmallTabView;

import java.io.Serializable;
import java.util.List;

public class QnaConfigData implements Serializable {
    private List<GuideLineDto> guideline;
    private List<QaReportItemDto> reportAbuseReasons;
    private List<SmallTabView.SmallTabDto> tabs;


    public List<GuideLineDto> getGuideline() {
        return guideline;
    }

    public List<QaReportItemDto> getReportAbuseReasons() {
        return reportAbuseReasons;
    }

    public List<SmallTabView.SmallTabDto> getTabs() {
        return tabs;
    }

    public void setGuideline(List<GuideLineDto> guideline) {
        this.guideline = guideline;
    }

    public void setReportAbuseReasons(List<QaReportItemDto> reportAbuseReasons) {
        this.reportAbuseReasons = reportAbuseReasons;
    }

    public void setTabs(List<SmallTabView.SmallTabDto> tabs) {
        this.tabs = tabs;
    }
}

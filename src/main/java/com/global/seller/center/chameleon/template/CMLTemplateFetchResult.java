package com.global.seller.center.chameleon.template;

import com.global.seller.center.chameleon.CMLTemplateStatus;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

/**
 * Outcome of looking a template up in the engine: its status, the item found and how long
 * the lookup took (nanoseconds).
 */
public class CMLTemplateFetchResult {
    public CMLTemplateStatus status;
    public DXTemplateItem item;
    public long durationSteadyTime;

    public CMLTemplateFetchResult(CMLTemplateStatus status, DXTemplateItem item) {
        this(status, item, 0L);
    }

    public CMLTemplateFetchResult(CMLTemplateStatus status, DXTemplateItem item, long durationSteadyTime) {
        this.status = status;
        this.item = item;
        this.durationSteadyTime = durationSteadyTime;
    }
}

package com.global.seller.center.chameleon.orange;

import com.global.seller.center.chameleon.CMLTemplate;
import com.global.seller.center.chameleon.CMLTemplateFetchStatus;

/**
 * The template the configuration allows (may be null) and why.
 */
public class CMLQueryOrangeTemplateResult {
    public CMLTemplateFetchStatus fetchStatus;
    public CMLTemplate template;

    public CMLQueryOrangeTemplateResult(CMLTemplateFetchStatus fetchStatus, CMLTemplate template) {
        this.fetchStatus = fetchStatus;
        this.template = template;
    }
}

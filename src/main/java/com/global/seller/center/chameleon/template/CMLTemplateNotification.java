/*
 * Collects a download's outcome in three lists that are created once and never reassigned, so
 * callers fill and read them in place. toString prints both template lists in full but only the
 * count of update requests.
 */
package com.global.seller.center.chameleon.template;

import com.global.seller.center.chameleon.CMLTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * What a template download reports: templates finished, failed, and update requests.
 */
public class CMLTemplateNotification {
    public final List<CMLTemplate> finishedTemplateList = new ArrayList<>();
    public final List<CMLTemplate> failedTemplateList = new ArrayList<>();
    public final List<CMLTemplateUpdateRequest> updateRequestList = new ArrayList<>();

    @Override
    public String toString() {
        return "CMLTemplateNotification{finished=" + finishedTemplateList
                + ", failed=" + failedTemplateList
                + ", updates=" + updateRequestList.size() + "}";
    }
}

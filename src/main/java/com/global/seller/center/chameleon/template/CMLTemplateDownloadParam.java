/*
 * Bundles the engine, the templates to fetch and an optional listener for one download request,
 * with a readiness check.
 */
package com.global.seller.center.chameleon.template;

import com.global.seller.center.chameleon.CMLTemplate;
import com.global.seller.center.chameleon.utils.CMLUtil;
import com.taobao.android.dinamicx.n0_2;

import java.util.ArrayList;
import java.util.List;

public class CMLTemplateDownloadParam {
    public n0_2 dxEngine;
    public List<CMLTemplate> templateList = new ArrayList<>();
    public CMLTemplateNotificationListener listener;

    /**
     * Ready needs a non-null dxEngine and a non-empty templateList; listener may be null, and null
     * entries in the list pass.
     */
    public boolean isValid() {
        if (dxEngine == null) {
            return false;
        }
        if (CMLUtil.isCollectionEmpty(templateList)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "CMLTemplateDownloadParam{" +
                "dxEngine=" + dxEngine +
                ", templateList=" + templateList +
                ", listener=" + listener +
                '}';
    }
}

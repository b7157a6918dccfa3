package com.global.seller.center.chameleon.orange;

import android.text.TextUtils;

import com.global.seller.center.chameleon.CMLTemplate;
import com.global.seller.center.chameleon.CMLTemplateFetchStatus;
import com.global.seller.center.chameleon.utils.CMLPermissionChecker;

/**
 * A configuration item with its release conditions: the lowest app version and the grey policy.
 */
public class CMLZalvoVexItem extends CMLOrangeTemplateConfig {
    public String minAppVersion;
    public CMLOrangeGreyPolicy greyPolicy;

    /**
     * The template when the app version and the grey policy allow it; otherwise a null template
     * with the reason.
     */
    public CMLQueryOrangeTemplateResult getAvailableTemplate() {
        if (!TextUtils.isEmpty(minAppVersion) && !CMLPermissionChecker.isAppVersionAllowed(minAppVersion)) {
            return new CMLQueryOrangeTemplateResult(CMLTemplateFetchStatus.APP_VERSION_INVALID, null);
        }
        if (greyPolicy != null && !greyPolicy.isRatioAllowed()) {
            return new CMLQueryOrangeTemplateResult(CMLTemplateFetchStatus.GREY_POLICY_INVALID, null);
        }
        CMLTemplate template = toCMLTemplate();
        return new CMLQueryOrangeTemplateResult(CMLTemplateFetchStatus.NORMAL_TEMPLATE, template);
    }
}

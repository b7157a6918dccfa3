/*
 * Builds a document-upload section of the onboarding form from a UIGroup. init scans the section
 * once to stamp group ids and collect flags, may append a nationality entity, and then uses the
 * flags to style the header. The header can get a red star when a document entity is required, and
 * an optional label in one narrow case. UIManager builds the child views last, so they include any
 * appended entity.
 */
package com.global.seller.center.onboarding.views;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.onboarding.api.bean.UIEntity;
import com.global.seller.center.onboarding.beans.UIGroup;
import com.global.seller.center.onboarding.utils.NationalityOptions;
import com.shop.sellercenter.R;

import app.locale2.CountryLocale;

public class DocumentLayout extends FrameLayout {

    private Context mContext;
    private UIGroup mDocumentGroup;
    private TextView mTvHeader;
    private View mTvHeaderInfo;
    private TextView mTvOptionalView;
    private LinearLayout mLlytContent;

    public DocumentLayout(@NonNull Context context, UIGroup documentGroup) {
        super(context);
        mContext = context;
        this.mDocumentGroup = documentGroup;
        init();
    }

    private void init() {
        FrameLayout.inflate(mContext, R.layout.layout_document, this);
        mTvHeader = findViewById(R.id.tv_header);
        mTvHeaderInfo = findViewById(R.id.tv_header_info);
        mLlytContent = findViewById(R.id.llyt_content);
        mTvOptionalView = (TextView) findViewById(R.id.tv_optional);
        String groupName = mDocumentGroup.groupName;
        boolean hasCoKTP = false;
        boolean hasIDCard = false;
        boolean require = false;
        boolean hasPassport = false;
        // One pass gathers four flags. require comes from any required IdDocument, BizDocument or
        // SingleIdDocument entity, and hasCoKTP from a BizDocument when the locale is Indonesia.
        // hasPassport comes from any value equal to Passport ignoring case, and hasIDCard from an
        // entity named individual_identification_type.
        for (UIEntity option : mDocumentGroup.section) {
            option.groupId = mDocumentGroup.groupName.hashCode();
            if ("IdDocument".equals(option.uiType) || "BizDocument".equals(option.uiType) || "SingleIdDocument".equals(option.uiType)) {
                if (option.require) {
                    require = true;
                }
            }
            if ("BizDocument".equals(option.uiType)) {
                if (CountryLocale.isIndonesia()) {
                    hasCoKTP = true;
                }
            }
            if ("Passport".equalsIgnoreCase(option.value)) {
                hasPassport = true;
            }
            if ("individual_identification_type".equals(option.name)) {
                hasIDCard = true;
            }
        }

        if(hasIDCard && NationalityOptions.isEnabled()){
            UIEntity entity = NationalityOptions.createEntity(hasPassport);
            // Appended to the group's own section list, so the entity stays in the UIGroup and is
            // rendered by buildViews below.
            mDocumentGroup.section.add(entity);
        }

        if (require) {
            // The star is HTML and only turns red because the header text passes through
            // Html.fromHtml below.
            String star = "<font color='#FF0000'>*</font>";
            groupName = star + groupName;
        }
        // The label shows only when nothing is required and hasCoKTP is set. Example: in
        // Indonesia, a group whose BizDocument is not required shows the label, and any required
        // document hides it.
        mTvOptionalView.setVisibility((require || !hasCoKTP) ? GONE : View.VISIBLE);
        String optional = '(' + getResources().getString(R.string.global_onboarding_optional) + ')';
        mTvOptionalView.setText(optional);

        mTvHeader.setText(Html.fromHtml(groupName));

        mTvHeaderInfo.setVisibility(TextUtils.isEmpty(mDocumentGroup.groupDesc) ? GONE : VISIBLE);
        mTvHeaderInfo.setOnClickListener(v -> {
            // The dialog gets the plain group name, without the star prefix.
            UIManager.showHtmlDialog(mContext, mDocumentGroup.groupName, mDocumentGroup.groupDesc);
        });

        UIManager.buildViews(mContext, mDocumentGroup.section, mLlytContent);
    }
}

/*
 * A LinearLayout that edits one license qualification entry, at position mIndex, inside a JSON
 * array string held in a PropertyMember's value. initData splits that entry into license type,
 * license code and document sub-members through ProductHelper.getLicenseMembers and fills the
 * matching sections. The child views are looked up in onFinishInflate, so inflation must happen
 * before any other call. saveData merges the stored entry with what the user entered and writes
 * the whole array back. Document picks go out through Contract.pickDocument with an encoded
 * request code, and the host sends results back through pickLicenseDone.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.toast.DensityUtil;
import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.addproduct.UIValueHelper;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.sc.lazada.addproduct.util.ProductHelper;
import com.shop.sellercenter.R;

import product.input.ImageFileUtils;
import product.input.TextFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class QualificationLayout extends LinearLayout {

    private ErrorLinearLayout mDocMainLayout;
    /**
     * Position of this entry in the parent JSON array; it is also packed into document-pick
     * request codes so results can be routed back.
     */
    private int mIndex;
    private LinearLayout mDocLinkLayout;
    private CommonPropertyTitleLayout mLicenseCodeLayout;
    private CommonPropertyTitleDescriptionLayout mLicenseTypeLayout;

    @Nullable
    private PropertyMember mMember;
    @Nullable
    private PropertyMember mLicenseTypeMember;
    @Nullable
    private PropertyMember mLicenseCodeMember;
    @Nullable
    private PropertyMember mLicenseDocMember;
    /**
     * Host callbacks, handed to every document slot and used to start document picking.
     */
    private Contract mContract;

    private TextView mDocumentTitle;
    private TextView mDocumentDesc;

    public QualificationLayout(Context context) {
        super(context);
    }

    public QualificationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QualificationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing unless the layout is currently shown, so a hidden layout keeps its views and
     * sub-members.
     */
    public void clearView() {
        if (!isShown()) {
            return;
        }
        setVisibility(GONE);
        mDocMainLayout.setVisibility(GONE);
        mDocLinkLayout.removeAllViews();
        mLicenseTypeLayout.setVisibility(GONE);
        mLicenseCodeLayout.setVisibility(GONE);

        mLicenseCodeLayout.setContent(null);
        mLicenseCodeLayout.clearErrorMessage();

        mLicenseTypeMember = null;
        mLicenseCodeMember = null;
        mLicenseDocMember = null;
    }

    /**
     * A layout that is not shown always reports true, so it never blocks validation. Both checks
     * always run, so both error messages can appear together.
     */
    public boolean hasSelected() {
        if (!isShown()) {
            return true;
        }

        boolean isSelected = true;
        if (!mLicenseCodeLayout.hasSelected()) {
            mLicenseCodeLayout.showErrorMessage();
            isSelected = false;
        }

        // The document check applies only when the document section is visible. hasLicenseDocument
        // also passes when documents are optional.
        if (mDocMainLayout.isShown() && !hasLicenseDocument()) {
            mDocMainLayout.showErrorMessage();
            isSelected = false;
        }
        return isSelected;
    }

    public void showErrorMessage() {
        if (!isShown()) {
            return;
        }

        if (!mLicenseCodeLayout.hasSelected()) {
            mLicenseCodeLayout.showErrorMessage();
        }

        if (mDocMainLayout.isShown() && !hasLicenseDocument()) {
            mDocMainLayout.showErrorMessage();
        }
    }

    /**
     * Rebuilds this entry from the stored array, then from the visible views, and replaces or
     * appends it in the array. If value fails to parse, a new array holding only this entry
     * replaces the whole previous value.
     */
    public void saveData() {
        if (!isShown() || mMember == null) {
            return;
        }

        JSONArray documentArray = null;
        JSONObject licenseMember = null;
        String value = mMember.value;
        if (!TextUtils.isEmpty(value)) {
            try {
                documentArray = JSON.parseArray(value);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Stored licenseCode and licenseDocLinks are first copied into the sub-members, before
            // the visible views overwrite them below.
            if (documentArray != null && mIndex < documentArray.size()) {
                licenseMember = documentArray.getJSONObject(mIndex);
                if (licenseMember != null) {
                    String licenseCode = licenseMember.getString("licenseCode");
                    if (!TextUtils.isEmpty(licenseCode) && mLicenseCodeMember != null) {
                        mLicenseCodeMember.value = licenseCode;
                    }

                    JSONArray licenseDocArray = licenseMember.getJSONArray("licenseDocLinks");
                    if (licenseDocArray != null && mLicenseDocMember != null) {
                        mLicenseDocMember.value = licenseDocArray.toJSONString();
                    }
                }
            }
        }

        // With no stored entry, a fresh object is built from the views alone.
        if (licenseMember == null) {
            licenseMember = new JSONObject();
        }
        // The tag is the license type member set in initDocTypeLayout. Its value is written as is,
        // since this layout offers no input for it.
        if (mLicenseTypeLayout != null && mLicenseTypeLayout.isShown()) {
            Object viewTag = mLicenseTypeLayout.getTag();
            if (viewTag instanceof PropertyMember) {
                PropertyMember chooseLicenseMember = (PropertyMember) viewTag;
                licenseMember.put("licenseType", chooseLicenseMember.value);
            }
        }

        if (mLicenseCodeLayout != null && mLicenseCodeLayout.isShown()) {
            Object viewTag = mLicenseCodeLayout.getTag();
            if (viewTag instanceof PropertyMember) {
                PropertyMember chooseLicenseMember = (PropertyMember) viewTag;
                String licenseCode = mLicenseCodeLayout.getContent();
                chooseLicenseMember.value = licenseCode;
                licenseMember.put("licenseCode", licenseCode);
            }
        }

        if (mDocMainLayout != null && mDocMainLayout.isShown()) {
            Object viewTag = mDocMainLayout.getTag();
            if (viewTag instanceof PropertyMember) {
                PropertyMember chooseLicenseMember = (PropertyMember) viewTag;
                List<PropertyOptions> licenseDocArray = getLicenseDocument();
                // getLicenseDocument returns null when no slot holds a document, so the member
                // value becomes null in that case.
                chooseLicenseMember.value = licenseDocArray != null ? JSON.toJSONString(licenseDocArray) : null;
                Object licenseDocValue = UIValueHelper.parseValue(UIValueHelper.getValueType(chooseLicenseMember), chooseLicenseMember.value);
                licenseMember.put("licenseDocLinks", licenseDocValue);
            }
        }

        if (documentArray == null) {
            documentArray = new JSONArray();
        }

        // Example: with two stored entries, mIndex 1 replaces the second entry. mIndex 1 or higher
        // on an empty or unparsable array appends at position 0.
        if (mIndex < documentArray.size()) {
            documentArray.set(mIndex, licenseMember);
        } else {
            documentArray.add(licenseMember);
        }
        this.mMember.value = documentArray.toJSONString();
    }

    /**
     * A null member is ignored and the earlier state is kept. The returned array is read at
     * positions 0 (type), 1 (code) and 2 (documents), and any of these may be null.
     */
    public void initData(Contract contract, PropertyMember member, int index) {
        if (member == null) {
            return;
        }

        this.mContract = contract;
        this.mMember = member;
        this.mIndex = index;
        PropertyMember[] licenseModules = ProductHelper.getLicenseMembers(member, index);
        mLicenseTypeMember = licenseModules[0];
        mLicenseCodeMember = licenseModules[1];
        mLicenseDocMember = licenseModules[2];

        initDocTypeLayout();
        initDocCodeLayout();
        initDocLinksLayout();
    }

    /**
     * Implemented by the host screen. pickDocument receives a request code that pickLicenseDone
     * decodes later.
     */
    public interface Contract {

        void pickDocument(int requestCode, List<String> mimeTypes);

        void hideLoading();

        void showLoading();
    }

    /**
     * Every other method dereferences these views, so the inflated XML must contain all six ids.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        mLicenseTypeLayout = findViewById(R.id.vw_license_type);
        mLicenseCodeLayout = findViewById(R.id.vw_license_code);

        mDocumentTitle = findViewById(R.id.tv_doc_title);
        mDocumentDesc = findViewById(R.id.tv_doc_tips);
        mDocMainLayout = findViewById(R.id.vw_doc_layout);
        mDocLinkLayout = findViewById(R.id.vw_doc_links);
    }

    /**
     * Hides the section when there is no document member or maxItems is not positive. Otherwise it
     * adds exactly maxItems slots to mDocLinkLayout.
     */
    private void initDocLinksLayout() {
        if (mLicenseDocMember == null || mLicenseDocMember.maxItems <= 0) {
            mDocMainLayout.setVisibility(GONE);
            return;
        }

        mDocMainLayout.setVisibility(VISIBLE);
        mDocMainLayout.setTag(mLicenseDocMember);
        initDocumentTitle(mLicenseDocMember);

        List<PropertyOptions> dataList = (List<PropertyOptions>) UIValueHelper.getTypedMemberValue(mLicenseDocMember, true);
        // Example: with maxItems 3 and one stored document, slot 0 shows that document and slots 1
        // and 2 are bound with null as empty slots.
        for (int i = 0; i < mLicenseDocMember.maxItems; i++) {
            DocumentItemLayout view = (DocumentItemLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_document_layout, null);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = DensityUtil.dp2px(getContext(), 10);
            mDocLinkLayout.addView(view, layoutParams);

            PropertyOptions docOptions = null;
            if (dataList != null && i < dataList.size()) {
                docOptions = dataList.get(i);
            }
            view.bindData(mContract, docOptions, i);
            view.setDocumentListener(new DocumentItemLayout.DocumentListener() {
                @Override
                public boolean isMatchRule(long length) {
                    PropertyMember.Rule rule = null;
                    if (mLicenseDocMember.rule instanceof JSONObject) {
                        try {
                            rule = ((JSONObject) mLicenseDocMember.rule).toJavaObject(PropertyMember.Rule.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (rule != null && rule.maxSize > 0 && (length <= rule.minSize || length >= rule.maxSize)) {
                        String sizeStr = Formatter.formatFileSize(getContext(), rule.maxSize);
                        ToastUtils2.showToast(getContext(), R.string.lazada_addproduct_doc_size_limit, sizeStr);
                        return false;
                    }
                    return true;
                }

                @Override
                public void pickDocument(int i) {
                    mDocMainLayout.clearErrorMessage();
                    PropertyMember.Rule rule = null;
                    if (mLicenseDocMember.rule instanceof JSONObject) {
                        try {
                            rule = ((JSONObject) mLicenseDocMember.rule).toJavaObject(PropertyMember.Rule.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (rule != null && rule.accept != null) {
                        List<String> mimeTypes = ImageFileUtils.getMimeTypes(rule.accept);
                        if (mimeTypes != null && !mimeTypes.isEmpty()) {
                            // the layout index (plus one) is carried above bit 10 of the request code
                            i = (mIndex + 1) << 10 | i;
                            // Example: mIndex 0 and slot 2 give (1 << 10) | 2 = 1026. mIndex 3 and
                            // slot 1 give 4097. Slot numbers must stay below 1024 so they do not
                            // reach the index bits.
                            mContract.pickDocument(i, mimeTypes);
                        }
                    }
                }
            });
        }
    }

    /**
     * The label gets the required marker when the member is required. The tip is the first string
     * of the "top" array in the info JSON. A parse failure is only printed, and the earlier texts
     * stay.
     */
    private void initDocumentTitle(PropertyMember member) {
        if (member == null) {
            return;
        }

        if (!TextUtils.isEmpty(member.label)) {
            String label = member.label;
            mDocumentTitle.setText(member.required ? TextFormatUtils.toRequiredLabel(label) : label);
        }

        if (!TextUtils.isEmpty(member.info)) {
            try {
                JSONObject infoObjects = JSON.parseObject(member.info);
                if (infoObjects != null) {
                    JSONArray topArray = infoObjects.getJSONArray("top");
                    if (topArray != null && !topArray.isEmpty()) {
                        String tips = topArray.getString(0);
                        mDocumentDesc.setText(tips);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The tag lets saveData find the member to update. The field starts with the stored value and
     * is limited to the member's maxLength.
     */
    private void initDocCodeLayout() {
        if (mLicenseCodeMember != null) {
            mLicenseCodeLayout.setVisibility(VISIBLE);
            mLicenseCodeLayout.setRequired(mLicenseCodeMember.required);
            mLicenseCodeLayout.setMaxLength(mLicenseCodeMember.maxLength);
            mLicenseCodeLayout.setTag(mLicenseCodeMember);
            mLicenseCodeLayout.setContent(mLicenseCodeMember.value);
        } else {
            mLicenseCodeLayout.setVisibility(GONE);
        }
    }

    /**
     * The content shows the first "top" tip from the info JSON, rendered as HTML. An empty tip is
     * passed through unchanged.
     */
    private void initDocTypeLayout() {
        if (mLicenseTypeMember != null) {
            mLicenseTypeLayout.setVisibility(VISIBLE);
            mLicenseTypeLayout.setTag(mLicenseTypeMember);
            mLicenseTypeLayout.setDividerVisibility(true);
            mLicenseTypeLayout.setTitle(mLicenseTypeMember.label);
            if (!TextUtils.isEmpty(mLicenseTypeMember.info)) {
                JSONObject infoObject = null;
                try {
                    infoObject = JSON.parseObject(mLicenseTypeMember.info);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (infoObject != null) {
                    JSONArray jsonArray = infoObject.getJSONArray("top");
                    if (jsonArray != null && jsonArray.size() > 0) {
                        String tips = jsonArray.getString(0);
                        CharSequence value = TextUtils.isEmpty(tips) ? tips : Html.fromHtml(tips);
                        mLicenseTypeLayout.setContent(value);
                    }
                }
            }
        } else {
            mLicenseTypeLayout.setVisibility(GONE);
        }
    }

    public void pickLicenseDone(int requestCode, Intent data) {
        // Results belonging to another entry are ignored. Example: 1026 >> 10 is 1, and 1 - 1 = 0,
        // so only the layout with mIndex 0 handles it.
        if ((requestCode >> 10) - 1 != mIndex) {
            return;
        }

        int index = mIndex + 1;
        // Strips this layout's index bits to recover the slot number. Example: 1026 & ~(1 << 10) =
        // 2. This works because the high bits equal exactly (mIndex + 1) << 10.
        requestCode = requestCode & (~(index << 10));

        int childCount = mDocLinkLayout.getChildCount();
        // Every slot is asked, and each one that reports a match for the slot number receives the
        // result.
        for (int i = 0; i < childCount; i++) {
            DocumentItemLayout itemLayout = (DocumentItemLayout) mDocLinkLayout.getChildAt(i);
            if (itemLayout.matchPickRequest(requestCode)) {
                itemLayout.pickLicenseDone(data);
            }
        }
    }

    /**
     * Collects the documents of filled slots in slot order and skips empty ones. It returns null
     * rather than an empty list when no slot is filled.
     */
    private List<PropertyOptions> getLicenseDocument() {
        int childCount = mDocLinkLayout.getChildCount();
        List<PropertyOptions> dataList = null;
        for (int i = 0; i < childCount; i++) {
            DocumentItemLayout itemLayout = (DocumentItemLayout) mDocLinkLayout.getChildAt(i);
            PropertyOptions options = itemLayout.getPropertyOptions();
            if (options != null) {
                if (dataList == null) {
                    dataList = new ArrayList<>();
                }
                dataList.add(options);
            }
        }
        return dataList;
    }

    private boolean hasLicenseDocument() {
        // When the document member is optional, this check always passes. When the member is null,
        // the result depends only on whether any slot holds a document.
        if (this.mLicenseDocMember != null && !this.mLicenseDocMember.required) {
            return true;
        }

        List<PropertyOptions> dataList = getLicenseDocument();
        return dataList != null && !dataList.isEmpty();
    }

}

/*
 * Shows one onboarding document step. The fragment reads a GlobalBean, a DocumentTab, a seller
 * type, a step index and a single-task flag from its arguments. refreshView then builds one
 * DocumentLayout per group of the tab, an optional status banner and, on the first step only, an
 * individual/corporate seller-type picker. getFilledEntities, getFormData and validateForm read
 * the UIEntity objects of the tab group by group. Choosing the other seller type asks for
 * confirmation, then passes the type code to the hosting Context through SellerTypeChooseListener.
 */
package com.global.seller.center.onboarding.adddocument;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.toast.ToastUtils2;
import com.global.seller.center.globalui.base.AbsBaseFragment;
import com.global.seller.center.onboarding.api.bean.UIEntity;
import com.global.seller.center.onboarding.beans.DocumentTab;
import com.global.seller.center.onboarding.beans.GlobalBean;
import com.global.seller.center.onboarding.beans.UIGroup;
import com.global.seller.center.onboarding.views.CommonAlertDialog;
import com.global.seller.center.onboarding.views.DocumentLayout;
import com.global.seller.center.onboarding.views.IndexLayout;
import com.global.seller.center.onboarding.views.StatusView;
import com.global.seller.center.onboarding.views.UIInterface;
import com.global.seller.center.onboarding.views.UITextView;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import tracking.AnalyticsTracker;

/**
 * Add Document Fragment.
 */
public class AddDocumentFragment extends AbsBaseFragment {
    /**
     * Containers filled by refreshView: contentLayout holds the group layouts, and
     * sellerTypeLayout holds the type picker, whose visibility also decides whether getFormData
     * adds applySellerType.
     */
    public LinearLayout contentLayout, sellerTypeLayout;
    /**
     * The two picker options; their selected state is what records the chosen seller type, there
     * is no separate field for it.
     */
    public ImageView individualView, corporateView;
    public DocumentTab documentTab;
    public IndexLayout indexLayout;
    public StatusView statusView;
    public GlobalBean globalBean;
    /**
     * Seller type from the arguments; when empty, refreshView falls back to
     * globalBean.isCorporate() to preselect an option.
     */
    public String sellerType;
    /**
     * Step position; only step 0 may show the seller-type picker, and the value is also handed to
     * the index header.
     */
    public int index;
    /**
     * When true, the step index header is hidden.
     */
    public boolean singleTask;
    /**
     * Set only when the attached Context implements the interface; otherwise confirming a type
     * change does nothing.
     */
    public SellerTypeChooseListener chooseListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof SellerTypeChooseListener) {
            chooseListener = (SellerTypeChooseListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Views are looked up before the arguments are read because refreshView below writes to
        // them.
        View view = inflater.inflate(R.layout.fragment_add_document, container, false);
        indexLayout = view.findViewById(R.id.llyt_adddocument_index);
        statusView = view.findViewById(R.id.view_status);
        individualView = view.findViewById(R.id.seller_type_individual_view);
        corporateView = view.findViewById(R.id.seller_type_corporate_view);
        sellerTypeLayout = (LinearLayout) view.findViewById(R.id.seller_type_layout);
        contentLayout = (LinearLayout) view.findViewById(R.id.llyt_adddocument_content);
        // Without arguments nothing is built and the content area stays empty, but the listeners
        // below are still attached.
        Bundle bundle = getArguments();
        if (bundle != null) {
            globalBean = (GlobalBean) bundle.getSerializable("GlobalBean");
            documentTab = (DocumentTab) bundle.getSerializable("DocumentTab");
            sellerType = bundle.getString("sellerType");
            // A missing index defaults to 0, which makes this the step that can show the
            // seller-type picker.
            index = bundle.getInt("index", 0);
            singleTask = bundle.getBoolean("isSingleTask");
            refreshView();
        }
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.sv_adddocument);
        // The scroll view may take focus before its children, so the touch handler can move focus
        // onto it from a field.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        scrollView.setOnTouchListener((view1, motionEvent) -> handleTouch(view1, motionEvent));
        individualView.setOnClickListener(view1 -> onIndividualClick(view1));
        corporateView.setOnClickListener(view1 -> onCorporateClick(view1));
        return view;
    }

    /**
     * Requests focus for the touched view and returns false so the touch is not consumed and
     * scrolling still works.
     */
    public static boolean handleTouch(View view, MotionEvent motionEvent) {
        view.requestFocusFromTouch();
        return false;
    }

    /**
     * Tapping the option that is already selected does nothing; otherwise the confirmation dialog
     * opens with "1", the value of UIEntity.SELLER_TYPE_INDIV, and the selection itself is left
     * unchanged here.
     */
    private void onIndividualClick(View view) {
        if (individualView.isSelected()) {
            return;
        }
        showChangeTypeDialog("1");
    }

    /**
     * Same as the individual handler, with "0", the value of UIEntity.SELLER_TYPE_CORP.
     */
    private void onCorporateClick(View view) {
        if (corporateView.isSelected()) {
            return;
        }
        showChangeTypeDialog("0");
    }

    /**
     * When the fragment becomes visible again, each UITextView directly inside every group's
     * llyt_content container has its animation reset; hiding does nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            int count = contentLayout.getChildCount();
            if (count == 0) {
                return;
            }
            for (int i = 0; i < count; i++) {
                // Each child of contentLayout is a DocumentLayout added by refreshView and is
                // searched for the llyt_content container.
                ViewGroup overallPanelContainer = (ViewGroup) ((ViewGroup) contentLayout.getChildAt(i)).findViewById(R.id.llyt_content);
                int childCount = overallPanelContainer.getChildCount();
                if (childCount > 0) {
                    for (int j = 0; j < childCount; j++) {
                        if (overallPanelContainer.getChildAt(j) instanceof UITextView) {
                            ((UITextView) overallPanelContainer.getChildAt(j)).resetAnim();
                        }
                    }
                }
            }
        }
    }

    /**
     * Implemented by the host Context; receives "1" or "0" after the user confirms a seller-type
     * change.
     */
    public interface SellerTypeChooseListener {
        void choose(String type);
    }

    /**
     * Collects entities that have both a non-empty name and a non-empty result, in group and then
     * section order, and returns an empty list when the tab or its groups are missing. Visibility
     * is not checked, so hidden fields that hold a value are included.
     */
    public List<UIEntity> getFilledEntities() {
        List<UIEntity> list = new ArrayList<>();
        if (documentTab == null) {
            return list;
        }
        if (documentTab.groups == null || documentTab.groups.isEmpty()) {
            return list;
        }
        for (UIGroup group : documentTab.groups) {
            if (group.section == null || group.section.isEmpty()) continue;
            for (UIEntity entity : group.section) {
                if (!TextUtils.isEmpty(entity.name) && !TextUtils.isEmpty(entity.result)) {
                    list.add(entity);
                }
            }
        }
        return list;
    }

    /**
     * Maps every named entity to its result, including empty results and hidden fields; a later
     * entity with the same name replaces an earlier one. Example: entries (x, "5") then (x, null)
     * give {x=null}.
     */
    public Map getFormData() {
        Map params = new HashMap();
        if (documentTab != null && documentTab.groups != null && !documentTab.groups.isEmpty()) {
            for (UIGroup group : documentTab.groups) {
                if (group.section == null || group.section.isEmpty()) continue;
                for (UIEntity entity : group.section) {
                    if (TextUtils.isEmpty(entity.name)) continue;
                    params.put(entity.name, entity.result);
                }
            }
        }
        // Added only while the picker is visible: "1" if the individual option is selected,
        // otherwise "0", so a state with neither option selected still reports "0".
        if (sellerTypeLayout.getVisibility() == View.VISIBLE) {
            params.put("applySellerType", individualView.isSelected() ? "1" : "0");
        }
        return params;
    }

    /**
     * Rebuilds the whole step from the current fields and can be called again, since contentLayout
     * is cleared first; with no tab set it returns early and touches no view.
     */
    public final void refreshView() {
        if (documentTab == null) return;
        if (singleTask) {
            indexLayout.setVisibility(View.GONE);
        } else {
            indexLayout.setData(index, documentTab.description);
            indexLayout.setVisibility(View.VISIBLE);
        }
        contentLayout.removeAllViews(); // make LinearLayout remove all children view.

        // The banner shows only when status and statusDesc are both non-empty and status is
        // pending, rejected or approved; any other status hides it.
        if (globalBean != null &&
                !TextUtils.isEmpty(globalBean.status) &&
                !TextUtils.isEmpty(globalBean.statusDesc) &&
                (UIEntity.TASK_STATUS_PENDING.equals(globalBean.status) || UIEntity.TASK_STATUS_REJECTED.equals(globalBean.status)
                        || UIEntity.TASK_STATUS_APPROVED.equals(globalBean.status))) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setData(globalBean.status, globalBean.statusDesc);
        } else {
            statusView.setVisibility(View.GONE);
        }

        // one layout per document group.
        if (documentTab.groups != null) {
            for (UIGroup group : documentTab.groups) {
                // One layout per group, in list order, each built from the group object itself.
                DocumentLayout uiLayout = new DocumentLayout(getContext(), group);
                contentLayout.addView(uiLayout);
            }
        }
        // for seller type choose.
        if (index == 0) {
            if (globalBean != null && globalBean.chooseSellerType) {
                sellerTypeLayout.setVisibility(View.VISIBLE);
                // The sellerType argument takes precedence over the bean; when it is set, any
                // value other than "1" or "0" leaves both options unselected.
                if (TextUtils.isEmpty(sellerType)) {
                    individualView.setSelected(!globalBean.isCorporate());
                    corporateView.setSelected(globalBean.isCorporate());
                } else {
                    individualView.setSelected(UIEntity.SELLER_TYPE_INDIV.equals(sellerType));
                    corporateView.setSelected(UIEntity.SELLER_TYPE_CORP.equals(sellerType));
                }
            } else {
                sellerTypeLayout.setVisibility(View.GONE);
            }
        } else {
            sellerTypeLayout.setVisibility(View.GONE);
        }
        // Must run after the group layouts are added, because it walks contentLayout's children.
        setViewsNonEditable();
    }

    /**
     * Logs the check with the given type, then walks visible entities in order and stops at the
     * first failure: a required field with an empty result, or a non-empty result that fails a
     * whole-string Pattern.matches against regular when regular and regularMsg are both set. Each
     * failure shows a toast, logs the field name and returns false; a missing or empty group list
     * returns false without a toast. Example: regular "[0-9]{4}" rejects "12345".
     */
    public boolean validateForm(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        AnalyticsTracker.sendEventWithProperties("Page_add_document",
                "Page_add_document_check", map);

        if (documentTab.groups == null || documentTab.groups.isEmpty()) return false;
        for (UIGroup group : documentTab.groups) {
            if (group.section == null || group.section.isEmpty()) continue;
            for (UIEntity entity : group.section) {
                if (entity.visible && entity.require && TextUtils.isEmpty(entity.result)) {
                    ToastUtils2.showLongPostToastText(AddDocumentFragment.this.getContext(), entity.content + " is empty");
                    map.put("name", entity.name);
                    AnalyticsTracker.sendEventWithProperties("Page_add_document",
                            "Page_add_document_check_empty", map);
                    return false;
                } else if (entity.visible && !TextUtils.isEmpty(entity.result) &&
                        !TextUtils.isEmpty(entity.regular) &&
                        !TextUtils.isEmpty(entity.regularMsg)) {
                    if (!Pattern.matches(entity.regular, entity.result)) {
                        ToastUtils2.showLongPostToastText(AddDocumentFragment.this.getContext(), entity.regularMsg);
                        map.put("name", entity.name);
                        AnalyticsTracker.sendEventWithProperties("Page_add_document",
                                "Page_add_document_check_regular", map);
                        return false;
                    }
                }
            }
        }

        // Reached only when no entity failed; the same map still carries the type.
        AnalyticsTracker.sendEventWithProperties("Page_add_document",
                "Page_add_document_check_ok", map);
        return true;
    }

    /**
     * Builds and shows the confirmation dialog; only Confirm forwards the type to chooseListener,
     * and Cancel does nothing here, so any change to the picker must come from the listener.
     */
    public final void showChangeTypeDialog(final String type) {
        Dialog dialog = new CommonAlertDialog.CommonAlertDialogBuilder()
                .setTitleText(getString(R.string.global_onboarding_change_type_title))
                .setContentText(getString(R.string.global_onboarding_change_type_content))
                .setConfirmText(getString(R.string.lazada_global_confirm))
                .setCancelText(getString(R.string.lazada_common_btn_cancel))
                .setListener(new CommonAlertDialog.DialogOnClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        if (chooseListener != null) {
                            chooseListener.choose(type);
                        }
                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                    }
                })
                .create(getContext());
        dialog.show();
    }

    /**
     * Acts only when a bean is present and marks the document not editable: every UIInterface
     * child in each group's llyt_content gets setEditable(false), while other views are left as
     * they are.
     */
    public final void setViewsNonEditable() {
        if (globalBean != null && !globalBean.editable) {
            int count = contentLayout.getChildCount();
            if (count == 0) {
                return;
            }
            for (int i = 0; i < count; i++) {
                ViewGroup overallPanelContainer = (ViewGroup) ((ViewGroup) contentLayout.getChildAt(i)).findViewById(R.id.llyt_content);
                int childCount = overallPanelContainer.getChildCount();
                if (childCount > 0) {
                    for (int j = 0; j < childCount; j++) {
                        if (overallPanelContainer.getChildAt(j) instanceof UIInterface) {
                            ((UIInterface) overallPanelContainer.getChildAt(j)).setEditable(false);
                        }
                    }
                }
            }
        }

    }
}

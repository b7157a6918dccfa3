/*
 * Builds the rows of a category's specification form from its property members, for either the
 * required or the optional group per call. Each member becomes a brand search row, a text input
 * row or a selector row. Rows are added to this layout and to the caller's map keyed by member id,
 * and carry the member as their tag. Selector and brand rows start an activity for result with
 * that member, so results arrive in the hosting activity. Input rows write typed text straight
 * into member.value and post a SpecificInputEvent.
 */
package com.sc.lazada.addproduct.revamppage.view;

import tracking.AnalyticsTracker;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;
import com.sc.lazada.addproduct.bean.revamp.property.ProductListingCategoryProperty;
import com.sc.lazada.addproduct.bean.revamp.view.PlRichEditorActivity;
import com.sc.lazada.addproduct.revamppage.PlMultiEnumInputActivity;
import com.sc.lazada.addproduct.revamppage.PlProductBrandActivity;
import com.sc.lazada.addproduct.revamppage.SpecificationActivity;
import com.sc.lazada.addproduct.revamppage.bean.SpecificInputEvent;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.track.TrackUtil;
import shared.product.listing.app.AppResources;
import watcher.SimpleTextWatcher;
import shared.product.listing.app.revamp.property.PropertyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ProductListingSpecificationsLayout extends LinearLayout {
    /**
     * HTML appended to the label of required members; Html.fromHtml renders it as a colored
     * asterisk after the label.
     */
    private final static String REQUIRED_CHAR = " <font color='#f4495d'>*</font>";
    private Map<String, View> mPropItemLayouts = new HashMap<>();

    public ProductListingSpecificationsLayout(Context context) {
        super(context);
    }

    public ProductListingSpecificationsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductListingSpecificationsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private static boolean isListEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * Removes every row and hides the layout. updateCategoryMemberView does not change visibility,
     * so a caller filling it again has to show it.
     */
    public void clearView() {
        removeAllViews();
        setVisibility(GONE);
        mPropItemLayouts.clear();
    }

    /**
     * Appends rows without removing old ones, so calling it twice adds the rows twice; a later row
     * with the same member id replaces the earlier one in propertyItemLayout. isRequired picks
     * exactly one group: true keeps required members only, false keeps the rest. Members are
     * handled in list order.
     */
    public void updateCategoryMemberView(ProductListingCategoryProperty categoryInfo, boolean isRequired, Map<Integer, View> propertyItemLayout, boolean isEdit) {

        // A null category or member list adds nothing.
        if (categoryInfo == null || categoryInfo.member == null) {
            return;
        }
        List<ProductPropertyMember> categoryMemberList = categoryInfo.member;
        for (ProductPropertyMember member : categoryMemberList) {
            if (isRequired && !member.required) {
                continue;
            }
            if (!isRequired && member.required) {
                continue;
            }
            //分支1 是searchSelect框 并且是品牌
            if ("searchSelect".equals(member.uiType)) {
                // A searchSelect member other than p-20000 gets no row, since the else-if chain
                // does not pass it on to the input or selector branches.
                if ("p-20000".equals(member.name)) {
                    View view = createSearchSelectView(member, isEdit);
                    // Reads the member back from the view's tag. The cast needs the context to be
                    // an Activity, and REQUEST_BRAND lets the host tell the brand result apart.
                    view.setOnClickListener(view1 -> {
                                AnalyticsTracker.trackExposure("Page_lightAddProduct", "brand_list_expose");
                                Intent brandIntent = new Intent(getContext(), PlProductBrandActivity.class);
                                brandIntent.putExtra("data", (ProductPropertyMember) view1.getTag());
                                ((Activity) getContext()).startActivityForResult(brandIntent, SpecificationActivity.REQUEST_BRAND);
                            }
                    );
                    this.addView(view);
                    propertyItemLayout.put(member.id, view);
                }
            }
            //分支2 是一个可输入的单选框

            else if (PropertyUtils.isInputProperty(member)) {
                View view = createPropInputView(member, isEdit);
                this.addView(view);
                propertyItemLayout.put(member.id, view);
            }
            //分支3 主图和sizechart不做展示, 剩余的是选择器
            else if (!"MainImage".equals(member.uiType) && !"Size Chart".equals(member.label)) {
                // Every member that reaches here, whatever its uiType, becomes a selector row; the
                // label test matches "Size Chart" exactly and is case-sensitive.
                View view = createPropSelectView(isEdit, member);
                this.addView(view);
                propertyItemLayout.put(member.id, view);
                view.setOnClickListener(view1 -> {
                    //选择内容属于富文本
                    if ("ListEditor".equals(member.uiType)) {
                        // Rich text members go to the editor with the row's current text converted
                        // to HTML.
                        Intent richEdit = new Intent(getContext(), PlRichEditorActivity.class);
                        richEdit.putExtra("tag", (ProductPropertyMember) view1.getTag());
                        richEdit.putExtra("type", member.uiType);
                        richEdit.putExtra("input_product_variant_data", member.uiType);
                        TextView valueTv = view.findViewById(AppResources.Id.tv_content);
                        CharSequence content = valueTv.getText();
                        // A Spanned value is turned into HTML so its formatting survives; plain
                        // text is sent as is.
                        String htmlString = "";
                        if (content instanceof Spanned) {
                            htmlString = Html.toHtml((Spanned) content);
                        } else {
                            htmlString = content.toString();
                        }
                        // The text extra is left out only when the shown text equals the not-set
                        // string. The placeholder is set as a hint, not as text, so an empty row
                        // gives "", which does not match and is sent as the text extra.
                        if (!getContext().getString(AppResources.StringRes2.product_listing_specification_not_set).equals(htmlString)) {
                            richEdit.putExtra("text", htmlString);
                        }
                        ((Activity) getContext()).startActivityForResult(richEdit, SpecificationActivity.REQUEST_TEXT);
                    } else { //其它支持多选 或者 单选
                        // Single and multi choice go to the enum screen.
                        Intent enumInput = new Intent(getContext(), PlMultiEnumInputActivity.class);
                        enumInput.putExtra("data", (ProductPropertyMember) view1.getTag());
                        ((Activity) getContext()).startActivityForResult(enumInput, SpecificationActivity.REQUEST_OPTIONS);
                    }
                });
            }
        }
    }

    /**
     * Same layout and setup as createPropSelectView; only the click handler the caller sets
     * differs. The label gets the required marker when the member is required.
     */
    private View createSearchSelectView(ProductPropertyMember member, boolean isEdit) {
        View itemView = LayoutInflater.from(getContext()).inflate(AppResources.Layout2.pl_item_dynamic_category_single_select, this, false);
        itemView.setTag(member);
        TextView name = itemView.findViewById(AppResources.Id.tv_item_title);
        TextView value = itemView.findViewById(AppResources.Id.tv_content);
        Resources resources = getResources();
        String hint = resources.getString(AppResources.StringRes2.product_listing_specification_not_set);
        name.setText(Html.fromHtml(member.required ? member.label + REQUIRED_CHAR : member.label));
        value.setHint(hint);
        return itemView;
    }

    private View createPropSelectView(boolean isEdit, ProductPropertyMember member) {
        View itemView = LayoutInflater.from(getContext()).inflate(AppResources.Layout2.pl_item_dynamic_category_single_select, this, false);
        itemView.setTag(member);
        TextView name = itemView.findViewById(AppResources.Id.tv_item_title);
        TextView value = itemView.findViewById(AppResources.Id.tv_content);
        name.setText(Html.fromHtml(member.required ? member.label + REQUIRED_CHAR : member.label));
        String hint = getContext().getString(AppResources.StringRes2.product_listing_specification_not_set);
        value.setHint(hint);
        return itemView;
    }

    /**
     * Builds an input row whose watcher keeps member.value equal to the typed text, so the member
     * itself is the model for this row.
     */
    private View createPropInputView(ProductPropertyMember member, boolean isEdit) {
        PlCommonPropertyInputLayout PlCommonPropertyInputLayout = new PlCommonPropertyInputLayout(getContext());
        PlCommonPropertyInputLayout.setTag(member);
        PlCommonPropertyInputLayout.setRequired(member.required);
        PlCommonPropertyInputLayout.setTitle(member.label);
        // Prefilled only when the member already has a value, using its display form rather than
        // the raw value. It comes before the watcher, so the raw value stays until the user edits.
        if (!TextUtils.isEmpty(member.value)) {
            String content = PropertyUtils.getDisplayValue(member);
            PlCommonPropertyInputLayout.setContent(content);
        }
        PlCommonPropertyInputLayout.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (member != null) {
                    // Each change replaces the stored value with the field text, so clearing the
                    // field leaves an empty string, not null.
                    member.value = s.toString();
                }
                // Posted on every change with the new text, after the member has been updated.
                EventBus.getDefault().post(new SpecificInputEvent(s.toString()));
            }
        });
        // NumberPicker members accept numbers with a decimal point; without the signed flag, no
        // minus sign can be typed.
        if ("NumberPicker".equals(member.uiType)) {
            PlCommonPropertyInputLayout.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        }

        return PlCommonPropertyInputLayout;
    }

    /**
     * Builds a full-width divider 1 dp tall, using RelativeLayout layout params.
     */
    private View getDividerView() {
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#CBD5E1"));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(1));
        view.setLayoutParams(lp);
        return view;
    }

}

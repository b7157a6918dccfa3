/*
 * Displays one variant property of a SKU as a row: its label, the chosen value, an optional image,
 * and an icon whose role depends on whether the bean is editable. Every tap goes through onClick.
 * An editable row with no value opens a picker: a grouped size dialog for the "RadioGroup" and
 * "SizeSaleProp" ui types, or a plain option list for any other. The first option the picker
 * returns goes through selectOption, which reports the old and new option to the listener and then
 * redraws. On a non-editable row the icon opens a delete confirmation that reports the property's
 * member instead. The dialogShowing flag stops a second picker from opening until the first one's
 * dismiss listener clears it.
 */
package com.sc.lazada.addproduct.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.addproduct.SizeGroupDialog;
import com.sc.lazada.addproduct.bean.FixVariantBean;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.sc.lazada.addproduct.mvvm.FixVariantsViewModel;
import com.sc.lazada.addproduct.view.variation.dialog.VariationOptionSelectDialog;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FixVariantSkuItemView extends ConstraintLayout implements View.OnClickListener{
    public RequiredTextView nameView;
    public TextView valueView;
    public TextView canDeleteValueView;
    public View canDeleteValueLayout;
    public TextView valueHintView;
    public TextView errorMessageView;
    public TUrlImageView imageView;
    public ImageView iconView;

    public OnVariantActionListener actionListener;
    public FixVariantBean bean;
    public final FixVariantsViewModel viewModel;
    /**
     * Set true as a picker opens and set false only by that picker's dismiss listener, so repeated
     * taps while a dialog is up open nothing.
     */
    public boolean dialogShowing;

    public FixVariantSkuItemView(Context context) {
        this(context,null);
    }

    public FixVariantSkuItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FixVariantSkuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.item_fix_variant_sku,this);
        setBackgroundResource(R.drawable.background_fix_variant_sku);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,8,context.getResources().getDisplayMetrics());
        setPadding(padding,padding,padding,padding);
        nameView = findViewById(R.id.tv_variant_name);
        valueView = findViewById(R.id.tv_variant_value);
        canDeleteValueView = findViewById(R.id.tv_can_delete_variant_value);
        canDeleteValueLayout = findViewById(R.id.ly_can_delete_variant_value);
        valueHintView = findViewById(R.id.tv_variant_value_hint);
        findViewById(R.id.iv_delete_variant_value).setOnClickListener(this);
        errorMessageView = findViewById(R.id.tv_variant_error_message);
        imageView = findViewById(R.id.iv_variant_img);
        iconView = findViewById(R.id.iv_icon);
        iconView.setOnClickListener(this);
        setOnClickListener(this);

        // The context must be a FragmentActivity, or the cast throws. ViewModelProviders scopes
        // the instance to that activity, so every row and FixVariantsAdapter's holders get the
        // same FixVariantsViewModel.
        viewModel = ViewModelProviders.of((FragmentActivity) getContext()).get(FixVariantsViewModel.class);
    }

    @Override
    public void onClick(View view) {
        // The delete button on a selected value reports (current value, null) to clear the
        // selection. The row then redraws from bean, so it shows whatever bean holds once the
        // listener returns.
        if (view.getId() == R.id.iv_delete_variant_value) {
            if (actionListener != null) {
                actionListener.onVariantSelectionChanged(bean.value, null);
            }
            refreshViews();
        } else if (view.getId() == R.id.iv_icon) {
            if (bean == null) {
                return;
            }
            // Non-editable rows show the delete icon (see refreshViews), so a tap here asks to
            // delete the variant. Editable rows show an arrow, which opens the picker only while
            // no value is chosen.
            if(!bean.canEdit) {
                showDeleteConfirm();
            } else {
                if(bean.hasPropertyOptions()) {//点击选中项右侧的xx
                    return;
                }

                //空的状态点击，选择options
                showOptionPicker();
            }
        } else if (view == this) {
            // A tap on the row itself opens the picker only when the row is editable and empty.
            // Every other case ignores it.
            if(bean.canEdit && bean.hasPropertyOptions()) {
                return;
            }

            //非canEdit不处理整个条的点击
            if(bean.canEdit) {//点击空选择条
                showOptionPicker();
            }
        }
    }

    public void setData(FixVariantBean bean) {
        this.bean = bean;
        refreshViews();
    }

    public void setVariantActionListener(OnVariantActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Redraws the whole row from bean. A null bean hides the view entirely.
     */
    public final void refreshViews() {
        if (bean == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        nameView.setText(bean.label,bean.required);

        PropertyOptions value = bean.value;

        // Every optional part is hidden first because each branch below only turns on what its own
        // state needs. Without this reset, parts left over from an earlier state would stay
        // visible.
        valueView.setVisibility(GONE);
        canDeleteValueLayout.setVisibility(GONE);
        valueHintView.setVisibility(GONE);//无可选的variant，提示语
        errorMessageView.setVisibility(GONE);

        // Only the first image URL of the value is shown. A null value or an empty image list
        // hides the image.
        if (value != null && value.images != null && value.images.size() > 0) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageUrl(bean.value.images.get(0));
        } else {
            imageView.setVisibility(GONE);
        }

        if(bean.canEdit) {

            // An editable row with a value shows it in the deletable layout. An empty one shows
            // the hint text and makes the error message visible; its text is not set here.
            if(bean.hasPropertyOptions()) {//显示带xx的选中条目
                canDeleteValueLayout.setVisibility(VISIBLE);
                canDeleteValueView.setText(value.text);
            } else {//空状态,显示默认的小箭头条
                valueHintView.setVisibility(VISIBLE);
                valueHintView.setText(R.string.global_addproduct_variant_no_data);

                errorMessageView.setVisibility(VISIBLE);
            }

            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(R.drawable.ic_add_product_fix_variants_sku_arrow_right);
        } else {//非可编辑状态，显示已固定的并且可删除
            iconView.setImageResource(R.drawable.ic_add_product_fix_variants_sku_delete);
            // Required fixed variants hide the delete icon, which leaves no tap that reaches
            // showDeleteConfirm for them.
            if(bean.required) {
                iconView.setVisibility(GONE);
            } else {
                iconView.setVisibility(VISIBLE);
            }

            valueView.setVisibility(VISIBLE);

            valueView.setText(value != null ? value.text : null);
        }
    }

    /**
     * 删除确认框
     */
    public final void showDeleteConfirm() {
        if (bean == null) {
            return;
        }
        // Only onConfirm acts: it hands the bean's member to onVariantDelete. Cancelling leaves
        // everything as it was.
        new CommonAlertDialog.Builder().setContentText(getContext().getString(R.string.global_products_deletevariant_dialog_content, bean.label))
                .setTitleText(getContext().getString(R.string.global_products_deletevariant))
                .setCancelText(getContext().getString(R.string.global_products_deletevariantconfirm))
                .setConfirmText(getContext().getString(R.string.lazada_global_cancel))
                .setListener(new CommonAlertDialog.DialogOnClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        if (actionListener != null) {
                            actionListener.onVariantDelete(bean.mMember);
                        }
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        //do nothing
                    }
                }).build(getContext()).show();
    }

    /**
     * 点击后选中某个value
     */
    public final void selectOption(PropertyOptions option) {
        // The old option is read from bean.value before the listener runs. The redraw after the
        // call picks up any new image.
        if (actionListener != null) {
            actionListener.onVariantSelectionChanged(bean.value,option);
        }

        refreshViews();//需要更新图片
    }

    /**
     * 点击条目后展开，真弹Dialog的逻辑;dialog处理选中后callback
     */
    public final void showOptionPicker() {
        if(dialogShowing) {
            return;
        }

        dialogShowing = true;

        // A uiType equal to neither literal, null included since equals is called on the literal,
        // falls through to the plain option list.
        if("RadioGroup".equals(bean.mMember.uiType) || "SizeSaleProp".equals(bean.mMember.uiType)) {
            showSizeGroupDialog();
        } else {
            showOptionSelectDialog();
        }

    }

    /**
     * 普通variant的选择弹框
     */
    public final void showOptionSelectDialog() {
        VariationOptionSelectDialog dialog = new VariationOptionSelectDialog(getContext());
        List<PropertyOptions> checkedOptions = new ArrayList<>();
        // The current value is pre-checked only when one exists, so an empty row opens with
        // nothing checked.
        if(bean.hasPropertyOptions()) {
            checkedOptions.add(bean.value);
        }
        dialog.setData(bean.mMember,checkedOptions,1);
        // Only the first returned option is used. A null or empty result changes nothing.
        dialog.setSelectListener(defaultOptions -> onOptionListChosen(defaultOptions));
        dialog.setOnDismissListener(dialogInterface -> onVariantDialogDismiss(dialogInterface));
        dialog.show();
    }

    private void onOptionListChosen(List<PropertyOptions> defaultOptions) {
        if (defaultOptions == null || defaultOptions.isEmpty()) {
            return;
        }

        selectOption(defaultOptions.get(0));
    }

    private void onVariantDialogDismiss(DialogInterface dialogInterface) {
        dialogShowing = false;
    }

    /**
     * radio组选择弹框
     */
    public final void showSizeGroupDialog() {
        SizeGroupDialog sizeGroupDialog = new SizeGroupDialog(getContext());
        // The pre-checked value is keyed by its origin, which matches a group key of dataSource.
        Map<String, List<PropertyOptions>> checkedOptions = new HashMap<>();
        if(bean.hasPropertyOptions()) {
            List<PropertyOptions> tmp = new ArrayList<>();
            tmp.add(bean.value);
            checkedOptions.put(bean.value.origin,tmp);
        }

        Map<String,List<PropertyOptions>> groupOptionsInfo = new HashMap<>();//数据对象

        // dataSource is a JSON object whose keys are group names and whose values are arrays of
        // option objects. Each element is parsed into a PropertyOptions. If parsing yields null,
        // no groups are built and only the "All" entry below is passed, with an empty list.
        JSONObject dataSource = JSON.parseObject(bean.mMember.dataSource);//数据来源信息

        // When activeOrigin is non-empty, every group whose key differs from it is marked
        // disabled. For example, with groups "A" and "B" and activeOrigin "A", only "B" is
        // disabled. An empty activeOrigin disables none.
        String activeOrigin = viewModel.getActiveOrigin(bean.mMember.name);//选中的第一项复用值

        List<PropertyOptions> sizeGroup = new ArrayList<>();//左边显示标题
        if(dataSource != null) {
            for(String key : dataSource.keySet()) {
                List<PropertyOptions> options = new ArrayList<>();
                JSONArray array = dataSource.getJSONArray(key);
                for(int i=0;i<array.size();i++) {
                    options.add(JSON.parseObject(array.getString(i),PropertyOptions.class));
                }

                groupOptionsInfo.put(key,options);//复合用数据源

                PropertyOptions displayInfo = new PropertyOptions();//显示位数值
                displayInfo.text = key;
                displayInfo.disabled = !TextUtils.isEmpty(activeOrigin) && !TextUtils.equals(key,activeOrigin);

                sizeGroup.add(displayInfo);
            }
        }

        // Under "All", the group-title entries built above sit alongside the per-group option
        // lists.
        groupOptionsInfo.put("All",sizeGroup); //选了一个value之后，另外的value只能同组

        sizeGroupDialog.setDataWithLimit(bean.mMember, groupOptionsInfo, checkedOptions,1);

        sizeGroupDialog.setOnDismissListener(dialogInterface -> onGroupDialogDismiss(dialogInterface));
        sizeGroupDialog.setCallback(pair -> onGroupPairChosen(pair));
        sizeGroupDialog.show();
    }

    /**
     * Only the first option of the pair's list is applied. pair.first is not read, and an empty or
     * null list is ignored.
     */
    private void onGroupPairChosen(Pair<String, List<PropertyOptions>> pair) {
        if (pair.second == null || pair.second.isEmpty()) {
            return;
        }
        selectOption(pair.second.get(0));
    }

    private void onGroupDialogDismiss(DialogInterface dialogInterface) {
        dialogShowing = false;
    }


    /**
     * onVariantSelectionChanged receives a null oldOption when nothing was chosen before, and a
     * null newOption when the delete button clears the value.
     */
    public interface OnVariantActionListener {
        void onVariantDelete(PropertyMember member);

        void onVariantSelectionChanged(PropertyOptions oldOption, PropertyOptions newOption);
    }
}

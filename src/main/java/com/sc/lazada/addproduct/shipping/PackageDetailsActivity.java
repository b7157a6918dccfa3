/*
 * Edits a product's package weight and dimensions either once for the whole product or per
 * variant, and returns the result to the calling screen. onCreate reads the members and SKU list
 * from the intent, and applyPackageMode switches between two views: the single
 * GlobalVariantsPackageView and the per-SKU RecyclerView. The toggle listener drives
 * applyPackageMode, with a confirmation dialog before switching off. isSavable picks which
 * validation applies. The ViewTreeObserver listeners, added in onStart and removed in onStop,
 * re-run it so the save button follows the input. onClick packs whichever mode is active into the
 * result intent.
 */
package com.sc.lazada.addproduct.shipping;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.globalui.xpopup.util.KeyboardUtils;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.kit.utils.NumberParser;
import com.sc.lazada.addproduct.ProductBaseActivity;
import com.sc.lazada.addproduct.UIValueHelper;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.SkuData;
import com.sc.lazada.addproduct.util.UnitConverter;
import com.sc.lazada.addproduct.view.CommonAlertDialog;
import com.sc.lazada.addproduct.view.CommonPropertyRadioLayout;
import com.sc.lazada.addproduct.view.CommonPropertyWithDescriptionRadioLayout;
import com.sc.lazada.addproduct.view.StatusBarUtils2;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tracking.AnalyticsTracker;

/**
 * 页面:添加商品-包裹详情
 */
public class PackageDetailsActivity extends ProductBaseActivity implements View.OnClickListener {
    public RecyclerView recyclerView;
    public CommonPropertyWithDescriptionRadioLayout differentPackageLayout;
    public View divider;
    public VariantsPackageAdapter variantsAdapter;
    public GlobalVariantsPackageView variantsPackageView;
    public Group dimensionGroup, weightGroup;
    public TextView saveButton;

    /**
     * The same list is handed to the adapter, checked by isAllSkuValid and returned under "data"
     * when saving per variant.
     */
    public ArrayList<SkuData> skuList;

    /**
     * When null the per-variant toggle is hidden and only the single package view is used; its
     * value is set to "true" or "false" on save.
     */
    public PropertyMember bySkuMember;
    public PropertyMember weightMember;
    public PropertyMember sizeMember;

    /**
     * Taken from the "skuProp" list by collectPackageMembers; either stays null when absent, and
     * the per-SKU check for it is then skipped.
     */
    public PropertyMember packageWeightMember;
    public PropertyMember packageDimensionMember;

    public boolean editMode;

    /**
     * Re-evaluates the save button whenever focus moves between views, so an edit counts once the
     * field loses focus.
     */
    public final ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            saveButton.setEnabled(isSavable());
        }
    };

    public final ViewTreeObserver.OnWindowFocusChangeListener windowFocusChangeListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            if (hasFocus) {
                saveButton.setEnabled(isSavable());
            }
        }
    };

    /**
     * Layout passes happen while typing (for example when the keyboard resizes the window);
     * checking only when an EditText has focus keeps this to edit sessions.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            View view = getCurrentFocus();
            if (view instanceof EditText) {
                saveButton.setEnabled(isSavable());
            }
        }
    };

    @Override
    public String getPageName() {
        return "Page_packageDetail";
    }

    @Override
    public void setStatusBarTranslucent() {
        StatusBarUtils2.setStatusBarColor(this, getResources().getColor(R.color.color_eef0f4));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // collectPackageMembers must run before the adapter is built below, because the adapter
        // receives packageWeightMember and packageDimensionMember.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_details);

        setStatusBarTranslucent();
        Intent intent = getIntent();
        bySkuMember = (PropertyMember) intent.getSerializableExtra("bySKUMember");
        weightMember = (PropertyMember) intent.getSerializableExtra("weightMember");
        sizeMember = (PropertyMember) intent.getSerializableExtra("sizeMember");
        skuList = (ArrayList<SkuData>) intent.getSerializableExtra("skuData");
        collectPackageMembers((ArrayList<PropertyMember>) intent.getSerializableExtra("skuProp"));
        editMode = intent.getBooleanExtra("isEdit", false);

        variantsPackageView = findViewById(R.id.view_global_variants_package);
        recyclerView = findViewById(R.id.recycler_view);
        divider = findViewById(R.id.different_packages_divider);
        dimensionGroup = variantsPackageView.findViewById(R.id.group_package_dimension);
        weightGroup = variantsPackageView.findViewById(R.id.group_package_weight);

        differentPackageLayout = findViewById(R.id.rl_different_packages);
        saveButton = findViewById(R.id.tv_save);

        saveButton.setOnClickListener(this);
        differentPackageLayout.setTitle(R.string.lazada_product_packageforvariants);
        differentPackageLayout.setDescription(R.string.lazada_product_packageforvariants_desc);

        differentPackageLayout.setSelectListener(new CommonPropertyRadioLayout.OnSelectListener() {
            @Override
            public void onSelectChange(boolean selected) {
                // The click is tracked with isEditProduct and open as 1/0 flags, before any
                // confirmation is shown.
                Map<String, String> params = new HashMap<>();
                params.put("isEditProduct", String.valueOf(editMode ? 1 : 0));
                params.put("open", String.valueOf(selected ? 1 : 0));
                AnalyticsTracker.trackClick("Page_packageDetail",
                        "differentPackage_open_click", params);
                // Turning the toggle off needs confirmation. The toggle already reports off here,
                // so cancel must set it back to selected; only confirm switches the mode. The builder
                // puts setCancelText's text on the confirm button, so the OK text goes there.
                if (!selected) {
                    new CommonAlertDialog.Builder()
                            .setTitleText(getString(R.string.lazada_product_deactivatepackagesizes_title))
                            .setContentText(getString(R.string.lazada_product_deactivatepackagesizes_content))
                            .setCancelText(getString(R.string.lazada_product_deactivatepackagesizes_ok))
                            .setConfirmText(getString(R.string.lazada_global_cancel))
                            .setListener(new CommonAlertDialog.DialogOnClickListener() {
                                @Override
                                public void onCancel(Dialog dialog) {
                                    differentPackageLayout.setSelected(true);
                                }

                                @Override
                                public void onConfirm(Dialog dialog) {
                                    applyPackageMode(false);
                                }
                            }).build(PackageDetailsActivity.this).show();
                } else {
                    applyPackageMode(true);
                }
            }
        });

        variantsAdapter = new VariantsPackageAdapter(packageWeightMember, packageDimensionMember);
        recyclerView.setAdapter(variantsAdapter);
        // Each item gets 12dp left, right and bottom, plus 12dp top only at position 0. With three
        // items this gives 12dp above the first item and 12dp between items without doubling.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int item3dp = DisplayUtils.dpToPxInt(12);
                if (position == 0) {
                    outRect.top = item3dp;
                }
                outRect.left = item3dp;
                outRect.right = item3dp;
                outRect.bottom = item3dp;
            }
        });

        // The initial mode is per-variant only when a bySKU member exists and
        // UIValueHelper.hasValue reports a value for it; otherwise the single package view is
        // shown.
        variantsAdapter.setData(skuList);

        applyPackageMode(bySkuMember != null ? UIValueHelper.hasValue(bySkuMember) : false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are attached here and detached in onStop, so save state is only recomputed
        // while the screen is visible.
        View contentView = findViewById(R.id.root_view);
        contentView.getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener);
        contentView.getViewTreeObserver().addOnWindowFocusChangeListener(windowFocusChangeListener);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        View contentView = findViewById(R.id.root_view);
        contentView.getViewTreeObserver().removeOnGlobalFocusChangeListener(focusChangeListener);
        contentView.getViewTreeObserver().removeOnWindowFocusChangeListener(windowFocusChangeListener);
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // On finger-up, a touch outside the focused EditText clears its focus, which also fires
        // focusChangeListener.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                int touchX = (int) ev.getX();
                int touchY = (int) ev.getY();
                if (!outRect.contains(touchX, touchY)) {
                    v.clearFocus();
                    boolean findEditText = false;
                    // Scans all touchable views for another EditText under the touch point;
                    // KeyboardUtils.d is called only when none is hit, so tapping from one field
                    // to another skips it.
                    for (View editView : v.getRootView().getTouchables()) {
                        if (editView instanceof EditText) {
                            Rect editOutRect = new Rect();
                            editView.getGlobalVisibleRect(editOutRect);
                            if (editOutRect.contains(touchX, touchY)) {
                                findEditText = true;
                                break;
                            }
                        }
                    }
                    if (!findEditText) {
                        KeyboardUtils.d(v);
                    }
                }
            }
        }
        // The event is always passed on, so the tap still reaches its target after the focus
        // handling.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * In per-variant mode the list and selected toggle are shown, and the single view's weight and
     * dimension groups are hidden. Otherwise the list is hidden and the toggle appears unselected
     * with its divider only if a bySKU member exists. The single view is then filled with
     * weightMember and sizeMember. Both branches end by refreshing the save button.
     */
    public final void applyPackageMode(boolean usePackageForVariants) {
        if (usePackageForVariants) {
            recyclerView.setVisibility(View.VISIBLE);
            differentPackageLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);

            differentPackageLayout.setSelected(true);
            dimensionGroup.setVisibility(View.GONE);
            weightGroup.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            if (bySkuMember == null) {
                differentPackageLayout.setVisibility(View.GONE);
            } else {
                differentPackageLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                differentPackageLayout.setSelected(false);
            }
            variantsPackageView.setData(weightMember, sizeMember);
        }
        saveButton.setEnabled(isSavable());
    }

    /**
     * Null or empty input leaves both package members unchanged. If a name repeats, the last
     * matching member wins.
     */
    public final void collectPackageMembers(List<PropertyMember> memberList) {
        if (memberList == null || memberList.isEmpty()) {
            return;
        }
        for (PropertyMember member : memberList) {
            if (TextUtils.equals(member.name, "packageWeight")) {
                packageWeightMember = member;
                continue;
            }
            if (TextUtils.equals(member.name, "packageDimensions")) {
                packageDimensionMember = member;
            }
        }
    }

    /**
     * Single mode (no bySKU member, or toggle off) defers to the single view's own check;
     * per-variant mode requires every SKU to pass.
     */
    public boolean isSavable() {
        if (bySkuMember == null || !differentPackageLayout.isSelected()) {
            return variantsPackageView.isSavable();
        }
        return isAllSkuValid();
    }

    /**
     * A missing package member skips its check. The dimension member supplies one range applied to
     * length, width and height in turn, with no unit. A SKU with null packageDimensions fails when
     * the member exists.
     */
    public final boolean isSkuValid(SkuData skuData) {
        if (packageWeightMember != null) {
            if (!isMemberValueValid(packageWeightMember, skuData.packageWeight, skuData.weightUnit)) {
                return false;
            }
        }
        if (packageDimensionMember != null) {
            if (skuData.packageDimensions == null) {
                return false;
            }
            if (!isMemberValueValid(packageDimensionMember, skuData.packageDimensions.length, null)) {
                return false;
            }
            if (!isMemberValueValid(packageDimensionMember, skuData.packageDimensions.width, null)) {
                return false;
            }
            if (!isMemberValueValid(packageDimensionMember, skuData.packageDimensions.height, null)) {
                return false;
            }
        }
        return true;
    }

    public final boolean isAllSkuValid() {
        // An empty or null SKU list makes per-variant mode unsavable.
        if (skuList == null || skuList.isEmpty()) {
            return false;
        }
        for (SkuData skuData : skuList) {
            if (!isSkuValid(skuData)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts from the member's minimum and maximum. A non-null UnitConverter.getRange for the
     * given unit replaces both. The value must then pass the range test and
     * UnitConverter.isValidWeight.
     */
    public final boolean isMemberValueValid(PropertyMember propertyMember, String valueStr, String unit) {
        double min = propertyMember.minimum;
        double max = propertyMember.maximum;
        UnitConverter.Range range = UnitConverter.getRange(propertyMember, unit);
        if (range != null) {
            min = range.getMin().doubleValue();
            max = range.getMax().doubleValue();
        }
        return isValueInRange(valueStr, min, max)
                && UnitConverter.isValidWeight(valueStr, unit);
    }

    /**
     * Zero, negative, empty and unparsable values are rejected, and the minimum is inclusive. With
     * min 0.01 and max 300: "0" fails, "300" passes, "300.5" fails. With max 0, "5000" passes.
     */
    public static boolean isValueInRange(String valueStr, double min, double max) {
        if (TextUtils.isEmpty(valueStr)) {
            return false;
        }
        try {
            double n = NumberParser.parseDouble(valueStr);
            if (n <= 0) {
                return false;
            }
            if (Double.compare(n, min) < 0) {
                return false;
            }
            // a non-positive maximum means no upper bound
            if (max > 0) {
                return Double.compare(n, max) <= 0;
            }
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public String getUTPageName() {
        return getPageName();
    }

    @Override
    public void onClick(View v) {
        // Validity is rechecked at click time, so a click does nothing while the input is invalid.
        if (v.getId() == R.id.tv_save && isSavable()) {
            // Per-variant result: the edited SKU list under "data", plus the bySKU, weight and
            // dimension members under their own keys.
            if (bySkuMember != null && differentPackageLayout.isSelected()) {
                trackCostTime("differentPackage_set_click");
                bySkuMember.value = Boolean.TRUE.toString();
                Intent intent = new Intent();
                intent.putExtra("data", skuList);
                intent.putExtra("bySKUMember", bySkuMember);
                intent.putExtra("weight", packageWeightMember);
                intent.putExtra("dimension", packageDimensionMember);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // Single-mode result: the members under their original extra names, plus the
                // single view's result data as a string under "result".
                trackCostTime("packageDetail_save_click");
                if (bySkuMember != null) {
                    bySkuMember.value = Boolean.FALSE.toString();
                }
                Intent intent = new Intent();
                intent.putExtra("bySKUMember", bySkuMember);
                intent.putExtra("weightMember", weightMember);
                intent.putExtra("sizeMember", sizeMember);
                intent.putExtra("result", variantsPackageView.getResultData().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}

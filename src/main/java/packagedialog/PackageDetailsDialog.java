/*
 * Bottom dialog where a seller sets package details, either one dimension and weight for the
 * product or, through a toggle, separate packages per variant. The toggle state drives
 * applyVariantMode, which swaps the visible fields, the save button text and the content size,
 * while canSave decides whether saving is allowed. A global layout listener is added in onStart
 * and removed in onStop, and it re-checks canSave while an EditText has focus. getData records the
 * chosen mode in variantMember's value, sends an analytics event and returns either a variant-mode
 * PackageEntity or the data entered in the package view.
 */
package packagedialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import packageinfo.PackageMemberSet;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.sc.lazada.addproduct.KeyboardAwareBottomDialog;
import com.sc.lazada.addproduct.UIValueHelper;
import com.sc.lazada.addproduct.bean.PackageEntity;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.shipping.GlobalVariantsPackageView;
import com.sc.lazada.addproduct.view.CommonAlertDialog;
import com.sc.lazada.addproduct.view.CommonPropertyRadioLayout;
import com.sc.lazada.addproduct.view.CommonPropertyWithDescriptionRadioLayout;
import com.shop.sellercenter.R;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

public class PackageDetailsDialog extends KeyboardAwareBottomDialog<PackageEntity> implements View.OnClickListener {

    /**
     * Null when the product has no variant option. The toggle is then hidden, and canSave and
     * getData take their single-package branch.
     */
    public final PropertyMember variantMember;
    public final PropertyMember dimensionMember;
    public final PropertyMember weightMember;
    public final boolean editProduct;

    /**
     * Set in onCreate and used by getData to report how many milliseconds passed before saving.
     */
    public long startTime;
    public Group dimensionGroup;
    public Group weightGroup;
    public View  divider;
    public CommonPropertyWithDescriptionRadioLayout differentPackagesToggle;
    public GlobalVariantsPackageView variantsPackageView;



    /**
     * A layout pass follows changes such as the keyboard appearing. When the focused view is an
     * EditText, the save button is enabled or disabled again from canSave.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            View view = getCurrentFocus();
            if (view instanceof EditText) {
                saveView.setEnabled(canSave());
            }
        }
    };

    public PackageDetailsDialog(@NonNull Context context, PackageMemberSet packageMemberSet, boolean editProduct) {
        super(context);
        // The constructor keeps the three members from the set, so packageMemberSet must not be
        // null.
        this.variantMember = packageMemberSet.variantMember;
        this.dimensionMember = packageMemberSet.dimensionMember;
        this.weightMember = packageMemberSet.weightMember;
        this.editProduct = editProduct;
    }

    @Override
    public int getTitleResId() {
        return R.string.lazada_product_packagedetails;
    }

    @Override
    public int getContentHeight() {
        // Half the screen height, truncated; a 1920 px screen gives 960 px.
        return (int) (DisplayUtils.getScreenHeight() * 0.5);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_package_details;
    }

    @Override
    public PackageEntity getData() {
        // Variant mode counts only when a variant member exists and the toggle is selected, which
        // is the same test canSave uses.
        if (variantMember != null && differentPackagesToggle.isSelected()) {
            Map<String, String> utArgs = new HashMap<>();
            utArgs.put("isEditProduct", String.valueOf(editProduct ? 1 : 0));
            AnalyticsTracker.sendEventWithProperties("Page_packageDetail", "differentPackage_set_click", utArgs);
            // Writes "true" into the member. The returned entity carries only the variant flag,
            // and its other fields are null.
            variantMember.value = Boolean.TRUE.toString();
            return new PackageEntity(true, null, null, null, null, null);
        } else {
            Map<String, String> utArgs = new HashMap<>();
            utArgs.put("isEditProduct", String.valueOf(editProduct ? 1 : 0));
            // totalTime is the time since onCreate set startTime.
            utArgs.put("totalTime", String.valueOf(System.currentTimeMillis() - startTime));
            AnalyticsTracker.sendEventWithProperties("Page_packageDetail", "packageDetail_save_click", utArgs);
            if (variantMember != null) {
                // This check is needed because getData also reaches this branch when there is no
                // variant member.
                variantMember.value = Boolean.FALSE.toString();
            }
            // The entered dimension and weight come from the package view.
            return variantsPackageView.getResultData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the timer that getData reports as totalTime.
        startTime = System.currentTimeMillis();
        dimensionGroup = findViewById(R.id.group_package_dimension);
        divider = findViewById(R.id.different_packages_divider);
        weightGroup = findViewById(R.id.group_package_weight);
        differentPackagesToggle = findViewById(R.id.rl_different_packages);
        variantsPackageView = findViewById(R.id.view_global_variants_package);
        differentPackagesToggle.setTitle(R.string.lazada_product_packageforvariants);
        differentPackagesToggle.setDescription(R.string.lazada_product_packageforvariants_desc);
        differentPackagesToggle.setSelectListener(new CommonPropertyRadioLayout.OnSelectListener() {
            @Override
            public void onSelectChange(boolean selected) {
                Map<String, String> utArgs = new HashMap<>();
                utArgs.put("isEditProduct", String.valueOf(editProduct ? 1 : 0));
                utArgs.put("open", String.valueOf(selected ? 1 : 0));
                AnalyticsTracker.sendEventWithProperties("Page_packageDetail", "differentPackage_open_click", utArgs);
                // Turning the toggle off asks for confirmation before switching modes, while
                // turning it on switches at once.
                if (!selected) {
                    new CommonAlertDialog.Builder()
                            .setTitleText(getContext().getString(R.string.lazada_product_deactivatepackagesizes_title))
                            .setContentText(getContext().getString(R.string.lazada_product_deactivatepackagesizes_content))
                            .setCancelText(getContext().getString(R.string.lazada_product_deactivatepackagesizes_ok))
                            .setConfirmText(getContext().getString(R.string.lazada_global_cancel))
                            .setListener(new CommonAlertDialog.DialogOnClickListener() {
                                @Override
                                public void onCancel(Dialog dialog) {
                                    // The cancel callback selects the toggle again, so variant
                                    // mode and its hidden fields stay as they were.
                                    differentPackagesToggle.setSelected(true);
                                }

                                @Override
                                public void onConfirm(Dialog dialog) {
                                    // The confirm callback switches to single-package mode and
                                    // reloads the dimension and weight fields.
                                    applyVariantMode(false);
                                }
                            }).build(getContext()).show();
                } else {
                    applyVariantMode(true);
                }
            }
        });
        // The dialog starts in variant mode only when a variant member exists and
        // UIValueHelper.hasValue reports a value for it.
        applyVariantMode(variantMember != null ? UIValueHelper.hasValue(variantMember) : false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is added here and removed in onStop, so it is attached only while the
        // dialog is started.
        containerLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        containerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Must run after onCreate has found the views, because it uses the toggle, the divider, both
     * groups and the package view.
     */
    public final void applyVariantMode(boolean variantMode) {
        if (variantMode) {
            differentPackagesToggle.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
            differentPackagesToggle.setSelected(true);
            dimensionGroup.setVisibility(View.GONE);
            weightGroup.setVisibility(View.GONE);
            // Saving is always possible in variant mode, which matches canSave.
            saveView.setEnabled(true);
            saveView.setText(R.string.lazada_product_setvariantpackage);
            // Collapses the content area; single-package mode expands it again.
            collapseContent();
        } else {
            // Without a variant member the toggle is hidden and the divider is left as it is.
            if (variantMember == null) {
                differentPackagesToggle.setVisibility(View.GONE);
            } else {
                differentPackagesToggle.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                differentPackagesToggle.setSelected(false);
            }
            // Each switch into this mode loads the dimension and weight members into the package
            // view again.
            variantsPackageView.setData(dimensionMember, weightMember);
            saveView.setText(R.string.global_products_save);
            // Save is enabled only when the package view reports savable data.
            saveView.setEnabled(canSave());
            expandContent();
        }
    }

    @Override
    public boolean canSave() {
        // Variant mode always allows saving; otherwise the package view decides.
        if (variantMember != null && differentPackagesToggle.isSelected()) {
            return true;
        } else {
            return variantsPackageView.isSavable();
        }
    }
}

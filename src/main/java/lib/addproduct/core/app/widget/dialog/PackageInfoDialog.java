/*
 * The caller constructs the dialog with the property members used for the hints and sets the
 * current entity. The dialog's base class then calls setContentView, which finds the four inputs
 * and fills them in. getData reads the inputs back into a new entity, and the listener gets it
 * through the base class callback. The entity must be set before the content view is, because the
 * inputs are filled in only at that point.
 */
package lib.addproduct.core.app.widget.dialog;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.sc.lazada.addproduct.KeyboardAwareBottomDialog;
import com.sc.lazada.addproduct.bean.PackageEntity;
import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;
import com.sc.lazada.addproduct.bean.revamp.property.ProductListingPackageProperty;
import com.shop.sellercenter.R;

import java.util.List;

/**
 * Bottom dialog of the listing's delivery page for the package weight and its three dimensions.
 * Each field is hinted with its member's label; saving hands the typed values to the listener.
 */
public class PackageInfoDialog extends KeyboardAwareBottomDialog<PackageEntity> {

    public interface OnPackageChangedListener {
        void onPackageChanged(PackageEntity packageEntity);
    }

    /**
     * These members supply hint labels only, and null is allowed: the inputs then keep the hints
     * from the layout.
     */
    private final List<ProductPropertyMember> members;
    /**
     * This is read only in setContentView. Setting it later does not change inputs already shown.
     */
    private PackageEntity packageEntity;
    private EditText weightInput;
    private EditText lengthInput;
    private EditText widthInput;
    private EditText heightInput;

    public PackageInfoDialog(@NonNull Context context, List<ProductPropertyMember> members) {
        super(context);
        this.members = members;
    }

    public void setPackageEntity(PackageEntity packageEntity) {
        this.packageEntity = packageEntity;
    }

    public void setOnPackageChangedListener(OnPackageChangedListener listener) {
        // The listener is adapted to the base callback through a method reference, and null clears
        // the callback.
        setCallback(listener == null ? null : listener::onPackageChanged);
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.dialog_package_info;
    }

    @Override
    public int getTitleResId() {
        return R.string.lazada_product_packagedimensions;
    }

    @Override
    public void setContentView(@NonNull View view) {
        // super runs first so the content is in place before findViewById looks up the four
        // inputs.
        super.setContentView(view);
        weightInput = initInput(R.id.et_package_weight, ProductListingPackageProperty.PROPERTY_NAME_WEIGHT);
        lengthInput = initInput(R.id.et_package_length, ProductListingPackageProperty.PROPERTY_NAME_LENGTH);
        widthInput = initInput(R.id.et_package_width, ProductListingPackageProperty.PROPERTY_NAME_WIDTH);
        heightInput = initInput(R.id.et_package_height, ProductListingPackageProperty.PROPERTY_NAME_HEIGHT);
        if (packageEntity != null) {
            weightInput.setText(packageEntity.weight);
            lengthInput.setText(packageEntity.length);
            widthInput.setText(packageEntity.width);
            heightInput.setText(packageEntity.height);
        }
    }

    /**
     * Each input gets a decimal number keyboard. If several members have the same name, the last
     * one's label wins; if none matches, the layout's hint stays.
     */
    private EditText initInput(int id, String memberName) {
        EditText input = findViewById(id);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        if (members != null) {
            for (ProductPropertyMember member : members) {
                if (member != null && TextUtils.equals(memberName, member.name)) {
                    input.setHint(member.label);
                }
            }
        }
        return input;
    }

    @Override
    public PackageEntity getData() {
        // The arguments go in the order width, height, length, weight. Keep this in step with
        // PackageEntity's constructor, or the values end up in the wrong dimensions.
        return new PackageEntity(text(widthInput), text(heightInput), text(lengthInput), text(weightInput));
    }

    private static String text(EditText input) {
        // Surrounding spaces are trimmed. For example, " 2.5 " gives "2.5", while "" or "   "
        // gives null, so an empty field is returned as null and not as an empty string.
        String value = input.getText().toString().trim();
        return value.isEmpty() ? null : value;
    }
}

/*
 * Stores the returned line the dialog acts on, then reshapes the window before any content exists,
 * so a subclass only has to set its own layout.
 */
package app.returnorder;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.global.seller.center.order.returned.bean.list.SkuInfo;

/**
 * The bottom sheet the returned line's action dialogs share: the line they act on, shown full width at the
 * bottom like {@link PickMediaDialog}.
 */
public class BaseReturnDialog extends Dialog {

    public SkuInfo skuInfo;

    public BaseReturnDialog(@NonNull Context context, SkuInfo skuInfo) {
        super(context);
        this.skuInfo = skuInfo;
        // Runs inside the constructor, before any subclass can call setContentView, which
        // requestFeature must precede; being final, it can't be swapped by a subclass whose fields
        // aren't set yet.
        initWindow();
    }

    public final void initWindow(){
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // Clears the decor's default insets so the MATCH_PARENT width really reaches both screen
        // edges.
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.windowAnimations = android.R.style.Animation_InputMethod;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
}

package loading;

import android.content.Context;

import com.global.seller.center.globalui.dialog.LazLoadingDialog2;

/**
 * Makes the loading dialog of a screen.
 */
public class LoadingDialogFactory {

    public static LazLoadingDialog2 create(Context context) {
        return new LazLoadingDialog2(context);
    }
}

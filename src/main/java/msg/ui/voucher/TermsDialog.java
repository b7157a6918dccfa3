package msg.ui.voucher;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.flow.TermsAndConditionsDialog;

import com.zalnotra.msg.ui.component.messageflow.message.voucher.TermsAndConditionsAdapter;
import com.zalnotra.msg.ui.component.messageflow.message.voucher.TermsAndConditionsBean;

public class TermsDialog extends TermsAndConditionsDialog<TermsAndConditionsBean> {
    /**
     * The flag is static, so it is shared by every instance and activity. show() therefore opens
     * at most one terms dialog at a time. It is cleared by the dismiss listener, when the window is
     * detached, or when showing fails.
     */
    public static boolean isShowing;

    public static boolean setShowing(boolean showing) {
        isShowing = showing;
        return isShowing;
    }

    public TermsDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setShowing(false);
    }

    /**
     * Only a live Activity can host the dialog, so other contexts and finishing activities are
     * ignored. Calls made while one dialog is open are dropped.
     */
    public static void show(@NonNull Context context, @NonNull TermsAndConditionsBean termsAndConditionsBean) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return;
        }
        if (isShowing) {
            return;
        }
        // The flag is set before the dialog is shown, so a second quick call returns early.
        setShowing(true);
        TermsDialog dialog = new TermsDialog(context);
        dialog.setData(termsAndConditionsBean);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setShowing(false);
            }
        });
        try {
            dialog.show();
        } catch (RuntimeException e) {
            setShowing(false);
            throw e;
        }
    }

    @Override
    public RecyclerView.Adapter<? extends RecyclerView.ViewHolder> createAdapter() {
        TermsAndConditionsAdapter adapter = new TermsAndConditionsAdapter();
        // With no data, the adapter gets null rows and getTitle returns null.
        adapter.setData(data != null ? data.subTC : null);
        return adapter;
    }

    @Override
    public String getTitle() {
        return data != null ? data.title : null;
    }
}

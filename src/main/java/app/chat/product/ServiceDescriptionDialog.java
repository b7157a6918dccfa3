/*
 * Shows a service description as a one-item list dialog, with the static dialogShowing flag
 * allowing one on screen at a time. show checks the context and flag, sets the flag before
 * building, and relies on dismiss, window detach or a thrown exception to clear it. createAdapter
 * and getTitle read the data set in show.
 */
package app.chat.product;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.flow.TermsAndConditionsDialog;

import com.zalnotra.msg.ui.component.messageflow.message.productcard.ServiceDescriptionAdapter;
import com.zalnotra.msg.ui.component.messageflow.message.productcard.ServiceDescriptionBean;

import java.util.ArrayList;
import java.util.List;

public class ServiceDescriptionDialog extends TermsAndConditionsDialog<ServiceDescriptionBean> {
    /**
     * Process-wide flag that allows only one of these dialogs on screen at a time. It is cleared
     * by the dismiss listener, when the dialog window is detached, or when showing fails.
     */
    public static boolean dialogShowing = false;

    /**
     * Returns the value just stored, so callers can test it inline.
     */
    public static boolean setDialogShowing(boolean showing) {
        dialogShowing = showing;
        return dialogShowing;
    }

    public ServiceDescriptionDialog(@NonNull Context context) {
        super(context);
    }

    public static void show(@NonNull Context context, @NonNull ServiceDescriptionBean data){

        // Returns silently for a non-Activity context, a finishing Activity, or while another of
        // these dialogs is showing.
        if(!(context instanceof Activity) || ((Activity) context).isFinishing() || dialogShowing)return;

        // Set before construction, so a second call made while this one is still building is
        // turned away.
        setDialogShowing(true);
        try {
        ServiceDescriptionDialog dialog = new ServiceDescriptionDialog(context);
        dialog.setData(data);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setDialogShowing(false);
            }
        });
        dialog.show();
        } catch (RuntimeException e) {
            // If construction or show() throws, the flag is cleared before rethrowing, so later
            // calls are not blocked.
            setDialogShowing(false);
            throw e;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setDialogShowing(false);
    }


    @Override
    public RecyclerView.Adapter<? extends RecyclerView.ViewHolder> createAdapter() {
        ServiceDescriptionAdapter adapter =  new ServiceDescriptionAdapter();
        // With no data the adapter receives no list at all.
        if(data != null){
            List<ServiceDescriptionBean> list = new ArrayList<>();
            list.add(data);
            adapter.setData(list);
        }
        return adapter;
    }

    @Override
    public String getTitle() {
        return data != null ? data.title : null;
    }
}

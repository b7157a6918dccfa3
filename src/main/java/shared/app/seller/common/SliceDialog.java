package shared.app.seller.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import service.ServiceLocator;

/**
 * An onboarding slice: its title and text, and a button that opens its page. The close button
 * shows only when the slice allows closing it.
 */
public class SliceDialog extends Dialog {

    public SliceDialog(Context context, String title, String desc, String url, boolean showClose) {
        super(context);
        setContentView(R.layout.dialog_slice);
        ((TextView) findViewById(R.id.tv_slice_title)).setText(title);
        ((TextView) findViewById(R.id.tv_slice_desc)).setText(desc);
        View close = findViewById(R.id.tv_slice_close);
        close.setVisibility(showClose ? View.VISIBLE : View.GONE);
        close.setOnClickListener(v -> dismiss());
        setCancelable(showClose);
        findViewById(R.id.tv_slice_action).setOnClickListener(v -> {
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(getContext(), url);
            dismiss();
        });
    }
}

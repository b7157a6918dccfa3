/*
 * Copies the first event argument to the system clipboard as plain text. It then confirms the copy
 * with a long toast of the value followed by the localized success string, after the inherited
 * tracking step has run.
 */
package events;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.shop.sellercenter.R;
import com.taobao.android.dinamicx.DXRuntimeContext;

import com.taobao.android.dinamicx.expression.event.DXEvent;

public class CopyEventHandler extends BaseEventHandler {

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.handleEvent(dxEvent, args, dxRuntimeContext);
        Context activityContext = dxRuntimeContext.e();

        // Without a Context, or without at least one argument, only the base tracking happens.
        if (activityContext != null && args != null && args.length > 0) {
            try {
                ClipboardManager clipboardManager =
                        (ClipboardManager) activityContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // A null argument is copied as the text "null".
                ClipData clipData = ClipData.newPlainText("Text", String.valueOf(args[0]));
                clipboardManager.setPrimaryClip(clipData);

                Toast.makeText(activityContext,
                               args[0] + " " + activityContext.getResources()
                                       .getString(R.string.pelrito_container_copy_tips_success),
                               Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                // Failures from the clipboard service or the toast are printed instead of thrown.
                e.printStackTrace();
            }
        }
    }
}

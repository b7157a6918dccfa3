/*
 * Shows a tip popup whose text is resolved from the event's first argument. resolveText strips the
 * $medusa marker and the outer wrapping characters, then splits off an optional fallback after the
 * first comma. It returns a string resource found under the remaining key, else the fallback, else
 * the key itself.
 */
package order.returned.dx;

import android.content.Context;
import android.text.TextUtils;

import com.global.seller.center.order.returned.utils.ui.UIUtils;
import com.taobao.android.dinamicx.DXRuntimeContext;

import dialog.ConfirmDialogFactory;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import events.BaseEventHandler;

public class ToastEventHandler extends BaseEventHandler {

    public final String resolveText(Context context, String text) {
        String backup = "";
        String replace = text.replace("$medusa", "");
        // Drops the first and last characters: "$medusa(title,'Back')" becomes "(title,'Back')"
        // and then "title,'Back'"; text under two characters long at this point makes substring
        // throw.
        String substring = replace.substring(1, replace.length() - 1);
        int index = substring.indexOf(",");
        // The check needs index > 0, so a leading comma keeps the whole string as the key; the
        // fallback also loses its ends, giving Back from 'Back'.
        if (index > 0) {
            String key = substring.substring(0, index);
            String backupStr = substring.substring(index + 1, substring.length()).trim();
            if (backupStr.length() >= 2) {
                backup = backupStr.substring(1, backupStr.length() - 1);
            }
            substring = key;
        }

        String stringByName = ConfirmDialogFactory.getStringByName(context, substring);
        if (!TextUtils.isEmpty(stringByName)) {
            // 如果资源有对应的语言，直接返回
            return stringByName;
        }

        if (!TextUtils.isEmpty(backup)) {
            return backup;
        }

        return substring;
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext) {
        Context context = dxRuntimeContext.e();
        if (context != null && objects != null && objects.length > 0) {
            String text = (String) objects[0];
            String message = resolveText(context, text);
            UIUtils.showTipPopup(context, dxRuntimeContext.u(), message);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(objects, dxRuntimeContext);
    }
}

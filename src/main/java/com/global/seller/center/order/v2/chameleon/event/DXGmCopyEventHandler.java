/*
 * A copy handler. After the base tracking, it puts the first argument's text on the system
 * clipboard and shows a long toast with that text followed by a success message.
 */
package com.global.seller.center.order.v2.chameleon.event;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.shop.sellercenter.R;
import com.taobao.android.dinamicx.DXRuntimeContext;

import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXGmCopyEventHandler extends BaseDXEventHandler {

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        super.handleEvent(event, args, context);
        Context hostContext = context.e();
        if (hostContext != null && args != null && args.length > 0) {
            try {
                ClipboardManager cm = (ClipboardManager) hostContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // String.valueOf turns a null argument into the text "null", which is what gets
                // copied and shown.
                cm.setPrimaryClip(ClipData.newPlainText("Text", String.valueOf(args[0])));

                Toast.makeText(hostContext, args[0] + " " +
                        hostContext.getResources().getString(R.string.order_v2_copy_tips_success), Toast.LENGTH_LONG).show();
            }catch (Exception e){
                // Any failure here, such as a null clipboard service, is only printed, and then no
                // toast appears.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void prepareBindEventWithArgs(final Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }
}

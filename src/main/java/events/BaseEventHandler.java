/*
 * Reads tracking parameters from the last argument of a DinamicX event, keeps the spm-click,
 * spm-next and page-next values in public fields, and reports a click event through LazUTTrackUtil
 * when spm-click is present. Subclasses call super.handleEvent before their own work, so the
 * fields already hold this event's values when they read them. Any exception during parsing is
 * printed and swallowed.
 */
package events;

import android.text.TextUtils;

import com.taobao.android.dinamicx.DXRuntimeContext;

import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.zalnotra.android.compat.usertrack.LazUTTrackUtil;

public class BaseEventHandler extends com.taobao.android.dinamicx.e {

    public final String handlerName = "BaseDXEventHandler";

    /**
     * These are reset each time a last argument mentioning "spm" is parsed; otherwise they keep
     * their value from an earlier event.
     */
    public String spmClick = "", spmNext = "", pageNext = "";

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        try {
            int size;
            if (args != null && (size = args.length) > 0){
                // The last argument carries "key=value" pairs joined by '&'
                String spmStr = args[size - 1].toString();
                // For example, "spm-click=a.b.c&spm-next=x.y" yields spmClick "a.b.c", spmNext
                // "x.y" and pageNext "".
                if (!TextUtils.isEmpty(spmStr) && spmStr.contains("spm")){
                    spmClick = "";
                    spmNext = "";
                    pageNext = "";
                    String[] argsArr = spmStr.split("&");
                    for (int i = 0; i < argsArr.length; i++) {
                        // Pairs without '=' are skipped, and if a value contains '=' only the text
                        // up to that next '=' is kept.
                        String[] temp = argsArr[i].split("=");
                        if(temp.length > 1){
                            if("spm-click".equals(temp[0])){
                                spmClick = temp[1];
                            }else if("spm-next".equals(temp[0])){
                                spmNext = temp[1];
                            }else if("page-next".equals(temp[0])){
                                pageNext = temp[1];
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(spmClick)){
                        // Splits on a literal dot, so for "a.b.c" the event name is "b", and with
                        // no dot it is empty.
                        String[] spmClickArgs = spmClick.split("\\.");
                        commitClickEvent(spmClickArgs.length > 1 ? spmClickArgs[1] : "", spmClick);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void commitClickEvent(String name, String spmCD){
        LazUTTrackUtil.commitClickEvent(name, spmCD);
    }
}

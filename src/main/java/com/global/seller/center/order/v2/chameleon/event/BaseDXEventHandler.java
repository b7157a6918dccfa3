/*
 * A base event handler that reads tracking parameters from the last event argument and reports a
 * click. The last argument is treated as an &-separated query. Its spm-click, spm-next and
 * page-next values go into public fields. When spm-click is set, its second dot-separated part is
 * sent, together with the full value, to TrackingUtils.trackEvent. The chat, copy and open-page
 * handlers call super.handleEvent first, so this tracking runs before their own action.
 */
package com.global.seller.center.order.v2.chameleon.event;

import android.text.TextUtils;

import com.global.seller.center.order.v2.utils.TrackingUtils;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;

import com.taobao.android.dinamicx.expression.event.DXEvent;

public class BaseDXEventHandler extends DXAbsEventHandler {

    private final String TAG = "BaseDXEventHandler";
    public String mSpmClick = "";
    public String mSpmNext = "";
    public String mPageNext = "";

    private void commitClickEvent(String pageName,String spmStr) {
        TrackingUtils.trackEvent(pageName,spmStr);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        try{
            if (args != null && args.length > 0) {
                // Only the last argument is read, so templates put the tracking string after the
                // real arguments. A null last element throws here, and the outer catch only prints
                // it.
                String spmStr = args[args.length - 1].toString();
                if (!TextUtils.isEmpty(spmStr)) {
                    //  &spm-click=a2o6m.7579161.3.1&spm-next=a2o6m.7579161.7.1&page-next=Page_order_list_new
                    if(spmStr.contains("spm")){
                        // Example: "&spm-click=a.b.3.1&page-next=P" splits into "",
                        // "spm-click=a.b.3.1" and "page-next=P". The empty piece gives one part
                        // and is skipped.
                        String[] splits = spmStr.split("&");
                        for(int i=0;i <splits.length;i++){
                            String[] spmsSplits = splits[i].split("=");
                            if(spmsSplits.length > 1){
                                if("spm-click".equals(spmsSplits[0])){
                                    mSpmClick = spmsSplits[1];
                                }else if("spm-next".equals(spmsSplits[0])){
                                    mSpmNext = spmsSplits[1];
                                }else if("page-next".equals(spmsSplits[0])){
                                    mPageNext = spmsSplits[1];
                                }
                            }
                        }

                        // The fields are not reset between events. A key missing from this string
                        // keeps its value from an earlier event on the same instance, and that
                        // spm-click is reported again.
                        if(!TextUtils.isEmpty(mSpmClick)){
                            // split takes a regex, hence the escaped dot. For "a.b.3.1" clickName
                            // is "b"; a value with no dot leaves clickName empty.
                            String[] mSpmClickSplits = mSpmClick.split("\\.");
                            String clickName = "";
                            if(mSpmClickSplits.length > 1){
                                clickName = mSpmClickSplits[1];
                            }
                            commitClickEvent(clickName,mSpmClick);
                        }
                    }

                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void prepareBindEventWithArgs(final Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }

}

/*
 * Opens a page chosen by the first event argument, compared case-insensitively. "dx" starts
 * DXCCommonActivity with template and tracking extras, "native" builds a URI from the app scheme
 * and host and navigates through INavigatorService with a Bundle, and "website" hands the second
 * argument to the navigator unchanged. The inherited handleEvent runs first, so spmNext and
 * pageNext from the last argument are ready for the dx branch. Any other type, or fewer than two
 * arguments, does nothing.
 */
package events;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.dx.container.ui.DXCCommonActivity;
import com.global.seller.center.router.api.INavigatorService;
import com.taobao.android.dinamicx.DXRuntimeContext;

import app.context.AppContext2;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import service.ServiceLocator;

public class OpenPageEventHandler extends BaseEventHandler {

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    /**
     * Looks up a string resource by name in the app's own package and returns its text, or "" when
     * no such resource exists (getIdentifier gives 0) or its text is empty.
     */
    public final String getStringByName(Context context, String stringName){
        int identifier;
        Resources resources = context.getResources();
        identifier = resources.getIdentifier(stringName, "string", context.getPackageName());
        if(identifier > 0){
            //存在这个value
            String value = resources.getString(identifier);
            if(!TextUtils.isEmpty(value)){
                return value;
            }
        }
        return "";
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.handleEvent(dxEvent, args, dxRuntimeContext);
        Context activityContext = dxRuntimeContext.e();

        if (activityContext != null && args != null && args.length >= 2) {
            if ("dx".equalsIgnoreCase(String.valueOf(args[0]))) {
                // The dx branch needs name, bizType and args, so with only two or three arguments
                // no page opens.
                if (args.length >= 4) {
                    Intent intent = new Intent(activityContext, DXCCommonActivity.class);
                    intent.putExtra("name", String.valueOf(args[1]));
                    intent.putExtra("bizType", String.valueOf(args[2]));
                    intent.putExtra("args", String.valueOf(args[3]));

                    if (args.length >= 5) {
                        String title = String.valueOf(args[4]);
                        // The fifth argument is treated as a resource name, not as title text:
                        // "order_title" with no matching resource, or an empty argument, falls
                        // back to "Order Detail".
                        if (!TextUtils.isEmpty(title)){
                            title = getStringByName(activityContext, title);
                        }
                        if (TextUtils.isEmpty(title)){
                            title = "Order Detail";
                        }
                        intent.putExtra("title", title);
                    }

                    if (args.length >= 6) {
                        intent.putExtra("tab", String.valueOf(args[5]));
                    }

                    // These extras come from the base fields and can hold values from an earlier
                    // event if this event's last argument lacked spm; pageName may be empty.
                    if (!TextUtils.isEmpty(spmNext)) {
                        intent.putExtra("spm", spmNext);
                        intent.putExtra("pageName", pageNext);
                    }

                    activityContext.startActivity(intent);
                }
            } else if ("native".equalsIgnoreCase(String.valueOf(args[0]))) {
                INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
                if (navigatorService != null) {
                    Uri uri = new Uri.Builder().authority(AppContext2.getHost()).scheme(AppContext2.getScheme())
                            .path(Uri.decode(String.valueOf(args[1]))).build();
                    Bundle bundle = new Bundle();
                    if (args.length >= 4) {
                        String type = String.valueOf(args[2]);
                        // The fourth argument must be a fastjson JSONObject; any other value
                        // throws out of this method, since only the base step catches exceptions.
                        bundle.putString("data", ((JSONObject) args[3]).toJSONString());
                        bundle.putString("bizType", type);
                    }
                    // The built URI string is decoded once more before navigation.
                    navigatorService.navigate(activityContext, Uri.decode(uri.toString()), bundle);
                }
            }else if("website".equalsIgnoreCase(String.valueOf(args[0]))){
                INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
                if (navigatorService != null) {
                    navigatorService.navigate(activityContext, String.valueOf(args[1]));
                }
            }
        }
    }
}

/*
 * Weex module behind the host's in-live page: script calls it to start, end or toggle the native
 * stream, query stream state, open the chat input, share products and send bridge messages. Stream
 * control and the stream queries find the LiveControllerFragment tagged "NativeFragment" inside an
 * AnchorLiveActivity and delegate to it or its presenter; with another context or no fragment,
 * actions do nothing and those queries answer false, and exceptions are printed and swallowed.
 * LiveDataHolder is the shared singleton for live detail and the back-interception flag. The only
 * instance state, mLiveInputDialog, is tied to the activity lifecycle callbacks.
 */
package com.zalnotra.live.weex.module;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.live.anchor.AnchorLiveActivity;
import com.zalnotra.live.anchor.fragment.live.LiveControllerFragment;
import com.zalnotra.live.fans.view.LiveInputDialog;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.taolive.sdk.model.message.TBLiveMessage;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import d.j.c.b.g_2;
import app.core.live.R;
import app.core.live.bridge.LiveBridgeHelper;
import app.core.live.bridge.LiveDataHolder;
import d.w.u.c.f.e_2;
import d.w.u.c.f.f_2;

import java.util.HashMap;
import java.util.Map;

public class LazadaHostModule extends WXModule {

    public static final String TAG = "LazadaHostModule";

    public static final String MODULE_NAME = "lazHostLive";
    /**
     * Latest dialog opened by openInputDialog, or null; onActivityStop dismisses and clears it if
     * it is showing, and onActivityDestroy clears it without dismissing.
     */
    private LiveInputDialog mLiveInputDialog;

    @JSMethod
    public void closeLive() {

        Context context = mWXSDKInstance.getUIContext();
        // Only an Activity can be finished; any other context type makes this a no-op.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @JSMethod
    public void endLive(boolean force) {
        LiveControllerFragment liveControllerFragment;
        try {
            if (mWXSDKInstance.getUIContext() instanceof AnchorLiveActivity) {
                // Looks the fragment up by tag and casts it; a fragment of another type under that
                // tag throws ClassCastException, which the catch below prints and swallows like
                // any other failure.
                liveControllerFragment = (LiveControllerFragment) ((AnchorLiveActivity) mWXSDKInstance.getUIContext()).getSupportFragmentManager().findFragmentByTag("NativeFragment");
                if (liveControllerFragment != null) {
                    // force is passed on unchanged, and script hears of no failure because the
                    // catch swallows it.
                    liveControllerFragment.getControllerPresenter().endLive(force);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod(uiThread = false)
    public JSONObject getLiveDetail() {
        // Returns whatever other code stored in the shared holder; this module never writes the
        // live detail.
        return LiveDataHolder.getInstance().getLiveDetail();
    }

    @JSMethod(uiThread = false)
    public int getOrientation() {
        // Configuration.orientation, so script sees 1 for portrait, 2 for landscape or 0 when
        // undefined.
        return mWXSDKInstance.getUIContext().getResources().getConfiguration().orientation;
    }

    @JSMethod(uiThread = false)
    public boolean isInterceptBack() {
        // Read side of setInterceptBack; both go through the same LiveDataHolder instance.
        return LiveDataHolder.getInstance().isInterceptBack();
    }

    @JSMethod(uiThread = false)
    public boolean isLiving() {
        LiveControllerFragment liveControllerFragment;

        try {
            if (mWXSDKInstance.getUIContext() instanceof AnchorLiveActivity) {
                liveControllerFragment = (LiveControllerFragment) ((AnchorLiveActivity) mWXSDKInstance.getUIContext()).getSupportFragmentManager().findFragmentByTag("NativeFragment");
                if (liveControllerFragment != null) {
                    return liveControllerFragment.getControllerPresenter().isLiving();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // false also stands for a missing AnchorLiveActivity, a missing fragment or an exception,
        // so script cannot tell not-live apart from controller-unavailable.
        return false;
    }

    @JSMethod(uiThread = false)
    public boolean isNeedApprove() {
        LiveControllerFragment liveControllerFragment;

        try {
            if (mWXSDKInstance.getUIContext() instanceof AnchorLiveActivity) {
                liveControllerFragment = (LiveControllerFragment) ((AnchorLiveActivity) mWXSDKInstance.getUIContext()).getSupportFragmentManager().findFragmentByTag("NativeFragment");
                if (liveControllerFragment != null) {
                    // Unlike the other queries, this asks the fragment itself rather than its
                    // presenter.
                    return liveControllerFragment.isNeedApprove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @JSMethod(uiThread = false)
    public boolean isUsingBackgroundCamera() {
        LiveControllerFragment liveControllerFragment;

        try {
            if (mWXSDKInstance.getUIContext() instanceof AnchorLiveActivity) {
                liveControllerFragment = (LiveControllerFragment) ((AnchorLiveActivity) mWXSDKInstance.getUIContext()).getSupportFragmentManager().findFragmentByTag("NativeFragment");
                if (liveControllerFragment != null) {
                    // Same lookup and false fallback as isLiving.
                    return liveControllerFragment.getControllerPresenter().isUsingBackgroundCamera();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @JSMethod(uiThread = false)
    public boolean isUsingBeauty() {
        LiveControllerFragment liveControllerFragment;

        try {
            if (mWXSDKInstance.getUIContext() instanceof AnchorLiveActivity) {
                liveControllerFragment = (LiveControllerFragment) ((AnchorLiveActivity) mWXSDKInstance.getUIContext()).getSupportFragmentManager().findFragmentByTag("NativeFragment");
                if (liveControllerFragment != null) {
                    // Reports the presenter's beauty flag, or false whenever the controller cannot
                    // be reached.
                    return liveControllerFragment.getControllerPresenter().isUsingBeauty();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @JSMethod(uiThread = false)
    public boolean isUsingFlashLight() {
        LiveControllerFragment liveControllerFragment;

        try {
            if (mWXSDKInstance.getUIContext() instanceof AnchorLiveActivity) {
                liveControllerFragment = (LiveControllerFragment) ((AnchorLiveActivity) mWXSDKInstance.getUIContext()).getSupportFragmentManager().findFragmentByTag("NativeFragment");
                if (liveControllerFragment != null) {
                    // Reports the presenter's flash flag, with the same false fallback.
                    return liveControllerFragment.getControllerPresenter().isUsingFlashLight();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        Log.i(TAG, "onActivityDestroy");
        // The reference is dropped without dismissing, so a dialog still showing at this point is
        // not closed here.
        mLiveInputDialog = null;
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        Log.i(TAG, "onActivityStop");
        // A dialog that is not showing keeps its reference until destroy or the next
        // openInputDialog call.
        if (mLiveInputDialog != null && mLiveInputDialog.isShowing()) {
            mLiveInputDialog.dismiss();
            mLiveInputDialog = null;
        }
    }

    @JSMethod
    public void openInputDialog(final JSCallback jsCallback, JSONObject param) {
        if (!(mWXSDKInstance.getUIContext() instanceof Activity)) {
            return;
        }

        final Activity context = (Activity) mWXSDKInstance.getUIContext();
        // Showing a dialog on a finishing or destroyed activity fails, so the method returns
        // before creating one and the callback is not called.
        if (context == null || context.isFinishing() || context.isDestroyed()) {
            return;
        }

        // The script's param object goes to the dialog together with the input dialog style.
        LiveInputDialog dialog = new LiveInputDialog(context, R.style.live_input_dialog, param);

        // Each call creates a new dialog and replaces the reference. An earlier dialog that is
        // still showing is dismissed first.
        if (mLiveInputDialog != null && mLiveInputDialog.isShowing()) {
            mLiveInputDialog.dismiss();
        }
        mLiveInputDialog = dialog;
        // Each message the dialog reports as sent is forwarded to script as its plain text
        // content.
        mLiveInputDialog.setSendChatMsgCallback(new LiveInputDialog.OnSendChatMsgCallback() {
            @Override
            public void OnSendChatMsg(String content) {
                if(jsCallback != null){
                    jsCallback.invoke(content);
                }
            }
        });
        dialog.show();
    }

    @JSMethod
    public void sendProduct(JSONObject params, String goodJson, JSCallback jsCallback) {
        // Null params return without invoking the callback.
        if (params == null) {
            return;
        }
        try {
            // A missing bizCode unboxes null and throws. The catch absorbs it, so nothing is sent
            // and the callback receives the error.
            int bizCode = params.getInteger("bizCode");
            // A missing "powermsg" object leaves powerMsg null, and the call ends there with no
            // callback.
            JSONObject pm = params.getJSONObject("powermsg");
            e_2 powerMsg = null;
            if (pm != null) {
                powerMsg = JSON.parseObject(pm.toJSONString(), e_2.class);
            }
            if (powerMsg == null) {
                return;
            }
            // With an empty goodJson, a_7 keeps whatever the powermsg JSON supplied.
            if (!TextUtils.isEmpty(goodJson)) {
                TBLiveMessage.ShareGood shareGood = JSON.parseObject(goodJson, TBLiveMessage.ShareGood.class);
                if (shareGood != null) {
                    // Only a non-null parsed ShareGood replaces a_7, with the bytes from
                    // g_2.toByteArray.
                    byte[] contentBytes = g_2.toByteArray(shareGood);
                    powerMsg.a_7 = contentBytes;
                }
            }
            // The status code, map and varargs from onResult are repackaged under the keys
            // "result", "map" and "objects", so script receives a single object.
            f_2.h(bizCode, powerMsg, new IPowerMsgCallback() {
                @Override
                public void onResult(int i, Map<String, Object> map, Object... objects) {
                    Map<String, Object> result = new HashMap<>();
                    result.put("result", i);
                    result.put("map", map);
                    result.put("objects", objects);
                    if(jsCallback != null){
                        jsCallback.invoke(result);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            if (jsCallback != null) {
                Map<String, Object> result = new HashMap<>();
                // String.valueOf turns a null message into the text "null", so "error" always
                // holds a non-null string.
                result.put("error", String.valueOf(e.getMessage()));
                jsCallback.invoke(result);
            }
        }

    }

    /**
     * Same flow as sendProduct, except goodJsons is a JSON array whose elements become the goods
     * list of one ShareGoodsListMsg.
     */
    @JSMethod
    public void sendProducts(JSONObject params, String goodJsons, JSCallback jsCallback) {
        if (params == null) {
            return;
        }
        try {
            int bizCode = params.getInteger("bizCode");
            JSONObject pm = params.getJSONObject("powermsg");
            e_2 powerMsg = null;
            if (pm != null) {
                powerMsg = JSON.parseObject(pm.toJSONString(), e_2.class);
            }
            if (powerMsg == null) {
                return;
            }
            if (!TextUtils.isEmpty(goodJsons)) {
                JSONArray json = JSON.parseArray(goodJsons);
                TBLiveMessage.ShareGoodsListMsg shareGoodsListMsg = new TBLiveMessage.ShareGoodsListMsg();
                // totalCount and the array length both equal the element count; for example, three
                // JSON elements give totalCount 3 and three slots filled by index.
                shareGoodsListMsg.totalCount = json.size();
                shareGoodsListMsg.goodsList = new TBLiveMessage.ShareGood[json.size()];
                for (int i = 0; i < json.size(); i++) {
                    // Each element is read back as a JSON string and parsed on its own, so
                    // goodsList keeps the order of the array.
                    String item = json.getString(i);
                    TBLiveMessage.ShareGood shareGood = JSON.parseObject(item, TBLiveMessage.ShareGood.class);
                    shareGoodsListMsg.goodsList[i] = shareGood;
                }
                // Bytes from the whole list replace a_7, even when the array is empty and
                // totalCount is 0.
                byte[] contentBytes = g_2.toByteArray(shareGoodsListMsg);
                powerMsg.a_7 = contentBytes;
            }
            f_2.h(bizCode, powerMsg, new IPowerMsgCallback() {
                @Override
                public void onResult(int i, Map<String, Object> map, Object... objects) {
                    Map<String, Object> result = new HashMap<>();
                    result.put("result", i);
                    result.put("map", map);
                    result.put("objects", objects);
                    if(jsCallback != null){
                        jsCallback.invoke(result);
                    }
                }
            });
        }catch (Exception e){
            // Failures here, including a missing bizCode or malformed goodJsons, reach script as
            // an "error" entry when a callback is given.
            e.printStackTrace();
            if (jsCallback != null) {
                Map<String, Object> result = new HashMap<>();
                result.put("error", String.valueOf(e.getMessage()));
                jsCallback.invoke(result);
            }
        }
    }

    /**
     * Runs on the UI thread; only an AnchorLiveActivity has its system UI hidden, and other
     * activities are left as they are.
     */
    @JSMethod(uiThread = true)
    public void resetScreen(JSCallback jsCallback) {
        if (!(mWXSDKInstance.getUIContext() instanceof Activity)) {
            return;
        }

        Activity context = (Activity) mWXSDKInstance.getUIContext();
        if (context instanceof AnchorLiveActivity) {
            ((AnchorLiveActivity) context).hideSystemUi();
        }
    }

    @JSMethod
    public void sendCountValue(JSONObject params, JSCallback jsCallback) {
        // Passes params and callback to LiveBridgeHelper unchanged; the two PowerMsg senders below
        // do the same.
        LiveBridgeHelper.sendCountValue(params, jsCallback);
    }

    @JSMethod
    public void sendPowerMsg(JSONObject params, String tag, JSCallback jsCallback) {
        LiveBridgeHelper.sendPowerMsg(params, tag, jsCallback);
    }

    @JSMethod
    public void sendTextPowerMsg(JSONObject params, JSCallback jsCallback) {
        LiveBridgeHelper.sendTextPowerMsg(params, jsCallback);
    }

    @JSMethod(uiThread = false)
    public void setInterceptBack(boolean enable) {
        // Written to the shared LiveDataHolder that isInterceptBack reads.
        LiveDataHolder.getInstance().setInterceptBack(enable);
    }

    @JSMethod
    public void startLive() {
        LiveControllerFragment liveControllerFragment;
        try {
            if (mWXSDKInstance.getUIContext() instanceof AnchorLiveActivity) {
                liveControllerFragment = (LiveControllerFragment) ((AnchorLiveActivity) mWXSDKInstance.getUIContext()).getSupportFragmentManager().findFragmentByTag("NativeFragment");
                if (liveControllerFragment != null) {
                    // Uses the same fragment lookup; when it fails nothing happens and script gets
                    // no signal.
                    liveControllerFragment.getControllerPresenter().startLive();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void toggleBeauty() {
        LiveControllerFragment liveControllerFragment;
        try {
            if (mWXSDKInstance.getUIContext() instanceof AnchorLiveActivity) {
                liveControllerFragment = (LiveControllerFragment) ((AnchorLiveActivity) mWXSDKInstance.getUIContext()).getSupportFragmentManager().findFragmentByTag("NativeFragment");
                if (liveControllerFragment != null) {
                    // No result comes back, so script must call isUsingBeauty to learn the new
                    // state.
                    liveControllerFragment.getControllerPresenter().toggleBeauty();
                }
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void toggleCamera() {
        LiveControllerFragment liveControllerFragment;
        try {
            if (mWXSDKInstance.getUIContext() instanceof AnchorLiveActivity) {
                liveControllerFragment = (LiveControllerFragment) ((AnchorLiveActivity) mWXSDKInstance.getUIContext()).getSupportFragmentManager().findFragmentByTag("NativeFragment");
                if (liveControllerFragment != null) {
                    // The new camera choice can be read through isUsingBackgroundCamera.
                    liveControllerFragment.getControllerPresenter().toggleCamera();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void toggleFlashLight() {
        LiveControllerFragment liveControllerFragment;
        try {
            if (mWXSDKInstance.getUIContext() instanceof AnchorLiveActivity) {
                liveControllerFragment = (LiveControllerFragment) ((AnchorLiveActivity) mWXSDKInstance.getUIContext()).getSupportFragmentManager().findFragmentByTag("NativeFragment");
                if (liveControllerFragment != null) {
                    // The new flash state can be read through isUsingFlashLight.
                    liveControllerFragment.getControllerPresenter().toggleFlashLight();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void toggleLiveState() {
        LiveControllerFragment liveControllerFragment;
        try {
            if (mWXSDKInstance.getUIContext() instanceof AnchorLiveActivity) {
                liveControllerFragment = (LiveControllerFragment) ((AnchorLiveActivity) mWXSDKInstance.getUIContext()).getSupportFragmentManager().findFragmentByTag("NativeFragment");
                if (liveControllerFragment != null) {
                    // The resulting state can be read through isLiving.
                    liveControllerFragment.getControllerPresenter().toggleLiveState();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void poplayer(JSONObject params) {
        if (!(mWXSDKInstance.getUIContext() instanceof Activity)) {
            return;
        }

        Activity context = (Activity) mWXSDKInstance.getUIContext();
        // The params and the current activity go to LiveBridgeHelper.showPoplayer; non-Activity
        // contexts were already ignored above.
        LiveBridgeHelper.showPoplayer(params, context);
    }

}

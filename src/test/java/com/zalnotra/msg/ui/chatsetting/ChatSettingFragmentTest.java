/*
 * Hosts ChatSettingFragment in a plain activity and replaces the connection under id 1 with a fake
 * that never answers by itself. Each map-based asyncRequest is stored in sent and its listener in
 * pending, and a test answers request n later by calling answer(n, code, body). Opening the page
 * sends the buyer profile fetch as request 0, so later requests count from 1. The tests cover the
 * profile fields shown, the block toggle's confirm dialog with its add and delete calls, the star
 * picker's tag swap request, and a profile still shown when the intent data is empty.
 */
package com.zalnotra.msg.ui.chatsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.message.app.init.EnvParamsProviderImpl;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IBaseConnectionAdapter;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.network.JsonObjectConvert;
import com.taobao.message.kit.result.Result;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.zalnotra.msg.ui.bases.CommonIntentData;
import com.zalnotra.msg.ui.view.common.SingleLineItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config2.AppConfigManager;
import config.AppConfigImpl;
import mtopsdk.mtop.domain.MtopRequest;

/** The chat settings page in its host, against a gateway that answers in the test. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatSettingFragmentTest {

    /**
     * Parameter maps in the order the fragment sent them; the tests read apiName and requestData
     * from them.
     */
    private final List<Map<String, Object>> sent = new ArrayList<>();
    /**
     * The listener for each sent request sits at the same index, so answer(i, ...) replies to
     * sent.get(i).
     */
    private final List<IResultListener> pending = new ArrayList<>();

    @Before
    public void setUp() {
        AppConfigManager.getInstance().setMessageConfig(new AppConfigImpl());
        ConfigManager.getInstance().setEnvParamsProvider(new EnvParamsProviderImpl(RuntimeEnvironment.getApplication()));
        // Only the map-based asyncRequest records anything. The other methods return null or do
        // nothing, so a request made through them would not appear in sent.
        ConnectionAdapterManager.instance().registerConnection(1, new IBaseConnectionAdapter() {
            @Override public void asyncRequest(Map<String, Object> param, IResultListener listener) {
                sent.add(param);
                pending.add(listener);
            }
            @Override public Map<String, Object> syncRequest(Map<String, Object> param) { return null; }
            @Override public void onResponse(int code, Map<String, Object> data) { }
            @Override public Result syncRequest(MtopRequest request, Class dataClass, JsonObjectConvert convert,
                    boolean needAutoLogin) { return null; }
            @Override public void asyncRequest(MtopRequest request, Class dataClass, IRemoteListener listener) { }
            @Override public void onReceive(String apiName, Map<String, Object> param) { }
        });
    }

    /**
     * Session data is set only when tags is given, so open(null) leaves it unset.
     */
    private ChatSettingFragment open(String tags) {
        CommonIntentData data = new CommonIntentData();
        data.setAccountId("b-1");
        data.setAccountType("1");
        data.setSessionId("s-1");
        if (tags != null) {
            data.setSessionData(Collections.singletonMap("tags", tags));
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The intent data is passed to the fragment as a JSON string built with fastjson.
        ChatSettingFragment fragment = ChatSettingFragment.newInstance(JSON.toJSONString(data));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static JSONObject requestData(Map<String, Object> request) {
        // requestData holds a JSON string inside the parameter map, so it is parsed here before
        // its fields are read.
        return JSON.parseObject((String) request.get("requestData"));
    }

    /**
     * A null body leaves responseData out of the map, as in the block calls answered without one.
     * The reply runs on the calling thread, and its effect is checked right after without idling.
     */
    private void answer(int index, int code, String responseData) {
        Map<String, Object> result = new HashMap<>();
        if (responseData != null) {
            result.put("responseData", responseData);
        }
        pending.get(index).onResult(code, result);
    }

    @Test
    public void theBuyersProfileIsLoadedAndShown() {
        ChatSettingFragment fragment = open(null);

        // Opening sends exactly one request, the profile fetch, before any answer arrives.
        assertEquals(1, sent.size());
        assertEquals("mtop.global.im.biz.seller.buyerprofile.get", sent.get(0).get("apiName"));
        assertEquals("b-1", requestData(sent.get(0)).getString("buyerUserId"));

        // Answering request 0 with a 200 and a result object fills the page from that object.
        answer(0, 200, "{\"result\":{\"profileName\":\"Ann\",\"profileCountry\":\"SG\",\"blocked\":true}}");

        View view = fragment.getView();
        assertEquals("Ann", ((TextView) view.findViewById(R.id.chat_setting_user_name)).getText().toString());
        assertEquals("SG", ((TextView) view.findViewById(R.id.chat_setting_country_content)).getText().toString());
        // The answer has no member field, and the member row is GONE.
        assertEquals(View.GONE, view.findViewById(R.id.chat_setting_member_content).getVisibility());
        // blocked true in the profile switches the block toggle on.
        assertTrue(((SingleLineItem) view.findViewById(R.id.chat_setting_black)).isCheck());
    }

    @Test
    public void blockingWaitsForTheConfirmationAndUnblockingGoesAtOnce() {
        ChatSettingFragment fragment = open(null);
        SingleLineItem black = fragment.getView().findViewById(R.id.chat_setting_black);

        black.performClick();
        // The click alone sends nothing: the count stays at the profile fetch until the dialog is
        // confirmed.
        assertEquals(1, sent.size());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the confirm click posted; after that the add call has gone out as request
        // 1.
        ShadowLooper.idleMainLooper();

        assertEquals(2, sent.size());
        assertEquals("mtop.lazada.im.app.seller.user.blacklist.add", sent.get(1).get("apiName"));
        assertEquals("b-1", requestData(sent.get(1)).getString("buyerUserId"));
        answer(1, 200, null);
        // A 200 with no body is enough for the toggle to show blocked.
        assertTrue(black.isCheck());

        // Clicking the toggle while it is on sends the delete call straight away, without a
        // confirm dialog.
        black.performClick();
        assertEquals("mtop.lazada.im.app.seller.user.blacklist.delete", sent.get(2).get("apiName"));
        answer(2, 500, null);
        // After a 500 answer the toggle is still on, so a refused unblock does not show as done.
        assertTrue(black.isCheck());
    }

    @Test
    public void aPickedStarReplacesTheSessionsTagOnceTheServerAccepts() {
        // The session starts tagged star-rd, which the swap request later sends as delTagCode.
        ChatSettingFragment fragment = open("star-rd");
        SingleLineItem star = fragment.getView().findViewById(R.id.chat_setting_star);

        star.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.dialog_recyclerview);
        // Measured and laid out by hand so the dialog's rows exist as view holders that can be
        // clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(6, list.getAdapter().getItemCount());
        // The third row is the yellow star.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_star_root).performClick();
        // Completing the dialog sends the tag swap as request 1, right after the profile fetch.
        dialog.findViewById(R.id.dialog_complete_btn).performClick();

        JSONObject data = requestData(sent.get(1));
        assertEquals("mtop.im.ae.receiver.app.seller.sessionview.colortag", sent.get(1).get("apiName"));
        assertEquals("s-1", data.getString("sessionId"));
        assertEquals("star-yl", data.getString("addTagCode"));
        assertEquals("star-rd", data.getString("delTagCode"));

        // The empty 200 answer accepts the swap.
        answer(1, 200, "{}");
        // Once the server accepts, the picker dialog is closed.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutIntentDataTheProfileStillShows() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Empty intent data still leads to a profile request; answer(0, ...) relies on it being
        // sent as the first request.
        ChatSettingFragment fragment = ChatSettingFragment.newInstance("");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        answer(0, 200, "{\"result\":{\"profileName\":\"Ann\"}}");

        assertEquals("Ann", ((TextView) fragment.getView().findViewById(R.id.chat_setting_user_name)).getText().toString());
    }
}

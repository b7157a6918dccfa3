/*
 * Lets a seller pick another agent and hand over the chat sessions passed in the intent. On
 * creation it reads the sessions map, asks the repository for agents and shows them grouped in
 * TransferAgentsAdapter; tapping the transfer button sends the sessions to the selected agent.
 * Success shows a tip and finishes with RESULT_OK, while any failure only shows an error toast and
 * keeps the screen open.
 */
package com.global.seller.center.business.message.component.sessiontransfer;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.global.seller.center.business.message.activity.MessageBaseActivity;
import com.global.seller.center.business.message.component.sessiontransfer.bean.Agent;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.shop.sellercenter.R;

import java.util.List;
import java.util.Map;

public class SessionsTransferActivity extends MessageBaseActivity implements View.OnClickListener {

    public final ISessionTransferRepository repository = new SessionTransferRepository();
    public RecyclerView agentList;
    public TransferAgentsAdapter adapter;
    public View transferButton;
    @Nullable
    public Map<String, Object> transferParams;

    @Override
    public void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_sessions_transfer);
        transferButton = findViewById(R.id.tv_transfer);
        agentList = findViewById(R.id.rv_agent_list);
        adapter = new TransferAgentsAdapter();
        agentList.setAdapter(adapter);
        transferButton.setOnClickListener(this);

        // Unchecked cast: the extra must be a Serializable Map, or the cast throws here.
        transferParams = (Map<String, Object>) getIntent().getSerializableExtra("key_sessions_map");

        loadAgents();
    }

    public final void loadAgents() {
        repository.queryGroupUserStatus(0, new AbsMtopListener() {

            @Override
            public void onResponseSuccess(String apiKey, String apiVersion, org.json.JSONObject mtopResult) {
                try {
                    // Parses the response on its own, so the adapter gets a separate list from the
                    // one the repository stores.
                    com.alibaba.fastjson.JSONObject backendJSONObject = JSON.parseObject(mtopResult.toString());
                    JSONArray result = backendJSONObject.getJSONArray("result");
                    List<Agent> backendList = JSON.parseArray(result.toJSONString(), Agent.class);
                    adapter.setData(backendList);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A parse failure is routed to onResponseError so the user sees the same toast
                    // as for a network error.
                    onResponseError("-1", ex.getMessage(), null);
                }
            }

            @Override
            public void onResponseError(String apiKey, String apiVersion, org.json.JSONObject mtopResult) {
                ToastUtils2.showShortPostToastText(SessionsTransferActivity.this, getString(R.string.lazada_im_message_bizexception));
            }
        });
    }

    public final void transferTo(Agent agent) {
        Map<String, Object> sessions = transferParams;
        if (sessions == null) {
            return;
        }
        // Uses the overload without a reason, so no reason field is sent.
        repository.transfer(agent.userId, sessions, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String apiKey, String apiVersion, org.json.JSONObject mtopResult) {
                // The application context outlives this activity, which finishes on the next
                // lines.
                ToastUtils2.showShortPostToastText(getApplicationContext(), getString(R.string.lz_im_transfer_success_tip));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onResponseError(String apiKey, String apiVersion, org.json.JSONObject mtopResult) {
                ToastUtils2.showShortPostToastText(SessionsTransferActivity.this, getString(R.string.lazada_im_message_bizexception));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps before an agent has been selected are ignored.
        if (adapter == null) {
            return;
        }
        Agent agent = adapter.getSelectedAgent();
        if (agent == null) {
            return;
        }
        transferTo(agent);
    }
}

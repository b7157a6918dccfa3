/*
 * Lists the users a chat session can be handed over to, lets one be picked, and sends the transfer
 * request. newInstance packs the arguments, and onCreate copies them into fields. onCreateView
 * builds the list and starts loadDispatchUserList, whose async callback refills the shared items
 * list and refreshes the adapter. Tapping a row overwrites shuntedUserId, which is the current
 * selection. assignSession only proceeds when that id is found in items, so it needs a completed
 * load first.
 */
package com.zalnotra.msg.ui.chatsetting;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.chatsetting.bean.ChatDispatchPojo;
import com.zalnotra.msg.ui.util.AccountCredentialUtil;
import com.zalnotra.msg.ui.util.DimensionUtil;
import com.shop.sellercenter.R;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.opensdk.widget.VerticalDividerItemDecoration;

import app.environment.AppEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatDispatchFragment extends Fragment {

    /**
     * Log tag used by both network callbacks.
     */
    public String tag = "ChatDispatchFragment";
    public RecyclerView recyclerView;
    public DispatchUserAdapter adapter;
    /**
     * shuntedUserId starts as the passed-in user and is then replaced by row taps; it is the
     * single selected id for the whole list.
     */
    public String sessionId, buyerId, shuntedUserId, reason;
    /**
     * Shared by the adapter and the loader; each successful response replaces its contents.
     */
    public List<ChatDispatchPojo.Item> items = new ArrayList<>();
    public OnLoadDataListener loadDataListener;

    /**
     * Returns null when the environment has dispatch disabled, so callers must check the result; a
     * null reason is stored as "".
     */
    public static ChatDispatchFragment newInstance(String sessionId, String buyerId, String shuntedUserId, String reason) {
        if (!AppEnvironment.getInstance().isDispatchEnabled()) {
            return null;
        }
        ChatDispatchFragment fragment = new ChatDispatchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sessionId", sessionId);
        bundle.putString("buyerId", buyerId);
        bundle.putString("shuntedUserId", shuntedUserId);
        bundle.putString("reason", reason == null? "" : reason);
        fragment.setArguments(bundle);
        return fragment;
    }

    //分流：将会话转给选中的用户
    public void assignSession(final OnDispatchListener listener){
        if(listener != null){
            listener.onStart();
        }
        // Looked up in the loaded list rather than taken from shuntedUserId directly, so the
        // transfer fails before any request if the list is empty or the selection is not among the
        // loaded users.
        final String findedDispatchUserId = findShuntedUserId();
        if(TextUtils.isEmpty(findedDispatchUserId)){
            if(listener != null){
                listener.onFailed();
            }
            return;
        }
        // The service is named by apiName/apiVersion; the payload travels as a JSON string under
        // requestData.
        Map<String, Object> requeset = new HashMap<>();
        requeset.put("apiName","mtop.im.ae.imcenter.web.seller.assignsession");
        requeset.put("apiVersion", "1.0");
        requeset.put("needEcode",true);
        requeset.put("needSession", true);
        JSONObject requestData = new JSONObject();
        requestData.put("targetUserId",findedDispatchUserId);
        requestData.put("sessionId",sessionId);
        // A null reason is sent as "", matching what newInstance stores.
        requestData.put("reason",reason == null ? "" : reason);
        requestData.put("accessToken",AccountCredentialUtil.getAccessToken());
        requestData.put("accessKey",AccountCredentialUtil.getAccessKey());
        requeset.put("requestData", requestData.toJSONString());
        // 200 shows the success toast, closes the host activity, then calls onSuccess; any other
        // code shows the failure toast and calls onFailed. The toasts are skipped when the
        // activity is gone, but the listener is still called.
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(requeset, new IResultListener() {
            @Override
            public void onResult(int code, Map<String, Object> data) {
                MessageLog.d(tag,"dispatch,  " + code);
                if (200 == code) {
                    if(getActivity() != null && !getActivity().isDestroyed()){
                        Toast.makeText(getActivity(), getString(R.string.global_im_chatting_setting_transfer_success), Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }
                    if(listener != null){
                        listener.onSuccess();
                    }
                }else{
                    if(getActivity() != null && !getActivity().isDestroyed()){
                        Toast.makeText(getActivity(), getString(R.string.global_im_chatting_setting_transfer_fail), Toast.LENGTH_SHORT).show();
                    }
                    if(listener != null){
                        listener.onFailed();
                    }
                }
            }
        });
    }

    /**
     * Returns the matching item's id, or null. For example, shuntedUserId "u2" with items [u1, u2]
     * gives "u2", while an empty items gives null.
     */
    public final String findShuntedUserId(){
        for(int i = 0; i<items.size(); i++){
            if(TextUtils.equals(items.get(i).userId, shuntedUserId)){
                return items.get(i).userId;
            }
        }
        return null;
    }

    //加载可分流的用户列表
    public final void loadDispatchUserList(){
        if(loadDataListener != null){
            loadDataListener.onLoadDataStart();
        }
        Map<String, Object> requeset = new HashMap<>();
        requeset.put("apiName","mtop.global.im.app.seller.groupuserstatus.query");
        requeset.put("apiVersion", "1.0");
        requeset.put("needEcode",true);
        requeset.put("needSession", true);
        JSONObject requestData = new JSONObject();
        requestData.put("buyerId",buyerId);
        requestData.put("accessToken",AccountCredentialUtil.getAccessToken());
        requestData.put("accessKey",AccountCredentialUtil.getAccessKey());
        requeset.put("requestData", requestData.toJSONString());
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(requeset, new IResultListener() {
            @Override
            public void onResult(int code, Map<String, Object> data) {

                try {
                    MessageLog.d(tag,"loadDispatchUserList,  " + code);
                    if (200 == code) {
                        // The response body is expected as a JSON string under responseData; a
                        // missing or non-string value throws here and is only logged.
                        ChatDispatchPojo pojo = JSON.parseObject( (String)data.get("responseData"), ChatDispatchPojo.class);
                        // Cleared before adding so the list mirrors the latest response; a 200
                        // with no result empties it, while a non-200 keeps the previous list.
                        items.clear();
                        if(pojo != null && pojo.result != null){
                            items.addAll(pojo.result);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    MessageLog.e(tag, e);
                }
                if(loadDataListener != null){
                    loadDataListener.onLoadDataFinish();
                }
            }
        });
    }


    /**
     * Set this before the view is created, because onCreateView starts the first load and fires
     * onLoadDataStart immediately.
     */
    public void setOnLoadDataListener(OnLoadDataListener loadDataListener) {
        this.loadDataListener = loadDataListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key is checked separately; a missing key leaves its field null.
        if(getArguments() != null && getArguments().containsKey("sessionId")){
            sessionId = getArguments().getString("sessionId");
        }
        if(getArguments() != null && getArguments().containsKey("buyerId")){
            buyerId = getArguments().getString("buyerId");
        }
        if(getArguments() != null && getArguments().containsKey("shuntedUserId")){
            shuntedUserId = getArguments().getString("shuntedUserId");
        }
        if(getArguments() != null && getArguments().containsKey("reason")){
            reason = getArguments().getString("reason");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_chatting_dispatch, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.recycleview);
        adapter = new DispatchUserAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        VerticalDividerItemDecoration itemDecoration = new VerticalDividerItemDecoration(getActivity());
        // The same 12 dp margin is used on both sides of each divider.
        int countchatMsgMarginSide = DimensionUtil.dpToPx(getActivity(), 12.0f);
        itemDecoration.setMargin(countchatMsgMarginSide, countchatMsgMarginSide);
        itemDecoration.setDivider(1, Color.parseColor("#f2f2f2"));
        recyclerView.addItemDecoration(itemDecoration);

        // Runs on every view creation, so a recreated view fetches the list again.
        loadDispatchUserList();
        return v;
    }

    public class DispatchUserAdapter extends RecyclerView.Adapter<DispatchUserAdapter.DispatchUserViewHolder> {

        public DispatchUserAdapter() {
        }

        //是否选中
        public final boolean isSelected(ChatDispatchPojo.Item item){
            // Compares against the fragment-wide selection, so at most rows sharing the selected
            // userId show the check mark.
            return TextUtils.equals(item.userId, shuntedUserId);
        }

        @NonNull
        @Override
        public DispatchUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.chatting_dispatch_item, parent, false);
            DispatchUserViewHolder holder = new DispatchUserViewHolder(v);
            holder.nameText = v.findViewById(R.id.tv_name);
            holder.jobText = v.findViewById(R.id.tv_job);
            holder.emailText =v.findViewById(R.id.tv_email);
            holder.selectIcon = v.findViewById(R.id.iv_select);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull DispatchUserViewHolder holder, int position) {
            final ChatDispatchPojo.Item item = items.get(position);
            holder.nameText.setText(item.userName);
            // This field shows online/offline presence, taken from Item.isOnline.
            holder.jobText.setText(getString(item.isOnline() ? R.string.global_im_chatting_setting_online : R.string.global_im_chatting_setting_offline ));
            holder.emailText.setText(item.email);
            // Resource 0 clears the icon; this is needed because recycled holders may still show a
            // previous check.
            holder.selectIcon.setImageResource(isSelected(item) ? R.drawable.icon_check_red : 0);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Updates the selection and rebinds every row so the old check mark is removed
                    // and the new one drawn.
                    shuntedUserId = item.userId;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class DispatchUserViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText, jobText, emailText;
            public ImageView selectIcon;
            public DispatchUserViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Brackets a list load, for example to show and hide a progress indicator.
     */
    public interface OnLoadDataListener {
        void onLoadDataStart();
        void onLoadDataFinish();
    }

    /**
     * onStart always fires first, then exactly one of onSuccess or onFailed.
     */
    public interface OnDispatchListener{
        void onStart();
        void onSuccess();
        void onFailed();
    }
}

/*
 * Text message view that shows like and unlike buttons for messages whose ext JSON carries a
 * lisaExt object, and sends the chosen rating through mtopRequest. It also marks order messages
 * with actionType 1 and opens the order tool for them. onBindViewHolder calls bindEvaluateButtons
 * and then handleOrderAction for each bound message. Local state is written back through
 * postLocalData, which broadcasts update_local_data events to the listeners in
 * EventListenerRegistry. updatedOrderIds is static, so ids marked by one instance are seen by all
 * instances.
 */
package app.chat;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.text.TextContent;
import com.shop.sellercenter.R;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.PageHandler;

import message.core.EventListenerRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LisaEvaluateComponent extends TextMessageView implements View.OnClickListener {
    public static final List<String> updatedOrderIds = new ArrayList<>();

    /**
     * Receives the execute_extend_tool event; when null, handleOrderAction still marks the order
     * but opens nothing.
     */
    @Nullable
    public EventListener eventListener;

    public LisaEvaluateComponent(final PageHandler handler) {
        super(handler);
    }

    public LisaEvaluateComponent(PageHandler pageHandler, String userId) {
        super(pageHandler, userId);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, MessageVO<TextContent> data, int position) {
        super.onBindViewHolder(holder, data, position);

        // data.tag is taken as the MessageDO; both helpers return early on null.
        MessageDO messageDO = (MessageDO) data.tag;
        bindEvaluateButtons(holder, messageDO);
        handleOrderAction(messageDO);
    }

    /**
     * 请求mtop服务
     */
    public final void mtopRequest(String apiName, JSONObject requestData, IResultListener listener) {
        // Sends requestData as a JSON string with version 1.0 and the ecode and session flags over
        // ConnectionAdapterManager's connection 1. The listener receives the async result;
        // markOrderSelected passes null.
        Map<String, Object> mtopParams = new HashMap<>();
        mtopParams.put("apiName", apiName);
        mtopParams.put("apiVersion", "1.0");
        mtopParams.put("needEcode", true);
        mtopParams.put("needSession", true);
        mtopParams.put("requestData", requestData.toJSONString());
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(mtopParams,
                listener);
    }

    /**
     * 调用评价接口
     */
    public final void evaluateMessage(final Code messageCode, String sessionViewId, String fromAccount, String msgExt, final int evaluateType) {
        // The chosen evaluateType is posted locally before the request is sent. Any result code
        // other than 200 shows an error toast when a host context is available and posts 0 to undo
        // the local value.
        final String messageId = messageCode.getId();
        postLocalData(messageCode, "evaluateType", evaluateType);

        JSONObject requestBody = new JSONObject();
        requestBody.put("userId", fromAccount);
        requestBody.put("ext", msgExt);
        requestBody.put("evaluateType", evaluateType);
        requestBody.put("sessionViewId", sessionViewId);
        requestBody.put("messageId", messageId);

        mtopRequest("mtop.lazada.im.lisa.evaluate", requestBody, new IResultListener() {
            @Override
            public void onResult(int code, Map<String, Object> map) {
                Context context = null;
                if (getHost() != null) {
                    context = getHost().getViewContext();
                }
                if (200 == code) {
                    return;
                }
                if (context != null) {
                    Toast.makeText(
                            context, context.getResources()
                                    .getString(R.string.lazada_im_message_bizexception),
                            Toast.LENGTH_SHORT
                    ).show();
                }
                // rollback
                postLocalData(messageCode, "evaluateType", 0);
            }
        });
    }



    /**
     * 展示点赞/点踩按钮
     */
    public final void bindEvaluateButtons(MessageViewHolder holder, MessageDO messageDO) {
        // Hides the rating row unless the ext string parses to JSON with a lisaExt object whose
        // needEvaluate is true.
        if (messageDO == null || messageDO.messageData == null) {
            holder.setViewVisibility(R.id.ly_evaluable, View.GONE);
            return;
        }
        String bodyVo = (String) messageDO.messageData.get("ext");
        if (bodyVo == null) {
            holder.setViewVisibility(R.id.ly_evaluable, View.GONE);
            return;
        }
        JSONObject bodyObject = JSON.parseObject(bodyVo);
        if (bodyObject == null || !bodyObject.containsKey("lisaExt")) {
            holder.setViewVisibility(R.id.ly_evaluable, View.GONE);
            return;
        }
        JSONObject lisaObject = bodyObject.getJSONObject("lisaExt");
        if (!lisaObject.getBooleanValue("needEvaluate")) {
            holder.setViewVisibility(R.id.ly_evaluable, View.GONE);
            return;
        }

        // Both buttons are reset to visible and enabled on every bind, so a hidden or disabled
        // state from an earlier bind of the same holder does not carry over. Each button's tag
        // carries the MessageDO that onClick reads.
        holder.setViewVisibility(R.id.ly_evaluable, View.VISIBLE)
                .setViewVisibility(R.id.iv_like, View.VISIBLE)
                .setViewTag(R.id.iv_like, messageDO)
                .setViewEnabled(R.id.iv_like,true)
                .setViewOnClickListener(R.id.iv_like, this)
                .setViewVisibility(R.id.iv_unlike, View.VISIBLE)
                .setViewTag(R.id.iv_unlike, messageDO)
                .setViewEnabled(R.id.iv_unlike,true)
                .setViewOnClickListener(R.id.iv_unlike, this);

        // 展示用户点踩点赞过的本地状态
        int evaluateType = 0;
        // The value in lisaExt takes precedence; localData is read only when lisaExt has no
        // evaluateType, and a value that fails to cast leaves 0.
        if (lisaObject.containsKey("evaluateType")) {
            evaluateType = lisaObject.getIntValue("evaluateType");
        } else if (messageDO.localData != null && messageDO.localData.containsKey("evaluateType")) {
            try {
                evaluateType = TypeUtils.castToInt(messageDO.localData.get("evaluateType"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // onClick sends 1 for like and 2 for unlike. After a rating, the other button is hidden
        // and the chosen one disabled; any other value leaves both active.
        if (evaluateType == 1) {
            holder.setViewVisibility(R.id.iv_unlike,View.GONE)
                    .setViewEnabled(R.id.iv_like,false);
        } else if (evaluateType == 2) {
            holder.setViewVisibility(R.id.iv_like,View.GONE)
                    .setViewEnabled(R.id.iv_unlike,false);
        }
    }

    /**
     * 处理刷新订单动作：未选择过时标记为已选择并打开订单工具
     */
    public final void handleOrderAction(MessageDO messageDO) {
        // Acts only when ext has actionType 1, the server's orderSelect is not 1, the id is not in
        // updatedOrderIds and localData's orderSelect is not 1. It runs on every bind, so once an
        // id is marked these checks stop a rebind from opening the order tool again.
        if (messageDO == null || messageDO.messageData == null) {
            return;
        }
        String bodyVo = (String) messageDO.messageData.get("ext");
        JSONObject bodyObject = JSON.parseObject(bodyVo);
        if (bodyObject != null && bodyObject.getIntValue("actionType") == 1) {
            boolean isLocalUpdate = false;
            try {
                if (messageDO.localData != null && messageDO.localData.containsKey("orderSelect")) {
                    if (TypeUtils.castToInt(messageDO.localData.get("orderSelect")) == 1) {
                        isLocalUpdate = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bodyObject.getIntValue("orderSelect") != 1 && !updatedOrderIds.contains(messageDO.messageCode.getId()) && !isLocalUpdate) {
                markOrderSelected(messageDO.messageCode);
                if (eventListener != null) {
                    Event<String> msgEvent = new Event<>("execute_extend_tool");
                    msgEvent.arg0 = "orders";
                    eventListener.onEvent(msgEvent);
                }
            }

        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * 将订单信息标记为已选择
     */
    public final void markOrderSelected(final Code messageCode) {
        // The update is sent without a listener, so its outcome is not checked; the id is recorded
        // and orderSelect is posted locally at once either way.
        final String messageId = messageCode.getId();
        JSONObject requestBody = new JSONObject();
        requestBody.put("messageId", messageId);

        mtopRequest("mtop.lazada.im.lisa.order.update", requestBody, null);
        updatedOrderIds.add(messageId);
        postLocalData(messageCode, "orderSelect", 1);
    }

    /**
     * The event carries the message code, the key in arg0 and the value in arg1; with no
     * registered listeners the change goes nowhere.
     */
    public final void postLocalData(Code messageCode, String type, Object data) {
        Event<Code> localDataEvent = new Event<>("update_local_data");
        localDataEvent.object = messageCode;
        localDataEvent.arg0 = type;
        localDataEvent.arg1 = data;
        List<EventListener> listeners = EventListenerRegistry.getListeners();
        if (!listeners.isEmpty()) {
            for (EventListener listener : listeners) {
                listener.onEvent(localDataEvent);
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Only the like and unlike buttons carry a MessageDO tag. iv_like sends 1 and any other
        // tagged view sends 2. The whole lisaExt object is re-serialized as ext and sent along
        // with the conversation id and sender id.
        if (!(view.getTag() instanceof MessageDO)) {
            return;
        }
        MessageDO messageDO = (MessageDO) view.getTag();
        int evaluateType = (view.getId() == R.id.iv_like ? 1 : 2);
        JSONObject ext = JSON.parseObject((String) messageDO.messageData.get("ext"));
        evaluateMessage(messageDO.messageCode, messageDO.conversationCode.getId(), messageDO.senderId, ext.getJSONObject("lisaExt").toJSONString(), evaluateType);
    }
}

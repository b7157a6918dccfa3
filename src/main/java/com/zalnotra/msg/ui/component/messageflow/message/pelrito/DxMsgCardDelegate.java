/*
 * Renders card messages through an IMPelriToView whose template comes from
 * DxMsgCardTemplateManager, keyed by the message type string. isSupportType decides whether a
 * message belongs to this delegate, and it needs engineRouter to be set first. getType and
 * resolveViewType give each message type its own view type for each direction. onCreateViewHolder
 * maps those ids back to the adapter's send or receive layout. bindContent then fills the card
 * from the template and the transformed message, and onBindViewHolder aligns it by direction.
 */
package com.zalnotra.msg.ui.component.messageflow.message.pelrito;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.chat.flow.RichContentMessageView;
import app.chat.ui.MessageFlowAdapter2;
import app.message.transform.TransformerRegistry;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.shop.sellercenter.R;
import com.taobao.android.dinamicx.o0_2;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Renders PelriTo card messages. View types are allocated lazily for each message type and
 * direction.
 */
public class DxMsgCardDelegate extends RichContentMessageView<DxContent, MessageViewHolder> {


    /**
     * Map a message type to its allocated view type: leftTypeIds for messages with direction 1,
     * rightTypeIds for all others, so one message type gets two distinct view types.
     */
    public HashMap<Integer, Integer> leftTypeIds = new HashMap<>(16);
    public HashMap<Integer, Integer> rightTypeIds = new HashMap<>(16);
    /**
     * Stays null until setEngineRouter is called, and isSupportType returns false for every
     * message while it is null.
     */
    public o0_2 engineRouter;


    public DxMsgCardDelegate(String target) {
        super(target);
    }

    @Override
    public MessageFlowAdapter2 createAdapter(MessageView.Host host){
        // The adapter gets this delegate's listener list and both the left and right item layouts.
        return new MessageFlowAdapter2(host, getListenerList(), R.layout.chatting_item_dx_rich_content_msg_left, R.layout.chatting_item_dx_rich_content_msg_right,tag);
    }

    @Override
    public void bindContent(MessageViewHolder viewHolder, MessageVO<DxContent> messageVO) {
        // The inflated content must contain dxMsgCardView as an IMPelriToView.
        IMPelriToView pelriToView = viewHolder.contentView.findViewById(R.id.dxMsgCardView);

        // onLongClick below sends whatever tag the long-pressed view holds as the event object.
        pelriToView.setTag(messageVO);

        viewHolder.contentView.setBackgroundColor(Color.TRANSPARENT);
        pelriToView.setBackgroundColor(Color.TRANSPARENT);
        String templateName = "";
        String templateUrl = "";



        pelriToView.setEngineRouter(engineRouter);
        // On a non-null view this builds a message_long_click_content event and delivers it only
        // to InteractionCardBinder listeners, skipping every other listener, then returns true to
        // consume the press.
        pelriToView.setExtraOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(null != v){
                    Event e = new Event("message_long_click_content");
                    e.object = v.getTag();
                    for(EventListener el : getListenerList()){
                        if(el instanceof InteractionCardBinder){
                            el.onEvent(e);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // Returning false leaves the ordinary long-click unconsumed, so Android's default handling
        // continues.
        pelriToView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View viw) {

                return false;
            }
        });
        // Rendering needs template data with a non-empty URL; otherwise only a warning is logged
        // and the view is left without a template.
        DxMsgCardTemplateData data = DxMsgCardTemplateManager.getInstance().getTemplateData2(messageVO.type);
        int version = 0;
        if (null != data && !TextUtils.isEmpty(data.getTemplateUrl())) {
            if (!TextUtils.isEmpty(data.getVersion())) {
                try {
                    // Only the part before the first dot counts, so "3.2.1" gives version 3; a
                    // non-numeric part such as "x.1" throws, and the catch keeps version at 0.
                    String[] vArray = data.getVersion().split("\\.");
                    if (vArray.length > 0) {
                        version = Integer.parseInt(vArray[0]);
                    }
                } catch (Exception e) {
                }
            }

            templateName = data.getName();
            templateUrl = data.getTemplateUrl();

            pelriToView.setTemplateInfo(templateName, templateUrl, version);
            pelriToView.setPelriToLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

            MessageLog.i("DxMsgCardView", "onBindViewHolder, messageVo.type=" + messageVO.type + " templateData=" + messageVO.templateData);
            // The transformer is looked up by the numeric message type, so a type string that does
            // not parse as an integer throws here.
            pelriToView.renderView(TransformerRegistry.getTransformer(Integer.parseInt(messageVO.type)).transform(pelriToView.getContext(), messageVO));

        } else {
            MessageLog.w("DxMsgCardView", "fillMessageView, templateData=" + data);
        }
    }



    @Override
    public void onBindViewHolder(MessageViewHolder viewHolder, MessageVO<DxContent> messageVo, int position) {
        super.onBindViewHolder(viewHolder, messageVo, position);
        IMPelriToView pelriToView = viewHolder.contentView.findViewById(R.id.dxMsgCardView);

        // The cast requires the card to sit directly inside a RelativeLayout; any other parent's
        // params throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pelriToView.getLayoutParams();

        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        if (messageVo.direction == 1) {

            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {

            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.adapter_dx_msg_card_view;
    }


    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type found in leftTypeIds (direction 1) gets the adapter's send layout; any other
        // view type gets the receive layout.
        int layoutResId = adapter.getReceiveViewType();
        if (leftTypeIds.values().contains(viewType)) {
            layoutResId = adapter.getSendViewType();
        }
        return adapter.createViewHolder(parent, layoutResId);
    }


    @Override
    public int getType(MessageVO<DxContent> messageVO, int position) {
        adapter.getItemViewType(messageVO, position);
        // Messages with direction 1 resolve against leftTypeIds and all others against
        // rightTypeIds.
        if (messageVO.direction == 1) {
            return resolveViewType(adapter.getHost(), leftTypeIds, Integer.valueOf(messageVO.type));
        } else {
            return resolveViewType(adapter.getHost(), rightTypeIds, Integer.valueOf(messageVO.type));
        }
    }


    @Override
    public DxContent convert(Map<String, Object> map, Map<String, String> externalMap) {
        return new DxContent().fromMap(map);
    }


    /**
     * Allocates a view type from the host the first time a message type appears in the given map
     * and returns the stored value afterwards. For example, type 101 seen twice with direction 1
     * allocates once and returns the same id both times.
     */
    public final int resolveViewType(MessageView.Host host, HashMap<Integer, Integer> typeIds, int type) {
        if (!typeIds.containsKey(type)) {
            typeIds.put(type, host.allocateType());
        }
        return typeIds.get(type);
    }

    @Override
    public boolean isSupportType(MessageVO messageVo) {
        if (null == messageVo) {
            return false;
        }

        // The checks run in order: a null message, a non-numeric type, disabled templates, a
        // non-card message or a missing template each return false before any template item is
        // built.
        int type = 0;
        try {
            type = Integer.parseInt(messageVo.type);
        } catch (Exception e) {
            return false;
        }

        if (!DxMsgCardTemplateManager.getInstance().isTemplateEnabled()) {
            return false;
        }

        if(!messageVo.isDxCard) {
            return false;
        }

        boolean hasDxTemplateForThisType = false;
        //check the type has the template or not
        DxMsgCardTemplateData data = DxMsgCardTemplateManager.getInstance().getTemplateData2(messageVo.type);
        if (null != data) {
            hasDxTemplateForThisType = true;
        }

        MessageLog.d("DxMsgCardView", "isSupportType, type=" + type + " hasDxTemplateForThisType=" + hasDxTemplateForThisType);

        if (!hasDxTemplateForThisType) {
            return false;
        }

        // Copies the template name, URL and major version into a new item, using the same
        // first-segment parse as bindContent and 0 when the version is empty or unparseable.
        DXTemplateItem dxTemplateItem = new DXTemplateItem();
        dxTemplateItem.a = data.getName();
        dxTemplateItem.c = data.getTemplateUrl();
        if (!TextUtils.isEmpty(data.getVersion())) {
            try {
                String[] vArray = data.getVersion().split("\\.");
                if (vArray.length > 0) {
                    dxTemplateItem.b = Integer.parseInt(vArray[0]);
                }
            } catch (Exception e) {
                dxTemplateItem.b = 0;
            }
        } else {
            dxTemplateItem.b = 0;
        }

        if (engineRouter == null) {
            MessageLog.e("DxMsgCardView", "mPelriToEngineRouter == null，can not fetch template");
            return false;
        }

        MessageLog.i("DxMsgCardView", "fetch template, dxTemplateItem.version=" + dxTemplateItem.b);

        DXTemplateItem newDxTemplateItem = engineRouter.f(dxTemplateItem);

        List<DXTemplateItem> templateToDownLoadList = new ArrayList<DXTemplateItem>();

        // With a null result, the item is passed to engineRouter.e and the type is reported
        // unsupported for now.
        if (newDxTemplateItem == null) {
            MessageLog.i("DxMsgCardView", "newDxTemplateItem == null, dxTemplateItem=" + dxTemplateItem);
            templateToDownLoadList.add(dxTemplateItem);
            engineRouter.e(templateToDownLoadList);
            return false;
        }

        // When the result's b is lower than the requested major version, the list is passed to
        // engineRouter.e. Any non-null result makes the type supported.
        if (newDxTemplateItem.b >= dxTemplateItem.b) {
            templateToDownLoadList.add(dxTemplateItem);
        } else {
            //to download the latest dx template
            templateToDownLoadList.add(dxTemplateItem);
            engineRouter.e(templateToDownLoadList);
        }

        return true;

    }

    public void setEngineRouter(o0_2 engineRouter) {
        this.engineRouter = engineRouter;
    }

    @Override
    public Map<String, String> provideExposureExternalArgs(MessageVO<DxContent> messageVO2) {
        // Empty template data gives null rather than an empty map.
        if(TextUtils.isEmpty(messageVO2.templateData)){
            return null;
        }
        // Each top-level key of the template JSON maps to its value as a string. A parse failure
        // is printed and yields the empty map, and a single bad value is skipped.
        Map<String, String> exposureExternalArgs =  new HashMap<String, String>();
        try {
            JSONObject map = JSON.parseObject(messageVO2.templateData);
            if(map != null && !map.isEmpty()) {
                Set<String> keySet = map.keySet();
                for(String k : keySet) {
                    try {
                        exposureExternalArgs.put(k,map.getString(k));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exposureExternalArgs;
    }
}

/*
 * A RecyclerView adapter that renders each JSONObject in data with a template looked up by
 * messageType, sends an exposure event for each bind and forwards taps to the presenter. setData
 * replaces the list. onBindViewHolder gets template data from DxMsgCardTemplateManager, parses its
 * major version, configures the holder's PelriToView and renders the item's JSON into it. The
 * engine router passed to the constructor is given to each holder when it is created. Click
 * handling needs a presenter set through setPresenter.
 */
package com.global.seller.center.business.message.component.messagepanel.dxextend;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.message.component.messagepanel.dxextend.presenter.IImExtendToolPresenter;
import com.global.seller.center.dx.sdk.PelriToView;
import com.zalnotra.msg.ui.component.messageflow.message.pelrito.DxMsgCardTemplateData;
import com.zalnotra.msg.ui.component.messageflow.message.pelrito.DxMsgCardTemplateManager;
import com.shop.sellercenter.R;
import com.taobao.android.dinamicx.DinamicXEngineRouter;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tracking.AnalyticsTracker;

public class ImExtendToolAdapter extends RecyclerView.Adapter<ImExtendToolAdapter.SoltaTraViewHolder> {

    public ArrayList<JSONObject> data = new ArrayList<>();

    public DinamicXEngineRouter engineRouter;

    public IImExtendToolPresenter presenter;

    public String messageType;

    public ImExtendToolAdapter(DinamicXEngineRouter engineRouter,String messageType) {
        this.engineRouter = engineRouter;
        this.messageType = messageType;
    }

    @NonNull
    @Override
    public SoltaTraViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_extendtool_soltatra, parent, false);
        return new SoltaTraViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SoltaTraViewHolder holder, int position,
                                 @NonNull List<Object> payloads) {
        // The default implementation of the payload variant falls through to the two-argument
        // onBindViewHolder.
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Copies every top-level key into a String map. A failure on one key skips only that key, and
     * null or empty data gives an empty map. The page name is built from the event name, e.g.
     * event "X" gives page "Page_X".
     */
    public final void trackEvent(String eventName, JSONObject argsData) {
        Map<String, String> extParams = new HashMap<>();
        try {
            if (argsData != null && !argsData.isEmpty()) {
                Set<String> keys = argsData.keySet();
                for (String key : keys) {
                    try {
                        extParams.put(key, argsData.getString(key));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String pageName = "Page_" + eventName;
        AnalyticsTracker.sendExposureEventWithProperties(
                pageName,
                eventName,
                extParams);
    }


    @Override
    public void onBindViewHolder(@NonNull SoltaTraViewHolder holder, int position) {
        PelriToView pelriToView = holder.dxView;
        JSONObject extendData = data.get(position);
        // Sent on every bind, so a row that scrolls back into view is reported again.
        trackEvent(messageType,extendData);

        DxMsgCardTemplateData extendTemp = DxMsgCardTemplateManager.getInstance().getTemplateData2(messageType);
        // Without template data or a template URL, nothing is rendered and no click listener is
        // set, so the holder keeps whatever it last showed.
        if (extendTemp != null && !TextUtils.isEmpty(extendTemp.getTemplateUrl())) {
            boolean versionEmpty = TextUtils.isEmpty(extendTemp.getVersion());
            int version = 0;
            try {
                if (!versionEmpty) {
                    // Only the part before the first dot is used: "2.10.3" gives 2, while "abc"
                    // fails to parse and stays 0, as does an empty version.
                    String[] versionStr = extendTemp.getVersion().split("\\.");
                    version = versionStr.length > 0 ? Integer.parseInt(versionStr[0]) : 0;
                }
            } catch (Exception e) {
                // 版本解析失败默认version为0
            }
            pelriToView.setTemplateInfo(
                    extendTemp.getName(),
                    extendTemp.getTemplateUrl(),
                    version);
            MessageLog.i("ImExtendToolAdapter", "onBindViewHolder, messageVo.type=" + messageType + " templateData=" + extendData.toJSONString());
            pelriToView.renderView(extendData);

            // Uses the position captured at bind time.
            pelriToView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MessageLog.log(Log.VERBOSE, "DxClick", "view " + view + " isClicked ; position = " + position);
                    presenter.onItemClicked(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero rows when data has been set to null.
        if (data == null) {
            return 0;
        }
        return data.size();
    }


    public class SoltaTraViewHolder extends RecyclerView.ViewHolder {
        public PelriToView dxView;

        public SoltaTraViewHolder(View itemView) {
            super(itemView);
            dxView = itemView.findViewById(R.id.item_dx_view);
            // The holder is an inner class, so it reads the engine router from its enclosing
            // adapter.
            dxView.setEngineRouter(engineRouter);
        }
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the adapter position.
        return position;
    }


    public void setData(List<JSONObject> data) {
        this.data.clear();
        // Copies the caller's elements, then redraws every row.
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void setPresenter(IImExtendToolPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}

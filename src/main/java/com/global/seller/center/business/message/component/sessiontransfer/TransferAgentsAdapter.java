/*
 * Shows agents grouped by status as one flat RecyclerView list, each group being a header row
 * followed by its agent rows. setData groups agents into a TreeMap, so groups appear in the sorted
 * order of their status strings. getItemCount and getItemAt both walk that map, and getItemAt's
 * kind doubles as the view type, which keeps each created holder matched to the value it binds.
 * Tapping an agent row stores it as the selection and redraws every row, and getItemAt marks each
 * agent's selected flag by comparing user ids.
 */
package com.global.seller.center.business.message.component.sessiontransfer;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.message.component.sessiontransfer.bean.Agent;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class TransferAgentsAdapter extends RecyclerView.Adapter<TransferAgentsAdapter.TransferViewHolder> implements View.OnClickListener {

    @Nullable
    public Agent selectedAgent = null;
    @NonNull
    public final Map<String, List<Agent>> agentsByStatus = new TreeMap<>();

    /**
     * Maps a flat list position to a status header or an agent.
     */
    public final PositionInfo getItemAt(int index) {
        // Example with OFFLINE holding a and b and ONLINE holding c: position 3 spends one step on
        // the OFFLINE header (index 2), skips its two agents (index 0), then hits the ONLINE
        // header at -1; position 4 returns c.
        Iterator<String> keys = agentsByStatus.keySet().iterator();
        while (keys.hasNext()) {
            // each status header takes one position
            String status = keys.next();
            if (--index < 0) {
                return new PositionInfo(status, 0);
            }
            // the agents of the status follow the header
            List<Agent> agents = agentsByStatus.get(status);
            if (agents == null) {
                continue;
            }
            int agentsCount = agents.size();
            if (index < agentsCount) {
                Agent agent = agents.get(index);
                // Sets the flag as a side effect of the lookup, so each bind sees the current
                // selection without a separate pass.
                agent.selected = selectedAgent != null && TextUtils.equals(agent.userId, selectedAgent.userId);
                return new PositionInfo(agent, 1);
            } else {
                index -= agentsCount;
            }
        }
        // A position past the end yields a null value with kind 0, which binds as a header.
        return new PositionInfo(null, 0);
    }

    @Nullable
    public Agent getSelectedAgent() {
        return selectedAgent;
    }

    @Override
    public void onBindViewHolder(@NonNull TransferViewHolder holder, int position) {
        PositionInfo positionInfo = getItemAt(position);
        // The holder was created for the same kind, so a String reaches header holders and an
        // Agent reaches agent holders.
        holder.bind(positionInfo.value);
    }

    @NonNull
    @Override
    public TransferViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Kind 0 builds a header; any other kind builds an agent row, the only rows given the
        // click listener.
        if (viewType == 0) {
            return new GroupViewHolder(inflater.inflate(R.layout.item_agent_group, parent, false));
        }
        View view = inflater.inflate(R.layout.item_agent_child, parent, false);
        view.setOnClickListener(this);
        return new AgentViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Counts one header per status plus its agents, matching the positions getItemAt walks.
        int itemCount = 0;
        Set<String> keys = agentsByStatus.keySet();
        for (String key : keys) {
            // group header
            itemCount += 1;
            // agents
            List<Agent> agents = agentsByStatus.get(key);
            if (agents != null) {
                itemCount += agents.size();
            }
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemAt(position).kind;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Agent set in AgentViewHolder.bind; a null tag fails instanceof and the
        // tap is ignored.
        if (v.getTag() instanceof Agent) {
            selectedAgent = (Agent) v.getTag();
            // A full refresh is needed because the previously selected row must lose its mark too.
            notifyDataSetChanged();
        }
    }

    public void setData(List<Agent> agents) {
        // Clears the groups but not selectedAgent.
        agentsByStatus.clear();

        if (agents != null && !agents.isEmpty()) {
            for (Agent agent : agents) {
                // Agents with the same status share one list, kept in the order they arrive.
                if (agentsByStatus.containsKey(agent.status)) {
                    agentsByStatus.get(agent.status).add(agent);
                } else {
                    List<Agent> agentList = new ArrayList<>();
                    agentList.add(agent);
                    agentsByStatus.put(agent.status, agentList);
                }
            }
        }

        notifyDataSetChanged();
    }

    public static abstract class TransferViewHolder<T> extends RecyclerView.ViewHolder {

        public TransferViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(@Nullable T value);
    }

    public static class GroupViewHolder extends TransferViewHolder<String> {

        public TextView statusText;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            statusText = itemView.findViewById(R.id.tv_text);
        }

        @Override
        public void bind(@Nullable String value) {
            // Any status other than OFFLINE is labelled online, but the selected style is set only
            // for exactly ONLINE.
            statusText.setText(TextUtils.equals("OFFLINE", value)
                    ? R.string.lz_im_offline
                    : R.string.lz_im_online);
            statusText.setSelected(TextUtils.equals("ONLINE", value));
        }
    }

    public static class AgentViewHolder extends TransferViewHolder<Agent> {

        public ImageView selectIcon;
        public TextView nameText;
        public TextView emailText;
        public TextView statusText;

        public AgentViewHolder(@NonNull View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.iv_select);
            nameText = itemView.findViewById(R.id.tv_name);
            emailText = itemView.findViewById(R.id.tv_email);
            statusText = itemView.findViewById(R.id.tv_status);
        }

        @Override
        public void bind(@Nullable Agent value) {
            // The tag is set before the null check so that a null value clears an earlier agent
            // tag.
            itemView.setTag(value);
            if (value == null) {
                return;
            }
            nameText.setText(value.userName);
            emailText.setText(value.email);
            statusText.setText(TextUtils.equals("OFFLINE", value.status)
                    ? R.string.lz_im_offline
                    : R.string.lz_im_online);
            statusText.setSelected(TextUtils.equals("ONLINE", value.status));

            // Reads the flag that getItemAt set just before this bind.
            selectIcon.setSelected(value.selected);
        }
    }

    /**
     * item position
     */
    public static class PositionInfo {

        /**
         * item content:
         * <br>kind 0 = Status
         * <br>kind 1 = Agent
         */
        public Object value;
        /**
         * item kind:
         * <br>kind 0 = Status
         * <br>kind 1 = Agent
         */
        public int kind;

        public PositionInfo(Object value, int kind) {
            this.value = value;
            this.kind = kind;
        }
    }
}

/*
 * Lists OTP channel choices in a RecyclerView, with each row either a send button (view type 0) or
 * a more-options row. setItems() replaces the rows and reports exposure once. A click on a button
 * row is tracked and routed to OnOtpClickListener, while a click on a more-options row turns that
 * row into an SMS button in place. startCountDown(), stopCountDown() and the countdown listener
 * share isCounting and countingChannel, and each change rebinds every row so the countdown and
 * dimming follow them.
 */
package com.global.seller.center.foundation.login.newuser.otp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.login4.OtpChannelItem;
import app.login4.OtpChannels;
import com.global.seller.center.foundation.login.newuser.widget.LazCountDownView;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

import tracking.AnalyticsTracker;

public class OtpRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<OtpChannelItem> items = new ArrayList<>();
    public String trackingPage;
    public OnOtpClickListener clickListener;
    /**
     * Channel whose row shows the running countdown; binding compares it with item.channel.
     */
    public String countingChannel = "";
    public boolean isCounting = false;
    /**
     * Cleared by the first setItems() call with a non-null list, so exposure events go out for
     * that first list only.
     */
    public boolean needsTracking = true;

    /**
     * Both callbacks are created once and handed to every bound countdown view, so all rows share
     * one text format and one finish handler.
     */
    public final LazCountDownView.CountDown.ICountDownTextGenerator countDownTextGenerator = (context, remainSeconds) -> formatCountDownText(context, remainSeconds);
    public final LazCountDownView.CountDownListener countDownListener = () -> onCountDownFinished();

    /**
     * Ignores the context and wraps the seconds in brackets after a space: 30 gives " (30)".
     */
    public static String formatCountDownText(Context context, long remainSeconds){
        return " ("+remainSeconds+")";
    }

    /**
     * Runs when a countdown ends. It clears isCounting but keeps countingChannel, and the full
     * rebind returns every row to full opacity with its countdown idle and hidden.
     */
    private void onCountDownFinished(){
        isCounting = false;
        notifyDataSetChanged();
    }

    /**
     * Marks one channel as counting and rebinds, which dims every row to 0.4 alpha and starts the
     * countdown on the matching row.
     */
    public void startCountDown(String channel){
        this.countingChannel = channel;
        this.isCounting = true;
        notifyDataSetChanged();
    }

    public void stopCountDown(){
        this.countingChannel = "";
        this.isCounting = false;
        notifyDataSetChanged();
    }

    public OtpRVAdapter setOnOtpClickListener(OnOtpClickListener onOtpClickListener){
        this.clickListener = onOtpClickListener;
        return this;
    }

    public OtpRVAdapter setTrackingPage(String trackingPage){
        this.trackingPage = trackingPage;
        return this;
    }

    /**
     * Copies the given list, so later changes to the caller's list do not reach the adapter; null
     * just clears the rows.
     */
    public void setItems(List<OtpChannelItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
            if(needsTracking){
                needsTracking = false;
                for (OtpChannelItem item : items) {
                    AnalyticsTracker.sendExposureEvent(trackingPage, trackingPage+"_"+item.channel);
                }
            }
        }

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 builds a send button; any other value builds a more-options row.
        if(viewType == 0){
            return new OtpButtonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.laz_otp_btn, parent, false));
        } else {
            return new MoreOptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.laz_otp_more_option, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OtpChannelItem item = items.get(position);
        if(holder.getItemViewType() == 0) {
            OtpButtonViewHolder buttonViewHolder = (OtpButtonViewHolder) holder;
            buttonViewHolder.titleView.setText(item.label);
            // Each bind resets the countdown to idle and hidden, so a recycled view does not carry
            // over state from another row.
            buttonViewHolder.countDownView.setCountDownTextGenerator(countDownTextGenerator);
            buttonViewHolder.countDownView.setListener(countDownListener);
            buttonViewHolder.countDownView.setState(LazCountDownView.State.IDLE);
            buttonViewHolder.countDownView.setVisibility(View.GONE);

            // Styling goes by position: the first row is filled with white text, the last row is
            // plain, and the rows between are bordered. With a single row the first-row style
            // wins.
            if(position == 0){
                buttonViewHolder.itemView.setBackgroundResource(R.drawable.laz_login_next_btn_bg);
                buttonViewHolder.titleView.setTextColor(buttonViewHolder.titleView.getContext().getResources().getColor(R.color.white));
                buttonViewHolder.countDownView.idleColor = R.color.white;
                buttonViewHolder.countDownView.countDowningColor = R.color.white;
            }else if(position != items.size()-1){
                buttonViewHolder.itemView.setBackgroundResource(R.drawable.laz_login_forget_choose_bg);
                buttonViewHolder.titleView.setTextColor(buttonViewHolder.titleView.getContext().getResources().getColor(R.color.laz_login_blue));
                buttonViewHolder.countDownView.idleColor = R.color.laz_login_blue;
                buttonViewHolder.countDownView.countDowningColor = R.color.laz_login_blue;
            }else{
                buttonViewHolder.itemView.setBackground(null);
                buttonViewHolder.titleView.setTextColor(buttonViewHolder.titleView.getContext().getResources().getColor(R.color.laz_login_blue));
                buttonViewHolder.countDownView.idleColor = R.color.laz_login_blue;
                buttonViewHolder.countDownView.countDowningColor = R.color.laz_login_blue;
            }

            // While any countdown runs all rows are dimmed, not only the counting one.
            float alpha = isCounting ? 0.4f : 1f;
            buttonViewHolder.itemView.setAlpha(alpha);
            if(isCounting && item.channel.equals(countingChannel)){
                buttonViewHolder.countDownView.setVisibility(View.VISIBLE);
                buttonViewHolder.countDownView.setState(LazCountDownView.State.COUNTING);
            }

            holder.itemView.setOnClickListener(v -> onItemClick(holder,item,position,v));
        }else{
            holder.itemView.setBackground(null);
            MoreOptionViewHolder moreOptionViewHolder = (MoreOptionViewHolder) holder;
            moreOptionViewHolder.titleView.setOnClickListener(v -> onMoreOptionClick(holder,item,v));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void onItemClick(RecyclerView.ViewHolder holder,OtpChannelItem item,int position,View view){
        // Drops the click while any countdown runs or while this row's countdown view is not idle,
        // so no new OTP request goes out during the wait.
        if(isCounting || ((OtpButtonViewHolder) holder).countDownView.getmState() != LazCountDownView.State.IDLE){
            return;
        }

        // track click
        AnalyticsTracker.sendEvent(trackingPage, trackingPage+"_"+item.channel);

        if(clickListener != null){
            // One-click items go to oneClickLogin; all others pass their channel to otpClick.
            if(item.isOneClick()){
                clickListener.oneClickLogin();
            }else {
                clickListener.otpClick(items.get(position).channel);
            }
        }
    }

    private void onMoreOptionClick(RecyclerView.ViewHolder holder,OtpChannelItem item,View view){
        // Skips clicks on a row that is no longer in the adapter, because its position is needed
        // for the update below.
        if(holder.getAdapterPosition() == RecyclerView.NO_POSITION){
            return;
        }

        // track click
        AnalyticsTracker.sendEvent(trackingPage, trackingPage+"_"+item.channel);
        // track exposure
        AnalyticsTracker.sendExposureEvent(trackingPage, trackingPage+"_SMS");

        // Rewrites the shared item as an SMS button. With viewType 0 the changed row is rebuilt as
        // an OtpButtonViewHolder and can then request an SMS code.
        item.channel = "SMS";
        item.label = OtpChannels.getSendOtpLabel(holder.itemView.getContext(), "SMS");
        item.viewType = 0;
        notifyItemChanged(holder.getAdapterPosition());
    }

    public static class OtpButtonViewHolder extends RecyclerView.ViewHolder{
        public TextView titleView;
        public LazCountDownView countDownView;

        public OtpButtonViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv);
            countDownView = itemView.findViewById(R.id.count_down_view);
        }
    }

    public static class MoreOptionViewHolder extends RecyclerView.ViewHolder{
        public TextView titleView;

        public MoreOptionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv);
        }
    }

    public interface OnOtpClickListener{
        void otpClick(String channel);
        void oneClickLogin();
    }
}

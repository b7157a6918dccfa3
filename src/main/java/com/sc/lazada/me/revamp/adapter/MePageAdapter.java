/*
 * Renders the Me page's sections in a RecyclerView by mapping each section's type string to a view
 * type and a matching view holder. getItemViewType turns the type text into a code from 2 to 8, or
 * 1 for anything else. onCreateViewHolder turns that code back into a layout and holder, so the
 * two methods must change together. Code 1, and any code it does not list, falls through to a
 * chameleon container built with the chameleon set through setChameleon.
 */
package com.sc.lazada.me.revamp.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.chameleon.Chameleon;
import com.sc.lazada.me.revamp.adapter.viewholder.AbsViewHolder;
import com.sc.lazada.me.revamp.adapter.viewholder.ChameleonViewHolder;
import com.sc.lazada.me.revamp.adapter.viewholder.DaysViewHolder;
import com.sc.lazada.me.revamp.adapter.viewholder.GroupViewHolder;
import com.sc.lazada.me.revamp.adapter.viewholder.LevelViewHolder;
import com.sc.lazada.me.revamp.adapter.viewholder.LogoutViewHolder;
import com.sc.lazada.me.revamp.adapter.viewholder.MultiAccountViewHolder;
import com.sc.lazada.me.revamp.adapter.viewholder.OnboardingViewHolder;
import com.sc.lazada.me.revamp.adapter.viewholder.UserInfoViewHolder;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

import me.model.MeInfoSection;

public class MePageAdapter extends RecyclerView.Adapter<AbsViewHolder> {

    /**
     * The list is final, so the adapter keeps owning it; setItems refills it instead of replacing
     * the reference.
     */
    public final List<MeInfoSection> items = new ArrayList<>();
    public Chameleon chameleon;

    @Override
    public void onBindViewHolder(@NonNull AbsViewHolder viewHolder, int i) {
        // The holder gets the section at the same position getItemViewType used, so its class
        // always matches that section's type.
        viewHolder.bind(items.get(i));
    }

    @NonNull
    @Override
    public AbsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView;
        // Inflating with a null parent drops the root's XML layout params, so every branch sets
        // MATCH_PARENT width and WRAP_CONTENT height by hand.
        if (viewType == 2) {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.laz_me_item_user_info, null);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            return new UserInfoViewHolder(itemView);
        } else if (viewType == 3) {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.laz_me_item_level, null);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            return new LevelViewHolder(itemView);
        } else if (viewType == 4) {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.laz_me_item_days, null);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            return new DaysViewHolder(itemView);
        } else if (viewType == 5) {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.laz_me_item_onboarding, null);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            return new OnboardingViewHolder(itemView);
        } else if (viewType == 6) {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.laz_me_item_group, null);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            return new GroupViewHolder(itemView);
        } else if (viewType == 7) {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.laz_me_item_single, null);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            return new MultiAccountViewHolder(itemView);
        } else if (viewType == 8) {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.laz_me_item_single, null);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            return new LogoutViewHolder(itemView);
        }
        // Fallback for code 1 and any unlisted code; chameleon is still null here if setChameleon
        // was never called.
        itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.laz_me_item_chameleon_container, null);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        return new ChameleonViewHolder(itemView, chameleon);
    }

    /**
     * Copies the references into the owned list, so later changes to the caller's list are not
     * seen, while the section objects themselves stay shared.
     */
    public void setItems(@NonNull List<MeInfoSection> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setChameleon(Chameleon chameleon) {
        this.chameleon = chameleon;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        MeInfoSection section = items.get(position);
        String type = section.type;
        // TextUtils.equals treats a null type as unequal to every literal, so it reaches the
        // default. Example: "me_level_v241030" returns 3, which onCreateViewHolder maps to
        // LevelViewHolder.
        if (TextUtils.equals(type, "me_userInfo_v241030")) {
            return 2;
        } else if (TextUtils.equals(type, "me_level_v241030")) {
            return 3;
        } else if (TextUtils.equals(type, "me_days_v241030")) {
            return 4;
        } else if (TextUtils.equals(type, "me_onboarding_v241030")) {
            return 5;
        } else if (TextUtils.equals(type, "me_group_v241030")) {
            return 6;
        } else if (TextUtils.equals(type, "me_multiAccount_v241030")) {
            return 7;
        } else if (TextUtils.equals(type, "me_logout_v241030")) {
            return 8;
        }
        // Any other type string renders through the chameleon container.
        return 1;
    }
}

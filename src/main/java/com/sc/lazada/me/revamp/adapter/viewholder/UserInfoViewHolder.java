/*
 * Shows the user info header: the view is initialised once when the holder is created, and each
 * bind only refreshes the seller level.
 */
package com.sc.lazada.me.revamp.adapter.viewholder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.sc.lazada.me.ui.widget.UserInfoView;
import com.shop.sellercenter.R;

import me.model.MeInfoSection;

public class UserInfoViewHolder extends AbsViewHolder<MeInfoSection> {

    public Context context;
    public UserInfoView userInfoView;
    public MeInfoSection model;

    public UserInfoViewHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        userInfoView = itemView.findViewById(R.id.laz_me_item_user_info);
        userInfoView.initUserInfo();
    }

    @Override
    public void bind(MeInfoSection model) {
        this.model = model;

        // With a null section or meInfo, bind does nothing, leaving whatever level the view showed
        // before.
        if (this.model != null && this.model.meInfo != null) {
            userInfoView.initLevel(this.model.meInfo.getSellerLevelInfo());
        }

    }
}

package com.sc.lazada.share.facebook.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One Facebook page in the page choice list: its name and the check shown when chosen.
 */
public class FacebookPageHolder extends RecyclerView.ViewHolder {

    public TextView nameView;
    public View checkView;

    public FacebookPageHolder(View itemView) {
        super(itemView);
    }
}

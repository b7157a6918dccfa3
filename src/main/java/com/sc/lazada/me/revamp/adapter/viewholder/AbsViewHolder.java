/*
 * Generic base for the Me page holders: each subclass renders one section type C into its item
 * view through bind.
 */
package com.sc.lazada.me.revamp.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.model.MeInfoSection;

public abstract class AbsViewHolder<C extends MeInfoSection> extends RecyclerView.ViewHolder {


    public C data;

    public AbsViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bind(C data);

}

/*
 * RecyclerView adapter that shows a list of SsuToolsItem entries, each row inflated from the
 * tools_item layout as an icon plus a 12sp name. Callers pass a list through update, which
 * replaces the backing list and redraws every row. A tap on a row goes to the single
 * ToolsClickListener set through setClickListener, or is dropped if none is set.
 */
package com.global.seller.center.home.tools;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SsuToolsAdapter extends RecyclerView.Adapter<SsuToolsAdapter.SsuToolsViewHolder> {

  /**
   * Starts empty, so getItemCount is 0 before the first update. update keeps the caller's list
   * reference, so later changes to that list only appear after another notify.
   */
  private List<SsuToolsItem> items = new ArrayList<>();

  private ToolsClickListener clickListener;

  public void setClickListener(ToolsClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(@NonNull final SsuToolsViewHolder holder, int position) {
    final SsuToolsItem item = items.get(position);
    holder.nameView.setText(item.name);
    holder.nameView.setTextSize(12);
    // icon is treated as a drawable resource id; iconUrl, isNew, jumpUrl and id are not read by
    // this adapter.
    holder.iconView.setImageResource(item.icon);
    // The listener field is read when the click happens, not at bind time, so calling
    // setClickListener also affects rows that are already bound.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (null != clickListener) {
          clickListener.clickTool(item);
        }
      }
    });
  }

  @NonNull
  @Override
  public SsuToolsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new SsuToolsViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutRes2.tools_item,parent,false));
  }

  public void update(List<SsuToolsItem> datas) {
    // A null list is ignored and the current rows stay; pass an empty list to clear them.
    if (null == datas) {
      return;
    }
    this.items = datas;
    this.notifyDataSetChanged();
  }

  public static class SsuToolsViewHolder extends RecyclerView.ViewHolder {

    private ImageView iconView;
    private TextView nameView;

    public SsuToolsViewHolder(@NonNull View itemView) {
      super(itemView);
      iconView = itemView.findViewById(ResourceIds.IdRes2.tools_icon);
      nameView = itemView.findViewById(ResourceIds.IdRes2.tools_name);
    }
  }

  public interface ToolsClickListener {

    public void clickTool(SsuToolsItem item);
  }

  /**
   * Passed whole to ToolsClickListener.clickTool; because it is Serializable, any field added here
   * must also be serializable.
   */
  public static class SsuToolsItem implements Serializable {

    public int icon;
    public boolean isNew;
    public String name;
    public String iconUrl;
    public String jumpUrl;
    public String id;
  }
}

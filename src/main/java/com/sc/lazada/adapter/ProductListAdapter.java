/*
 * Shows ItemBean products in one of two modes fixed at construction. In select mode a tap on a row
 * toggles that item in a separate selected list, up to selectLimit. In delete mode a tap on the
 * row's marker image removes the item and reports it to the delete listener. The list passed to
 * the constructor is the one the adapter mutates, and addItems renumbers every item's mUiIndex,
 * which the delete callback later reports. The static accessors let the ViewHolder's click
 * handlers reach the adapter's fields.
 */
package com.sc.lazada.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.lazada.bean.ItemBean;

import core.res.app.main.R;
import imageprocess.ImageLoadHelper;
import app.toast.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends BaseListAdapter<ProductListAdapter.ViewHolder> {

    /**
     * Compared with == against the mode given to the constructor; the ViewHolder attaches select
     * listeners only for MODE_SELECT and delete listeners otherwise.
     */
    public static int MODE_SELECT = 0;
    public static int MODE_DELETE = 1;

    private List<ItemBean> items;
    /**
     * ItemBeans chosen in select mode, in tap order; membership is tested with contains, and each
     * item's selected flag is kept in step with it to pick the drawn icon.
     */
    private List<ItemBean> selectedItems;
    private int mode;
    /**
     * The click handler refuses a new selection once the selected list's size equals this value;
     * the default Integer.MAX_VALUE leaves selection effectively uncapped.
     */
    private int selectLimit=Integer.MAX_VALUE;

    public ProductListAdapter(Context context, List<ItemBean> itemBeans, int mode) {
        super(context);
        this.items = itemBeans;
        this.mode = mode;
        this.selectedItems = new ArrayList<>();
    }

    @Override
    public void replaceItems(List initList) {
        // Clearing and then going through addItems keeps renumbering and the refresh in one place.
        items.clear();
        addItems(initList);
    }

    /**
     * 添加item
     */
    @Override
    public void addItems(List itemList) {
        // The whole list is renumbered after appending, not just the new items: 3 existing plus 2
        // new items end with mUiIndex 0 to 4. A delete-mode removal does not renumber, so indices
        // stay as of the last add or replace.
        items.addAll(itemList);
        // 记录每个item在列表中的索引
        for (int i=0;i<items.size();i++){
            items.get(i).mUiIndex=i;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public List getSelectedItems(){
        // Returns the live list the click handler mutates, not a copy.
        return selectedItems;
    }

    @Override
    public void setSelectLimit(int selectLimit){
        this.selectLimit=selectLimit;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Each bind reads the item at this position afresh, so a notifyItemChanged after a toggle
        // redraws the icon from the updated selected flag.
        holder.priceView.setText(items.get(position).getDiscountPriceFormatted());
        holder.titleView.setText(items.get(position).getTitle());
        ImageLoadHelper.loadImageWithDefaults(holder.iconView,items.get(position).getImageUrl(), 1.0f);
        if(mode ==MODE_SELECT){
            if (items.get(position).selected){
                holder.selectedView.setBackgroundResource(R.drawable.icon_new_item_selected);
            }else {
                holder.selectedView.setBackgroundResource(R.drawable.icon_new_item_unselected);
            }
        }  else if (mode ==MODE_DELETE){
            holder.selectedView.setBackgroundResource(R.drawable.feed_publish_items_delete);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_item_selected_layout_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Inner class, so it reads the adapter's mode and context; the listeners are attached once
     * here, when the holder is created, not on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView titleView;
        private TextView dateView;
        private TextView priceView;
        private ImageView selectedView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.item_icon);
            titleView = (TextView) itemView.findViewById(R.id.item_tv_title);
            dateView = (TextView) itemView.findViewById(R.id.item_tv_date);
            priceView = (TextView) itemView.findViewById(R.id.item_tv_price);
            selectedView = (ImageView) itemView.findViewById(R.id.item_selected);

            // listeners for select mode | delete mode
            if(mode == MODE_SELECT){
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // NO_POSITION is returned while the row is being removed or the layout is
                        // pending, so such taps are ignored.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        ItemBean i = (ItemBean) getItems(ProductListAdapter.this).get(position);
                        // 如果已经选中，则删除
                        if (getSelectedItems(ProductListAdapter.this).contains(i)){
                            getSelectedItems(ProductListAdapter.this).remove(i);
                            i.selected=false;
                        }else {
                            // 已达到选择数量上限，提示后返回
                            if(getSelectedItems(ProductListAdapter.this).size()==getSelectLimit(ProductListAdapter.this)){
                                if(context!=null){
                                    ToastUtils2.showShortToast(context,context.getString(R.string.lazada_storebuilder_select_number_over_limit));
                                }
                                return;
                            }
                            getSelectedItems(ProductListAdapter.this).add(i);
                            i.selected=true;
                        }

                        // 刷新单个item
                        getOuter().notifyItemChanged(position);
                    }
                });

            }else {
                selectedView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // Removes by current adapter position but reports the stored mUiIndex,
                        // which can differ: with items 0, 1 and 2, deleting row 0 and then the new
                        // row 0 reports index 1.
                        ItemBean photoBean = (ItemBean) getItems(ProductListAdapter.this).remove(position);
                        if(onItemDeleteListener!=null){
                            onItemDeleteListener.onDelete(photoBean.mUiIndex,photoBean);
                        }
                        // A full rebind is used because every later row's position has shifted by
                        // one.
                        notifyDataSetChanged();
                    }
                });
            }
        }

        /**
         * Static accessors take the holder explicitly instead of using this.
         */
        public static TextView getPriceView(ViewHolder $this) {
            return $this.priceView;
        }

        public static TextView getTitleView(ViewHolder $this) {
            return $this.titleView;
        }

        public static ImageView getIconView(ViewHolder $this) {
            return $this.iconView;
        }

        public static ImageView getSelectedView(ViewHolder $this) {
            return $this.selectedView;
        }

        final ProductListAdapter getOuter() {
            return ProductListAdapter.this;
        }
    }

    /**
     * The static accessors below return the adapter's live fields.
     */
    public static List getItems(ProductListAdapter $this) {
        return $this.items;
    }

    public static int getMode(ProductListAdapter $this) {
        return $this.mode;
    }

    public static List getSelectedItems(ProductListAdapter $this) {
        return $this.selectedItems;
    }

    public static int getSelectLimit(ProductListAdapter $this) {
        return $this.selectLimit;
    }


}

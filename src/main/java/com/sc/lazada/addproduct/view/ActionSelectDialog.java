/*
 * Shows a bottom-anchored action sheet made of a list of ActionItem2 labels, a grey divider and a
 * cancel row. Callers fill items and set the listener before the dialog is created, because
 * onCreate copies items into a new ItemAdapter a single time. The adapter tags each row with its
 * position and reports clicks to the dialog's listener, after which the dialog dismisses itself.
 */
package com.sc.lazada.addproduct.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class ActionSelectDialog extends Dialog {

    /**
     * Read only in onCreate, where the adapter takes its own copy, so later edits to this list do
     * not reach rows already shown.
     */
    @NonNull
    public final List<ActionItem2> items = new ArrayList<>();

    /**
     * May stay null; a row click then only dismisses the dialog.
     */
    public OnItemClickListener itemClickListener;

    public ActionSelectDialog( @NonNull Context context ) {
        super( context );
        // Runs in the constructor because requestFeature must come before any content is set,
        // which happens later in onCreate.
        configureWindow();
    }
    
    /**
     * Gives list rows the same style that the cancel row gets from buildItemView.
     */
    public static TextView createItemView( Context context ){
        return buildItemView( context );
    }

    public static TextView buildItemView( Context context ){
        TextView tx = new TextView( context );
        tx.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 14 );
        tx.setTextColor( Color.parseColor( "#2E3346" ) );
        // Converts 16dp to pixels with the screen density; for example, density 2.0 gives 32 px on
        // every side.
        int padding = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics() );
        tx.setPadding( padding, padding, padding, padding );
        tx.setGravity( Gravity.CENTER );
        tx.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
        return tx;
    }

    public static class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> implements View.OnClickListener {

        public OnItemClickListener itemClickListener;

        public final List<ActionItem2> items = new ArrayList<>();

        @Override
        public void onBindViewHolder( @NonNull ItemViewHolder holder, int position ) {
            ActionItem2 item = items.get( position );
            // The bound position is stored as the tag so the one shared click listener can tell
            // which row was tapped; rebinding a recycled view overwrites it.
            holder.itemView.setTag( position );
            holder.label.setText( item.label );
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType ) {
            TextView tx = createItemView( parent.getContext() );
            // The adapter itself is the listener for every row it creates.
            tx.setOnClickListener( this );
            return new ItemViewHolder( tx );
        }

        /**
         * Copies the given list, so later changes to the caller's list are not reflected. An empty
         * list still clears the rows and refreshes the view.
         */
        public void setItems( @NonNull List<ActionItem2> items ){
            this.items.clear();
            if( !items.isEmpty() ){
                this.items.addAll( items );
            }
            notifyDataSetChanged();
        }

        public void setItemClickListener( OnItemClickListener itemClickListener ) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onClick( View v ) {
            Object tag = v.getTag();
            // Views without an Integer tag are ignored.
            if( tag instanceof Integer ){
                if( itemClickListener != null ) {
                    itemClickListener.onItemClick( (int) tag );
                }
            }
        }

        public static class ItemViewHolder extends RecyclerView.ViewHolder {

            public final TextView label;

            public ItemViewHolder( @NonNull View itemView ) {
                super( itemView );
                // The row view is the label itself, so no child lookup is needed.
                label = (TextView) itemView;
            }
        }
    }

    /**
     * Only label is displayed, one row per item.
     */
    public static class ActionItem2 {
        public String label;
    }

    public void configureWindow() {
        Window window = getWindow();
        window.requestFeature( Window.FEATURE_NO_TITLE );
        View decorView = window.getDecorView();
        // Clears the decor padding so the full-width content reaches the screen edges.
        decorView.setPadding( 0, 0, 0, 0 );
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度设置为全屏
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度包裹内容
        attrs.windowAnimations = android.R.style.Animation_InputMethod;
        attrs.gravity = Gravity.BOTTOM; //可设置dialog的位置
        window.setAttributes( attrs );/*注意这个放在最后，让设置的一系列属性生效*/
        // A transparent window background lets the rounded shape drawable of the content show as
        // the visible edge.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * A null or empty argument leaves the dialog with no rows.
     */
    public void setItems( @Nullable List<ActionItem2> items ){
        this.items.clear();
        if( items != null && !items.isEmpty() ) {
            this.items.addAll( items );
        }
    }

    public void setItemClickListener( ActionSelectDialog.OnItemClickListener itemClickListener ) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        LinearLayout v = new LinearLayout( getContext() );
        v.setOrientation( LinearLayout.VERTICAL );
        v.setBackgroundResource(R.drawable.shape_dialog_round_background );
        v.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
        RecyclerView rvItems = new RecyclerView( getContext() );
        rvItems.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
        v.addView( rvItems );
        View divide = new View( getContext() );
        divide.setBackgroundColor( Color.parseColor( "#F5F5F5" ) );
        // The divider is 8dp tall and full width.
        divide.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPxInt(8)) );
        v.addView( divide );
        TextView tvCancel = buildItemView( getContext() );
        tvCancel.setText( R.string.lazada_common_btn_cancel );
        tvCancel.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                dismiss();
            }
        } );
        v.addView( tvCancel );
        setContentView( v );
        rvItems.setLayoutManager( new LinearLayoutManager( getContext() ) );
        ItemAdapter adapter = new ItemAdapter();
        adapter.setItemClickListener( new OnItemClickListener() {
            @Override
            public void onItemClick( int position ) {
                if( itemClickListener != null ){
                    itemClickListener.onItemClick( position );
                }
                dismiss();
            }
        } );
        rvItems.setAdapter( adapter );
        // Called after the adapter is attached, so its notifyDataSetChanged draws the rows.
        adapter.setItems( items );
    }

    public interface OnItemClickListener {
        /**
         * item 点击
         * @param position 下标
         */
        void onItemClick( int position );
    }
}

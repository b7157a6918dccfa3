package com.sc.lazada.fulltodo.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.lazada.fulltodo.widget.TodoEntity;

import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ToDoItemAdapter extends BaseAdapter {
    /**
     * Backing list owned by the adapter; setData copies entries into it rather than keeping the
     * caller's list.
     */
    private List<TodoEntity> mData = new ArrayList<>();
    private Context mContext;
    private boolean isActivity;
    /**
     * Reassigned on every getView call to the holder of the row being bound, so it carries nothing
     * between rows.
     */
    private ViewHolder viewHolder = null;


    public ToDoItemAdapter(Context context){
        mContext = context;

    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {

        // A new row is inflated once and its child views are cached in a ViewHolder stored as the
        // tag; recycled rows read that holder back instead of looking the views up again.
        if(null == view){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_to_do,null);
            viewHolder.stateIcon = (ImageView) view.findViewById(R.id.tv_to_do_item_state);
            viewHolder.lineIcon = (ImageView) view.findViewById(R.id.tv_to_do_item_line);
            viewHolder.arrowIcon = (ImageView) view.findViewById(R.id.iv_todo_arrow);
            viewHolder.titleText = view.findViewById(R.id.title);
            viewHolder.detailText = view.findViewById(R.id.detail);

            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.lineIcon.setImageResource(isActivity?R.drawable.to_do_item_line99:R.drawable.to_do_item_line);
        viewHolder.arrowIcon.setImageResource(isActivity?R.drawable.todo_item_arrow99:R.drawable.todo_item_arrow);

        TodoEntity data = mData.get(index);
        viewHolder.titleText.setText(data.title);
        viewHolder.detailText.setText(data.description);
        // The arrow is hidden first and re-shown below because a recycled row may still show it
        // from an earlier item; it ends up visible only for items that are not completed and have
        // support set.
        viewHolder.arrowIcon.setVisibility(View.GONE);
        if(data.completed){
            viewHolder.stateIcon.setImageDrawable(mContext.getResources().getDrawable(
                   isActivity?R.drawable.to_do_complete_tag99: R.drawable.to_do_complete_tag));
        }else{
            viewHolder.stateIcon.setImageDrawable(mContext.getResources().getDrawable(
                    isActivity?R.drawable.to_do_continue_tag99:R.drawable.to_do_continue_tag));
            if(data.support){
                viewHolder.arrowIcon.setVisibility(View.VISIBLE);
            }

        }

        // The last row hides its connector line: with 3 items, indices 0 and 1 show it and index 2
        // does not. The else branch restores the line on recycled rows.
        if(index == mData.size() -1){
            viewHolder.lineIcon.setVisibility(View.GONE);
        }else {
            viewHolder.lineIcon.setVisibility(View.VISIBLE);
        }
        return  view;
    }

    public void setActivity(boolean activity) {
        isActivity = activity;
        notifyDataSetChanged();
    }

    /**
     * A null argument is ignored and leaves the current rows in place, while an empty list clears
     * them.
     */
    public void setData(List o) {
        if(null != o){
            mData.clear();
            mData.addAll((Collection<? extends TodoEntity>) o);
            notifyDataSetChanged();
        }


    }

    private class ViewHolder{
        private ImageView stateIcon;
        private ImageView lineIcon;
        private ImageView arrowIcon;
        private TextView titleText;
        private TextView detailText;
    }


}

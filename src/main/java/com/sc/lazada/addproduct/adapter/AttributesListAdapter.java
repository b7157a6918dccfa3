/*
 * Shows product attributes as a flat RecyclerView list. Any member whose uiType is
 * propCascadeParent is replaced by its child properties, parsed from the JSON array in its
 * dataSource. getItemCount and getMemberAt walk the members the same way: each normal member takes
 * one row and each cascade parent takes one row per child. A position therefore maps back to a
 * member, or to a child built fresh from JSON, on each lookup. Row clicks go to the optional
 * ItemClickListener with that resolved member.
 */
package com.sc.lazada.addproduct.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.addproduct.UIValueHelper;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.shop.sellercenter.R;

import java.util.List;

public class AttributesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(PropertyMember member);
    }

    public Context context;
    public List<PropertyMember> members;
    public ItemClickListener itemClickListener;
    public AttributesListAdapter(Context context, List<PropertyMember> dataList) {
        this.context = context;
        this.members = dataList;
    }

    private void dispatchItemClick(PropertyMember member, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(member);
        }
    }

    /**
     * Maps a flat row index back to a member. The walk subtracts one for each normal member and
     * the child count for each cascade parent. Example: members [A, P with 3 children, B] and
     * index 4. A leaves 3. P has sub = 3 - 3 = 0, which is not negative, so 0 is left. B takes it
     * below 0 and is returned. Indexes 1 to 3 would instead return P's children 0 to 2. Returns
     * null when the list is empty or the index is past the end.
     */
    public PropertyMember getMemberAt(int index) {
        final List<PropertyMember> members = this.members;
        if (members.isEmpty()) {
            return null;
        }
        int currentIndex = index;
        for (PropertyMember member : members) {
            // A parent with an empty or missing dataSource takes no rows here, which matches how
            // getItemCount counts it.
            if (TextUtils.equals(member.uiType, "propCascadeParent")) {
                // 级联属性判断是否允许展开
                if (!TextUtils.isEmpty(member.dataSource)) {
                    final JSONArray dataArray = JSON.parseArray(member.dataSource);
                    if (dataArray != null && !dataArray.isEmpty()) {
                        // A negative value means the index falls inside this parent's children.
                        // currentIndex is then the child's position in dataArray.
                        final int sub = currentIndex - dataArray.size();
                        if (sub < 0) {
                            final JSONObject json = dataArray.getJSONObject(currentIndex);
                            // 级联属性展开
                            PropertyMember sonMember = JSON.parseObject(json.toJSONString(), PropertyMember.class);
                            JSONObject jsonObject = null;
                            if (!TextUtils.isEmpty(member.value)) {
                                // 解析浏览器回显值数据
                                jsonObject = JSON.parseObject(member.value);
                            }
                            // 填充展开属性的回显值
                            if (jsonObject != null && jsonObject.containsKey(sonMember.name)) {
                                sonMember.value = jsonObject.getJSONObject(sonMember.name).toJSONString();
                            }
                            return sonMember;
                        }
                        currentIndex -= dataArray.size();
                    }
                }
            } else {
                // Pre-decrement, so index 0 returns the first normal member reached.
                if (--currentIndex < 0) {
                    return member;
                }
            }
        }
        return null;
    }

    /**
     * Turns a member's typed value into row text. A String is returned as is, and a single option
     * gives its text. A list of options is joined with commas, for example ["Red", "Blue"] gives
     * "Red,Blue". A JSON object with a non-empty path array gives the selected-count string for
     * its size. Anything else gives an empty string.
     */
    public final String getValueText(PropertyMember member) {
        // The flag is true for every uiType except propCascade.
        boolean isMultiEnum = !TextUtils.equals(member.uiType, "propCascade");
        Object uiObject = UIValueHelper.getTypedMemberValue(member, isMultiEnum);
        if (uiObject instanceof String) {
            return (String)uiObject;
        } else if (uiObject instanceof PropertyOptions) {
            return  ((PropertyOptions) uiObject).text;
        } else if (uiObject instanceof List) {
            String content = "";
            for (PropertyOptions options : (List<PropertyOptions>)uiObject) {
                if (TextUtils.isEmpty(content)) {
                    content = options.text;
                } else {
                    content += "," + options.text;
                }
            }
            return content;
        } else if (uiObject instanceof JSONObject) {
            // A missing or empty path counts as 0 and falls through to the empty string.
            final JSONArray path = ((JSONObject) uiObject).getJSONArray("path");
            int size = path == null || path.isEmpty() ? 0 : path.size();
            if (size > 0) {
                return context.getString(R.string.lazada_addproduct_has_been_selected, size);
            }
        }
        return "";
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Must agree with getMemberAt: one row per normal member and one per child of each cascade
     * parent. For example [A, P(3), B] gives 5.
     */
    @Override
    public int getItemCount() {
        final List<PropertyMember> members = this.members;
        if (members.isEmpty()) {
            return 0;
        }
        int count = 0;
        for (PropertyMember member : members) {
            if (TextUtils.equals(member.uiType, "propCascadeParent")) {
                // 级联属性判断是否允许展开
                if (!TextUtils.isEmpty(member.dataSource)) {
                    final JSONArray dataArray = JSON.parseArray(member.dataSource);
                    if (dataArray != null) {
                        count += dataArray.size();
                    }
                }
            } else {
                count ++;
            }
        }
        return count;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        final PropertyMember member = getMemberAt(position);
        viewHolder.getTitleView().setText(member.label);
        String valueText = getValueText(member);
        if (!TextUtils.isEmpty(valueText)) {
            viewHolder.getSetView().setText(valueText);
            viewHolder.getSetView().setTextColor(Color.parseColor("#333333"));
        } else {
            // An empty value still sets the text, so a recycled row does not keep the previous
            // row's value, and the placeholder color is used.
            viewHolder.getSetView().setText(valueText);
            viewHolder.getSetView().setTextColor(Color.parseColor("#CBCED5"));
        }
        // The type label is shown only for members that are neither required nor secondary.
        if (member.required || member.secondaryProp) {
            viewHolder.getTypeView().setVisibility(View.GONE);
        } else {
            viewHolder.getTypeView().setVisibility(View.VISIBLE);
        }
        // The lambda captures the member resolved for this bind, which for cascade children is the
        // freshly parsed copy.
        holder.itemView.setOnClickListener(v -> {
            dispatchItemClick(member, v);
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_attributes_list, parent, false));
    }


    /**
     * Caches the title, type and value TextViews of one inflated row.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public TextView typeView;

        public TextView setView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            typeView = itemView.findViewById(R.id.tv_type);
            setView = itemView.findViewById(R.id.tv_set);
        }

        public TextView getSetView() {
            return setView;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getTypeView() {
            return typeView;
        }
    }
}

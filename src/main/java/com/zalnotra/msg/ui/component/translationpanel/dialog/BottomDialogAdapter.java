/*
 * Backs a list of languages for a bottom dialog. Each row shows a LanguageBean's name, and the row
 * whose name matches the stored selected name gets the selected colour while all others get the
 * unselected one. Rows are reused through a ViewHolder kept in each row view's tag.
 */
package com.zalnotra.msg.ui.component.translationpanel.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.shop.sellercenter.R;

import java.util.List;

/**
 * 选择目标语言时的Dialog Adapter
 */
public class BottomDialogAdapter extends BaseAdapter {

    // 列表数据
    public List<LanguageBean> languages;
    private Context mContext;
    // 选中项名字
    private String  selectName;
    /**
     * The list is kept by reference, not copied, so a caller that changes it in place and then
     * calls notifyDataSetChanged sees the new rows.
     */
    public BottomDialogAdapter(List<LanguageBean> languages, Context context) {
        this.languages = languages;
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public class ViewHolder {
        public TextView languageText;

        public ViewHolder(View view) {
            languageText = view.findViewById(R.id.tv_translation_dialog_language);
        }

    }

    /**
     * Created once in the constructor from the given context and reused for every inflated row.
     */
    private LayoutInflater inflater;

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only once
        // per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chatting_translation_bottom_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.languageText.setText(languages.get(position).getLangName());

        // 如果选项name是空，直接选择未选中颜色
        if (TextUtils.isEmpty(selectName)) {
            holder.languageText.setTextColor(mContext.getResources().getColor(R.color.translate_bottom_dialog_unselected));
        } else {
            // 如果有选项，则对比选项名字和对应列表名字，相同则选择选中颜色，否则选择未选中颜色
            if (languages.get(position).getLangName().equals(selectName)) {
                // The match uses equals, so it is exact and case-sensitive: with selectName
                // "English" the "English" row is coloured as selected, but an "english" row is
                // not.
                holder.languageText.setTextColor(mContext.getResources().getColor(R.color.translate_bottom_dialog_selected));
            } else {
                holder.languageText.setTextColor(mContext.getResources().getColor(R.color.translate_bottom_dialog_unselected));
            }
        }

        return convertView;
    }

    /**
     * Only stores the name; rows pick it up the next time getView runs for them, for example after
     * notifyDataSetChanged.
     */
    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }
}

/*
 * Shows a list of target languages in a dialog built on BaseDialog, and hands the tapped
 * LanguageBean to an OnItemSelected listener before closing. initContentView connects a
 * BottomDialogAdapter to a list that this dialog owns. updateLanguages refills that same list in
 * place and asks the adapter to redraw. The highlighted name is the selectName held when
 * initContentView runs, because setSelectName here only stores the field.
 */
package com.zalnotra.msg.ui.component.translationpanel.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.shop.sellercenter.R;

import app.common.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动翻译目标语言选择Dialog
 */
public class TranslationLanguageDialog extends BaseDialog {

    // 用于外部的回调接口
    public OnItemSelected       listener;
    // 列表ListView
    public ListView             listView;
    // 列表数据
    public List<LanguageBean>   languages;
    // 列表Adapter
    public BottomDialogAdapter  adapter;
    // 保存当前选择项目名字
    public String               selectName;

    public TranslationLanguageDialog(@NonNull Context context) {
        super(context);
    }

    public TranslationLanguageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public TranslationLanguageDialog(@NonNull Context context, boolean cancelable,
                                     @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.chatting_translation_bottom_dialog_layout);
        listView = findViewById(R.id.lv_translation_dialog);
        languages = new ArrayList<>();
        // The adapter keeps this same list object, so updateLanguages has to clear and refill it
        // rather than assign a new list.
        adapter = new BottomDialogAdapter(languages, mContext);
        listView.setAdapter(adapter);
        adapter.setSelectName(selectName);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener, a tap does nothing and the dialog stays open.
                if (listener != null && languages != null) {
                    listener.onItemClicked(languages.get(position));
                    dismiss();
                }

            }
        });
    }

    /**
     * 更新列表数据
     */
    public void updateLanguages(List<LanguageBean> languageBeans) {
        // A null argument keeps the current items but still refreshes the list.
        if (languageBeans != null) {
            languages.clear();
            languages.addAll(languageBeans);
        }
        adapter.notifyDataSetChanged();
    }

    public void setListener(OnItemSelected listener) {
        this.listener = listener;
    }

    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }

    /**
     * 回调接口
     */
    public interface OnItemSelected {
        // 选项点击回调
        void onItemClicked(LanguageBean bean);
    }
}

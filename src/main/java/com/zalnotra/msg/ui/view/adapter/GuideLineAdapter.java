/*
 * Binds guide-line entries into a numbered list built from the view_guide_line_item layout. For
 * each row, convertItem writes a one-based number label and a single text. That text is the
 * entry's title followed by its description, with the title part styled bold and black through a
 * SpannableTextView module.
 */
package com.zalnotra.msg.ui.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.global.seller.center.middleware.ui.base.list.BaseViewHolder;
import com.global.seller.center.middleware.ui.view.SpannableTextView;
import com.zalnotra.msg.ui.dto.GuideLineDto;

import lib.messaging.ui.base.AppResources;

public class GuideLineAdapter extends AbsListAdapter<GuideLineDto> {

    public GuideLineAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes2.view_guide_line_item;
    }

    @Override
    public void convertItem(BaseViewHolder holder, GuideLineDto item) {

        // The bind position is zero-based, so the first row shows "1. " and the fifth shows "5. ".
        int pos = holder.getBindPosition() + 1;
        holder.setText2(AppResources.IdRes2.guide_line_item_num, pos + ". ");

        SpannableTextView spannableTextView = (SpannableTextView) holder.findView(AppResources.IdRes2.guide_line_item_content);
        spannableTextView.setText(item.title + item.description);


        // This runs after the full text is set, so the styled title is already part of what is
        // displayed; the module names the title text with a bold style and a black colour.
        SpannableTextView.SpannableModule spannableModule = new SpannableTextView.SpannableModule();
        spannableModule.text = item.title;
        spannableModule.textStyle = Typeface.BOLD;
        spannableModule.spannableColor = Color.BLACK;
        spannableTextView.setSpannableText(spannableModule);
    }

    @Override
    public View createCustomView() {
        return null;
    }

    @Override
    public boolean useCustomView() {
        return false;
    }
}

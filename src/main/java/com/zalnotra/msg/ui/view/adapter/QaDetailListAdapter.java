/*
 * Shows question detail rows, each a QaDetailItemView created in code, so useCustomView returns
 * true and the layout id is returned as 0. On each bind the row receives its QuestionItemData
 * together with whatever guide-line callback the adapter holds at that moment.
 */
package com.zalnotra.msg.ui.view.adapter;

import android.content.Context;
import android.view.View;

import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.global.seller.center.middleware.ui.base.list.BaseViewHolder;
import com.zalnotra.msg.ui.activity.IQnaGuideLineCallback;
import com.zalnotra.msg.ui.dto.QuestionItemData;
import com.zalnotra.msg.ui.view.QaDetailItemView;

public class QaDetailListAdapter extends AbsListAdapter<QuestionItemData> {
    /**
     * Rows get this only when they are bound, so rows already on screen keep the earlier value
     * until they are bound again.
     */
    private IQnaGuideLineCallback guideLineCallback;

    public QaDetailListAdapter(Context context) {
        super(context);
    }

    @Override
    public View createCustomView() {
        return new QaDetailItemView(context);
    }

    @Override
    public boolean useCustomView() {
        return true;
    }

    @Override
    public void convertItem(BaseViewHolder holder, QuestionItemData item) {
        View itemView = holder.itemView;
        if (itemView instanceof QaDetailItemView) {
            QaDetailItemView detailItemView = (QaDetailItemView) itemView;
            detailItemView.setData(item);
            detailItemView.setGuideLineClickCallback(guideLineCallback);
        }
    }

    public void setGuideLineCallback(IQnaGuideLineCallback guideLineCallback) {
        this.guideLineCallback = guideLineCallback;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}

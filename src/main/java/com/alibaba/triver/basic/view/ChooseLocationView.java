package com.alibaba.triver.basic.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The location chooser's view; its owner hears the confirm and close buttons through
 * ViewStatusListener.
 */
public class ChooseLocationView extends FrameLayout {

    public ChooseLocationView(Context context) {
        super(context);
    }

    public interface ViewStatusListener {
        void onConfirmButtonClick(Object poi);

        void onViewClose();
    }
}

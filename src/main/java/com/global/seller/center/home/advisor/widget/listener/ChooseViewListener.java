package com.global.seller.center.home.advisor.widget.listener;

import com.global.seller.center.home.advisor.widget.ChartTimeChooseWindow;

/**
 * Callback for when a time choice is confirmed in ChartTimeChooseWindow.
 */
public interface ChooseViewListener {

    /**
     * choose done
     * @param chooseType type
     * @param data new data
     */
    void doneChoose(int chooseType, ChartTimeChooseWindow.ChartChooseModel data);
}

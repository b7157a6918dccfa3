/*
 * Callback reporting the position and model of a finished time choice.
 */
package com.global.seller.center.middleware.ui.view.dto;

import com.global.seller.center.middleware.ui.view.TimeChoosePopupWindow;

public interface ChooseViewListener {
  void doneChoose(int position, TimeChoosePopupWindow.ChartChooseModel data);

}

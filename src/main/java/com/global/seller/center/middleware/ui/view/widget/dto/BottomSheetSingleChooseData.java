/*
 * Carries one bottom sheet choice: a code for program use and a label shown to the user.
 */
package com.global.seller.center.middleware.ui.view.widget.dto;

import com.global.seller.center.middleware.ui.base.list.BaseListData;

public class BottomSheetSingleChooseData extends BaseListData {

    /**
     * Key for development
     */
    public String actionCode;

    /**
     * Actually displayed text
     */
    public String actionLabel;
}

/*
 * Holds one row of the action select dialog: icon and description resource ids, a title given
 * either as a string or as a resource id, a red-dot flag and the Runnable run when the row is
 * tapped. The string title wins over titleId when both are set.
 */
package com.global.seller.center.globalui.dialog;

import java.io.Serializable;

public class GlobalActionSelectDialogItemBean implements Serializable {
    public int drawableId;
    public String title;    // 标题
    public int titleId;     // 标题资源ID

    public int descriptionId;

    public boolean redDot;
    public boolean visible = true;

    public Runnable action;
    public GlobalActionSelectDialogItemBean(int drawableId, int titleId, int descriptionId, Runnable action) {
        this.drawableId = drawableId;
        this.titleId = titleId;
        this.descriptionId = descriptionId;
        this.action = action;
    }

    public GlobalActionSelectDialogItemBean(int drawableId, String title, int descriptionId, Runnable action) {
        this.drawableId = drawableId;
        this.title = title;
        this.descriptionId = descriptionId;
        this.action = action;
    }
}

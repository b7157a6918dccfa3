/*
 * Classifies a page for title bar actions. It returns an empty string unless the page's app has a
 * frame type accepted by FrameType.isPri; otherwise it returns index for the home page, reflux
 * when a home action is given, and subpage in every other case.
 */
package com.alibaba.triver.kit.widget.action;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.garbero.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.widget.action.IHomeAction;

import titlebar.TitleBarAction;

public abstract class PageTypeAction extends TitleBarAction {
    public String getPageType(Page page, IHomeAction homeAction) {
        if(page == null || !FrameType.isPri(page.getApp().getAppFrameType())){
            return "";
        }
        if(page.isHomePage()){
            return "index";
        }
        if(homeAction != null){
            return "reflux";
        }
        return "subpage";
    }
}

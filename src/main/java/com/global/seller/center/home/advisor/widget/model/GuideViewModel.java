package com.global.seller.center.home.advisor.widget.model;

import android.view.View;

import java.io.Serializable;

/**
 * One guide step. nextViewModel links to the following step.
 */
public class GuideViewModel implements Serializable {

    public View view;
    public int guideImgId;
    public String guideContent;
    public String guideTitle;
    public GuideViewModel nextViewModel;
    /**
     * guideType selects which offset fields below apply.
     */
    public int guideType = 0; // 指引线的类型 0为直线  1:直线上方的直角弯折  2:直线下方的直角折弯
    public int lineXOffSet; //指引线x轴偏移位置 垂直指向view view作用于类型1 2
    public int xOffset; //指引线x 偏移位置 作用于 类型0
    public int yOffset; //指引线Y 偏移位置
}

package com.global.seller.center.business.dynamic.framework.basewidgets.inputwidget;

/**
 * The model of a price row of the price widget: its name, sub-name, value, the hint of its input
 * and the text left of the input.
 */
public class PriceBean {
    public String text;
    public String subname;
    public String value;
    public String inputHint;
    public String leftHolder;
}

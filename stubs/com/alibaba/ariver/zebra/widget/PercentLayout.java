package com.alibaba.ariver.zebra.widget;

/** Stand-in for the mini-app container kernel (ariver) SDK: PercentLayout, with what the app calls. */
public class PercentLayout {

    public static class a_2 {
    }
}

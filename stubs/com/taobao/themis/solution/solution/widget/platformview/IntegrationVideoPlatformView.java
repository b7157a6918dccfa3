package com.taobao.themis.solution.solution.widget.platformview;

/** Stand-in for the mini-app container (themis) SDK: IntegrationVideoPlatformView, with what the app calls. */
public class IntegrationVideoPlatformView {
}

package com.taobao.windmill.analyzer;

/** Stand-in for the mini-app bundle container (windmill) SDK: LogStatus, with what the app calls. */
public enum LogStatus {
    ERROR, NORMAL, SUCCESS;
}

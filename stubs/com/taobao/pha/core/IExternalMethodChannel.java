package com.taobao.pha.core;

/** Stand-in for the progressive hybrid app container (pha) SDK: IExternalMethodChannel, with what the app calls. */
public interface IExternalMethodChannel {
}

package com.alibaba.ariver.commonability.map.sdk.utils;

/** The overseas map SDK's refusal of the app's map key. */
public class RVOverseaAuthError extends RuntimeException {
}

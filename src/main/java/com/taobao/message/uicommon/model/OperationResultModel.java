package com.taobao.message.uicommon.model;

/**
 * Empty generic type whose parameters T and R are unused.
 */
public class OperationResultModel<T, R> {
}

package com.taobao.message.platform.dataprovider;

import androidx.databinding.ObservableArrayList;

/**
 * The observable list the data providers and presenters keep their nodes in.
 */
public class ObservableArrayListEx<T> extends ObservableArrayList<T> {
}

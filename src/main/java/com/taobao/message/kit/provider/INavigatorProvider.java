package com.taobao.message.kit.provider;

import android.content.Context;
import android.os.Bundle;

/**
 * Both methods return false when navigation did not happen; the Bundle carries extra arguments.
 */
public interface INavigatorProvider {
    /**
     *
     * @param fromContext
     * @param url
     * @return true为导航成功
     */
    boolean navigate(Context fromContext, String url);

    /**
     *
     * @param fromContext
     * @param url
     * @param bundle  参数 通过bundle传递
     * @return true为导航成功
     */
    boolean navigate(Context fromContext, String url, Bundle bundle);
}

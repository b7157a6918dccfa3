/*
 * ARouter provider contract for the Flutter container: init takes a context and a bundle name, and
 * two overloads open a route with properties, one of them also taking a request code.
 */
package com.global.seller.center.container.flutter.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

public interface IFlutterContainerService extends IProvider {

    void init(Context context,String flutterBundle);

    void gotoFlutterContainer(Context context, String route, Map<String, Object> properties);

    void gotoFlutterContainer(Context context, String route, Map<String, Object> properties, int requestCode);

}

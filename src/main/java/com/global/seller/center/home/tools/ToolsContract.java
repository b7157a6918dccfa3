/*
 * Callback through which a presenter is handed the tools widget's ToolsEntity.
 */
package com.global.seller.center.home.tools;

public interface ToolsContract {

    interface Presenter {

        void onGetData(ToolsEntity entity);
    }
}

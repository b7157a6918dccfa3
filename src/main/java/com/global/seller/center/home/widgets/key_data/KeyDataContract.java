/*
 * The presenter receives the list of key-data metrics; the view redraws its cards from such a
 * list.
 */
package com.global.seller.center.home.widgets.key_data;

import java.util.List;

public interface KeyDataContract {

    interface View {

        void updateView(List<KeyDataEntity> dataList);
    }

    interface Presenter {

        void onGetData(List<KeyDataEntity> keyDataEntityList);
    }
}


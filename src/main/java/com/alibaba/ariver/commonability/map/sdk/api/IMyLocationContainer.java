package com.alibaba.ariver.commonability.map.sdk.api;

/** A map that shows a my-location button and reports clicks on it. */
public interface IMyLocationContainer {
    void setOnMyLocationButtonClickListener(IOnMyLocationButtonClickListener listener);

    interface IOnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }
}

/*
 * View side of the pairing, bound to its presenter through setPresenter.
 */
package com.sc.lazada.notice.revamp.base;

import androidx.annotation.NonNull;

public interface IBaseView<T extends IBasePresenter> {

    void setPresenter(@NonNull T presenter);
}

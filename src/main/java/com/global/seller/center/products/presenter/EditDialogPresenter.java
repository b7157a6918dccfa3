/*
 * Submits a stock or price edit for one product's SKUs and reports the outcome. submitEdit wraps
 * the SKU list in an OptReq, sends it through the shared ProductRepository, records the result
 * with ProductNavigator and then tells the IView. Every request's subscription is kept in one
 * CompositeDisposable, so dispose() cancels any request still pending.
 */
package com.global.seller.center.products.presenter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.net.mtop.gson.AbsCommonDataGsonMtopListener;
import com.global.seller.center.middleware.net.mtop.model.Data;
import com.global.seller.center.middleware.net.mtop.model.Extra;
import com.global.seller.center.products.beans.OptValue;
import com.global.seller.center.products.beans.req.OptReq;
import com.global.seller.center.products.beans.req.SkuBody;
import com.global.seller.center.products.repository.ProductRepository;
import com.global.seller.center.products.utils.ProductNavigator;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class EditDialogPresenter {
    private final ProductRepository repository = ProductRepository.getInstance();
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final IView view;

    public EditDialogPresenter(IView view) {
        this.view = view;
    }

    public void dispose() {
        // clear() is used rather than dispose(), so the same presenter can still take new
        // submissions after this call.
        compositeDisposable.clear();
    }


    /**
     * 提交库存/价格修改
     *
     * @param context     context
     * @param price       是否是修改价格
     * @param fragmentTab 所在fragment对应的tab
     * @param tab         修改的产品所属的tab
     * @param productId   产品id
     * @param data        sku数据
     */
    public void submitEdit(Context context, boolean price, String fragmentTab, String tab, long productId, List<? extends OptValue.Sku> data) {
        // The price flag alone picks the operation id, and the same id is passed to the result
        // report, so the outcome is recorded under the right edit type.
        final String optId = price ? "globalDrzEditPrice" : "globalLzdEditStock";
        SkuBody skuBody = new SkuBody();
        //noinspection unchecked
        skuBody.sku = (List<OptValue.Sku>) data;
        OptReq optReq = new OptReq<>(optId, skuBody);
        optReq.tab = tab;
        optReq.productId = productId;
        repository.submitSkuEdit(optReq, new AbsCommonDataGsonMtopListener<Void>() {
            @Override
            public void onSuccess(@Nullable String retCode, @Nullable String errMsg, @Nullable Void aVoid, @Nullable Extra extra) {
                // Both callbacks record the result first and then notify the view; on error the
                // view receives the server message, which may be null.
                ProductNavigator.reportEditResult(context, true, optId, fragmentTab, productId, retCode, errMsg);
                view.submitSuccess(productId);
            }

            @Override
            public void onError(boolean isSystemError, @Nullable String code, @Nullable String msg, @Nullable Data<Void, Extra> data) {
                ProductNavigator.reportEditResult(context, false, optId, fragmentTab, productId, code, msg);
                view.submitError(msg);
            }
        }).addToComposite(compositeDisposable);
    }

    public interface IView {
        void submitError(String msg);

        void submitSuccess(long productId);
    }
}

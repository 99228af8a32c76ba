/*
 * Lists deals by status and page, and submits a decision on one as a WaitDoneBody, sending each
 * response's data or message to the view.
 */
package com.vallator.chibrain.base.presenter;

import com.vallator.chibrain.base.common.BaseResponse;
import com.vallator.chibrain.base.entity.DealBody;
import com.vallator.chibrain.base.network.BrainHttpClient;
import com.vallator.chibrain.base.network.contract.DealContract;
import com.vallator.chibrain.base.network.modelq.WaitDoneBody;

public class DealPresenter extends DealContract.Presenter {

    @Override
    public void getDealList(String status, int page) {
        // The DealBody is built here, so every call asks with limit 10; the caller only picks
        // status and page.
        DealBody body = new DealBody();
        body.limit = 10;
        body.status = status ;
        body.page = page ;
        mCompositeSubscription.add(BrainHttpClient.getDealList(body).onErrorReturn(throwable -> new BaseResponse<>()).subscribe(
                baseResponse -> {
                    if (baseResponse.ok) {

                        getView().getDealListSuccess(baseResponse.data);
                    } else {
                        getView().getDealListFailed(baseResponse.message);
                    }
                }
        ));    }

    @Override
    public void companySubmit(WaitDoneBody waitDoneBody) {

        // Errors from submitBindResult become an empty BaseResponse so the ok check below still
        // runs.
        mCompositeSubscription.add(BrainHttpClient.submitBindResult(waitDoneBody).onErrorReturn(
                throwable -> new BaseResponse<>()).subscribe(
                baseResponse -> {
                    if (baseResponse.ok) {

                        getView().companySubmitSuccess(baseResponse.data);
                    } else {
                        getView().companySubmitFailed(baseResponse.message);
                    }
                }
        ));
    }
}

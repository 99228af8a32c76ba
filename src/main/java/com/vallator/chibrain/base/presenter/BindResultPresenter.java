/*
 * Loads the current binding result and cancels a binding by enterpriseId. Each time it calls the
 * view's success callback with the data when ok is true, or the failure callback with the message
 * otherwise.
 */
package com.vallator.chibrain.base.presenter;

import com.vallator.chibrain.base.common.BaseResponse;
import com.vallator.chibrain.base.network.BrainHttpClient;
import com.vallator.chibrain.base.network.contract.ResultContract;

public class BindResultPresenter extends ResultContract.Presenter {

    @Override
    public void getBindResult() {
        mCompositeSubscription.add(BrainHttpClient.getBindResult().onErrorReturn(throwable -> new BaseResponse<>()).subscribe(
                baseResponse -> {
                    if (baseResponse.ok) {

                        getView().getBindResultSuccess(baseResponse.data);
                    } else {
                        getView().getBindResultFailed(baseResponse.message);
                    }
                }
        ));
    }

    @Override
    public void cancelBind(String enterpriseId) {
        // The enterpriseId string goes to BrainHttpClient.cancelBind as given, and errors become
        // an empty BaseResponse before the ok check.
        mCompositeSubscription.add(BrainHttpClient.cancelBind(enterpriseId).onErrorReturn(throwable -> new BaseResponse<>()).subscribe(
                baseResponse -> {
                    if (baseResponse.ok) {
                        getView().cancelBindSuccess(baseResponse.data) ;
                    } else {
                        getView().cancelBindFailed(baseResponse.message);
                    }
                }
        ));
    }
}

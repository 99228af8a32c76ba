/*
 * Sends the answer to a web login request, a uuid together with an operationType, and reports the
 * server's StatusCodeEntity reply to the view. A network error is replaced by an empty reply, so
 * the stream completes normally and the ok flag chooses between the two callbacks.
 */
package com.vallator.chibrain.base.presenter;

import com.vallator.chibrain.base.common.BaseResponse;
import com.vallator.chibrain.base.entity.StatusCodeEntity;
import com.vallator.chibrain.base.network.BrainHttpClient;
import com.vallator.chibrain.base.network.contract.WebLoginContract;

public class WebLoginPresenter extends WebLoginContract.Presenter {

    @Override
    public void getWebLoginResult(String uuid, String operationType) {
        // uuid and operationType are passed to confirmWebLogin unchanged, and no check is made on
        // them here.
        mCompositeSubscription.add(BrainHttpClient.confirmWebLogin(uuid, operationType)
                .onErrorReturn(throwable -> new BaseResponse<StatusCodeEntity>())
                .subscribe(confirmWebLoginEntityBaseResponse -> {
                    if (confirmWebLoginEntityBaseResponse.ok) {
                        getView().getWebLoginResultSuccess(confirmWebLoginEntityBaseResponse.data);
                    } else {
                        getView().getWebLoginResultFailed(confirmWebLoginEntityBaseResponse.message);
                    }
                }));

    }
}

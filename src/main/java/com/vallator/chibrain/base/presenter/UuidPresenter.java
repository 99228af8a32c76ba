/*
 * Submits a uuid string to the server and reports the StatusCodeEntity reply to the view: success
 * when ok is set, and failure with the message otherwise.
 */
package com.vallator.chibrain.base.presenter;

import com.vallator.chibrain.base.common.BaseResponse;
import com.vallator.chibrain.base.entity.StatusCodeEntity;
import com.vallator.chibrain.base.network.BrainHttpClient;
import com.vallator.chibrain.base.network.contract.UuidContract;

public class UuidPresenter extends UuidContract.Presenter {

    @Override
    public void submitUuid(String uuid) {
        // On a network error, the fresh BaseResponse carries no data or server message, so the
        // failure callback gets whatever message that object starts with.
        mCompositeSubscription.add(BrainHttpClient.submitUuid(uuid)
                .onErrorReturn(throwable -> new BaseResponse<StatusCodeEntity>())
                .subscribe(uuidEntityBaseResponse -> {
                    if (uuidEntityBaseResponse.ok) {
                        getView().submitUuidSuccess(uuidEntityBaseResponse.data);
                    } else {
                        getView().submitUuidFailed(uuidEntityBaseResponse.message);
                    }
                }));
    }

}

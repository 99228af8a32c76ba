/*
 * Requests an SMS code for a mobile number and reports the response data or message to the view.
 */
package com.vallator.chibrain.base.presenter;

import com.vallator.chibrain.base.common.BaseResponse;
import com.vallator.chibrain.base.network.BrainHttpClient;
import com.vallator.chibrain.base.network.contract.CodeContract;

public class CodePresenter extends CodeContract.Presenter {

    @Override
    public void getCode(String mobile) {
        // A request error becomes an empty BaseResponse so the consumer still runs; the second
        // argument is a fixed literal.
        mCompositeSubscription.add(BrainHttpClient.getCode(mobile ,"SMS_154950909").onErrorReturn(throwable -> new BaseResponse<>()).subscribe(
                baseResponse -> {
                    if (baseResponse.ok) {

                        getView().getCodeSuccess(baseResponse.data);
                    } else {
                        getView().getCodeFailed(baseResponse.message);
                    }
                }
        ));
    }
}

/*
 * Drives company binding: it requests an SMS code for a mobile, lists companies from a paged
 * ComBody query and submits a BindBody. Each call follows one pattern: request errors become an
 * empty BaseResponse, the response's ok flag then picks the view's success or failure callback,
 * and the subscription joins mCompositeSubscription.
 */
package com.vallator.chibrain.base.presenter;

import com.vallator.chibrain.base.common.BaseResponse;
import com.vallator.chibrain.base.network.BrainHttpClient;
import com.vallator.chibrain.base.network.contract.BindContract;
import com.vallator.chibrain.base.network.modelq.BindBody;
import com.vallator.chibrain.base.network.modelq.ComBody;

public class BindPresenter extends BindContract.Presenter {

    @Override
    public void getCode(String mobile) {
        // The second argument is a fixed literal, the same one CodePresenter.getCode passes.
        mCompositeSubscription.add(BrainHttpClient.getCode(mobile, "SMS_154950909").onErrorReturn(throwable -> new BaseResponse<>()).subscribe(
                baseResponse -> {
                    if (baseResponse.ok) {

                        getView().getCodeSuccess(baseResponse.data) ;
                    } else {
                        getView().getCodeFailed(baseResponse.message);
                    }
                }
        ));
    }

    @Override
    public void bindCompany(BindBody bindBody) {

        mCompositeSubscription.add(BrainHttpClient.bindCompany(bindBody).onErrorReturn(throwable -> new BaseResponse<>()).subscribe(
                baseResponse -> {
                    if (baseResponse.ok) {
                        // On success the view receives the response message rather than its data.
                        getView().bindCompanySuccess(baseResponse.message);
                    } else {
                        getView().bindCompanyFailed(baseResponse.message);
                    }
                }
        ));

    }

    @Override
    public void getComList(ComBody body) {
        // When ok is true, baseResponse.data must be non-null, because its inner list is read
        // without a check.
        mCompositeSubscription.add(BrainHttpClient.getComList(body).onErrorReturn(throwable -> new BaseResponse<>()).subscribe(
                baseResponse -> {
                    if (baseResponse.ok) {

                        // Only the inner data list reaches the view.
                        getView().getComListSuccess(baseResponse.data.data);
                    } else {
                        getView().getComListFailed(baseResponse.message);
                    }
                }
        ));
    }
}

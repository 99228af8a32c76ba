/*
 * Checks whether a user or a company can register, passing the server's response code to the view
 * as text on success and the response message otherwise.
 */
package com.vallator.chibrain.base.presenter;

import com.vallator.chibrain.base.common.BaseResponse;
import com.vallator.chibrain.base.network.BrainHttpClient;
import com.vallator.chibrain.base.network.contract.CheckContract;
import com.vallator.chibrain.base.network.modelq.CheckBody;

public class CheckPresenter extends CheckContract.Presenter {

    @Override
    public void checkRegister(CheckBody body) {
        mCompositeSubscription.add(BrainHttpClient.checkRegister(body).onErrorReturn(throwable -> new BaseResponse<>()).subscribe(
                baseResponse -> {
                    if (baseResponse.ok) {

                        // Concatenating with "" turns the code into a String whatever its type, so
                        // a code of 200 reaches the view as "200".
                        getView().checkRegisterSuccess(baseResponse.code + "");
                    } else {
                        getView().checkRegisterFailed(baseResponse.message);
                    }
                }
        ));
    }

    @Override
    public void checkCompanyRegister(String entName, String entCode, String name,
                                     String cardCode) {
        // The four strings go to BrainHttpClient.checkCompany by position, in the order entName,
        // entCode, name, cardCode.
        mCompositeSubscription.add(BrainHttpClient.checkCompany(entName, entCode, name,
                cardCode).onErrorReturn(throwable -> new BaseResponse<>()).subscribe(
                baseResponse -> {
                    if (baseResponse.ok) {

                        getView().checkCompanyRegisterSuccess(baseResponse.code + "");
                    } else {
                        getView().checkCompanyRegisterFailed(baseResponse.message);
                    }
                }
        ));
    }
}

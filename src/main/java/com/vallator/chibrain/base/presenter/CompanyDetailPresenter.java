/*
 * Extends PassWordContract.Presenter and covers two jobs: loading company detail for a username,
 * and the forgotten-password flow of requesting an SMS code, checking it and submitting a
 * PasswordBody. Each method fires one independent request and turns any error into an empty
 * BaseResponse. It then calls the view's success callback with the data when ok is true, or the
 * failure callback with the message. Subscriptions are collected in mCompositeSubscription.
 */
package com.vallator.chibrain.base.presenter;

import com.vallator.chibrain.base.common.BaseResponse;
import com.vallator.chibrain.base.network.BrainHttpClient;
import com.vallator.chibrain.base.network.contract.PassWordContract;
import com.vallator.chibrain.base.network.modelq.CodeBody;
import com.vallator.chibrain.base.network.modelq.PasswordBody;

public class CompanyDetailPresenter extends PassWordContract.Presenter {

    @Override
    public void getCompanyDetail(String username) {

        // The username string is passed straight to BrainHttpClient.getCompanyDetail.
        mCompositeSubscription.add(BrainHttpClient.getCompanyDetail(username).onErrorReturn(throwable -> new BaseResponse<>()).subscribe(
                baseResponse -> {
                    if (baseResponse.ok) {

                        getView().getCompanyDetailSuccess(baseResponse.data);
                    } else {
                        getView().getCompanyDetailFailed(baseResponse.message);
                    }
                }
        ));    }

    @Override
    public void getPassWordCode(String phoneNumber) {

        mCompositeSubscription.add(BrainHttpClient.getPassWordCode(phoneNumber).onErrorReturn(
                throwable -> new BaseResponse<>()).subscribe(
                baseResponse -> {
                    if (baseResponse.ok) {

                        getView().getPassWordCodeSuccess(baseResponse.data);
                    } else {
                        getView().getPassWordCodeFailed(baseResponse.message);
                    }
                }
        ));
    }

    @Override
    public void checkCode(CodeBody codeBody) {
        // This uses the same positional unpacking as ChangePassWordPresenter: requestId, then
        // code, then mobile.
        mCompositeSubscription.add(BrainHttpClient.checkMessageCode(codeBody.requestId, codeBody.code,
                codeBody.mobile).onErrorReturn(
                throwable -> new BaseResponse<>()).subscribe(
                baseResponse -> {
                    if (baseResponse.ok) {

                        getView().checkCodeSuccess(baseResponse.data);
                    } else {
                        getView().checkCodeFailed(baseResponse.message);
                    }
                }
        ));    }

    @Override
    public void submitNewPassWord(PasswordBody passwordBody) {

        // The reset goes through submitForgetPass, whereas the change-password flow uses
        // submitChangePass.
        mCompositeSubscription.add(BrainHttpClient.submitForgetPass(passwordBody).onErrorReturn(
                throwable -> new BaseResponse<>()).subscribe(
                baseResponse -> {
                    if (baseResponse.ok) {
                        getView().submitNewPassWordSuccess(baseResponse.data) ;
                    } else {
                        getView().submitNewPassWordFailed(baseResponse.message);
                    }
                }
        ));    }
}

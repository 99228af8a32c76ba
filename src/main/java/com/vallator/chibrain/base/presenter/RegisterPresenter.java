/*
 * Sends personal or company registration requests and reports the outcome to the view. Both
 * methods follow one pattern: a network error is replaced by a new reply with success set to
 * false, and then the ok flag picks the success or failure callback.
 */
package com.vallator.chibrain.base.presenter;

import com.vallator.chibrain.base.common.BaseResponse;
import com.vallator.chibrain.base.network.BrainHttpClient;
import com.vallator.chibrain.base.network.contract.RegisterContract;
import com.vallator.chibrain.base.network.model.MyEntity;
import com.vallator.chibrain.base.network.modelq.ComRegisterBody;
import com.vallator.chibrain.base.network.modelq.UserRegisterBody;

public class RegisterPresenter extends RegisterContract.Presenter {

    @Override
    public void registerUser(UserRegisterBody body) {
        mCompositeSubscription.add(BrainHttpClient.registerUser(body).onErrorReturn(throwable -> {
                    BaseResponse<MyEntity.PersonUserInfoDTO> error = new BaseResponse<>();
                    // Only success is set on this reply, and the branch below reads ok, so which
                    // callback an error reaches follows the value ok starts with.
                    error.success = false;
                    return error;
                }).subscribe(
                baseResponse -> {
                    if (baseResponse.ok) {
                        // For a user, the success callback receives the server's message rather
                        // than data; the company path below passes data instead.
                        getView().registerUserSuccess(baseResponse.message);
                    } else {
                        getView().registerUserFailed(baseResponse.message);
                    }
                }
        ));
    }

    @Override
    public void registerCom(ComRegisterBody body) {
        mCompositeSubscription.add(BrainHttpClient.registerCom(body).onErrorReturn(throwable -> {
                    BaseResponse<String> error = new BaseResponse<>();
                    error.success = false;
                    return error;
                }).subscribe(
                baseResponse -> {
                    if (baseResponse.ok) {
                        getView().registerComSuccess(baseResponse.data);
                    } else {
                        getView().registerComFailed(baseResponse.message);
                    }
                }
        ));

    }
}

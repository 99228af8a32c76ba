/*
 * Fetches the user's profile as a MyEntity and passes it to getUserInfoSuccess when the reply's ok
 * flag is set, or passes its message to getUserInfoFailed otherwise.
 */
package com.vallator.chibrain.base.presenter;

import com.vallator.chibrain.base.common.BaseResponse;
import com.vallator.chibrain.base.network.BrainHttpClient;
import com.vallator.chibrain.base.network.contract.UserInfoContract;
import com.vallator.chibrain.base.network.model.MyEntity;

public class UserInfoPresenter extends UserInfoContract.Presenter {


    @Override
    public void getUserInfo() {
        // A network error becomes an empty BaseResponse, so the stream ends normally and the ok
        // check decides the callback.
        mCompositeSubscription.add(BrainHttpClient.getUserInfo()
                .onErrorReturn(throwable -> new BaseResponse<MyEntity>())
                .subscribe(myEntityBaseResponse -> {
                    if (myEntityBaseResponse.ok) {
                        getView().getUserInfoSuccess(myEntityBaseResponse.data);
                    } else {
                        getView().getUserInfoFailed(myEntityBaseResponse.message);
                    }
                }));
    }
}

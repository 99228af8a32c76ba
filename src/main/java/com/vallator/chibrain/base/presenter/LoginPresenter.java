/*
 * Logs in and, only if that succeeds, fetches the user's profile in the same chain. The login
 * response decides the first view callback. flatMap then switches either to
 * BrainHttpClient.getUserInfo or to an error that the second onErrorReturn absorbs, so
 * getUserInfoSuccess is the only callback the final consumer can make.
 */
package com.vallator.chibrain.base.presenter;

import com.vallator.chibrain.base.common.BaseResponse;
import com.vallator.chibrain.base.network.BrainHttpClient;
import com.vallator.chibrain.base.network.contract.LoginContract;
import com.vallator.chibrain.base.network.model.LoginResp;
import com.vallator.chibrain.base.network.model.MyEntity;
import com.vallator.chibrain.base.network.modelq.LoginReqBody;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenter extends LoginContract.Presenter {

    @Override
    public void login(LoginReqBody body) {
        BrainHttpClient.login(body).onErrorReturn(throwable -> {
            BaseResponse<LoginResp> data = new BaseResponse<>();
            data.success = false;
            return data;
        }).flatMap(new Function<BaseResponse<LoginResp>, Flowable<BaseResponse<MyEntity>>>() {

            @NonNull
            @Override
            public Flowable<BaseResponse<MyEntity>> apply(@NonNull BaseResponse<LoginResp> loginRespBaseResponse) throws Exception {
                // loginSuccess and loginFailed run before observeOn, so they run on the thread
                // that emits the login response.
                if (loginRespBaseResponse.ok) {
                    // Copies the top-level response code into the LoginResp so that loginSuccess
                    // sees it along with the login data.
                    loginRespBaseResponse.data.code = loginRespBaseResponse.code;
                    getView().loginSuccess(loginRespBaseResponse.data);
                    return BrainHttpClient.getUserInfo() ;
                } else {
                    getView().loginFailed(loginRespBaseResponse.message);
                }
                // Reached only on the failure branch; further down the chain this error is
                // replaced by a new response with success set to false.
                return Flowable.error(new Exception());
            }
        }).subscribeOn(Schedulers.io()).onErrorReturn(throwable -> {
            BaseResponse<MyEntity> data = new BaseResponse<>();
            data.success = false;
            return data;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(
                baseResponse -> {
                    if (baseResponse.ok) {
                        getView().getUserInfoSuccess(baseResponse.data);
                    }
                }
        );
    }

    @Override
    public void getUserInfo() {

    }
}

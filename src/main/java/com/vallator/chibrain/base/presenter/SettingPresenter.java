/*
 * Logs the user out by asking the server to delete the given token, and reports the result to the
 * view.
 */
package com.vallator.chibrain.base.presenter;

import com.vallator.chibrain.base.common.BaseResponse;
import com.vallator.chibrain.base.network.BrainHttpClient;
import com.vallator.chibrain.base.network.contract.SettingContract;

public class SettingPresenter extends SettingContract.Presenter {

    @Override
    public void loginOut(String token,String client) {
        // The request always names android as the client. An error becomes a reply with ok set to
        // false, so it ends in loginOutFailed with an unset message.
        mCompositeSubscription.add(BrainHttpClient.deleteToken(token, "android").onErrorReturn(throwable -> {
            BaseResponse<String> baseResponse = new BaseResponse<>();
            baseResponse.ok = false;
            return baseResponse;
        }).subscribe(stringBaseResponse -> {
            if (stringBaseResponse.ok) {
                getView().loginOutSuccess(stringBaseResponse.data);
            } else {
                getView().loginOutFailed(stringBaseResponse.message);
            }
        }));
    }
}

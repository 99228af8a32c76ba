/*
 * Runs the change-password flow as three independent calls: request an SMS code for a phone
 * number, verify the code, then submit the new password. Nothing here enforces that order or links
 * the steps. The view gets each step's data on success and the response message on failure, and
 * every request's errors are swapped for an empty BaseResponse so its consumer still runs.
 */
package com.vallator.chibrain.base.presenter;

import com.vallator.chibrain.base.common.BaseResponse;
import com.vallator.chibrain.base.network.BrainHttpClient;
import com.vallator.chibrain.base.network.contract.ChangePassWordContract;
import com.vallator.chibrain.base.network.modelq.ChangePasswordBody;
import com.vallator.chibrain.base.network.modelq.CodeBody;

public class ChangePassWordPresenter extends ChangePassWordContract.Presenter {

    @Override
    public void getChangePassWordCode(String phoneNum) {
        // No error consumer is passed to subscribe, so onErrorReturn is what turns a failed
        // request into an item instead of an unhandled RxJava error.
        mCompositeSubscription.add(BrainHttpClient.getChangePassWordCode(phoneNum).onErrorReturn(
                throwable -> new BaseResponse<>()).subscribe(
                baseResponse -> {
                    if (baseResponse.ok) {

                        getView().getChangePassWordCodeSuccess(baseResponse.data);
                    } else {
                        getView().getChangePassWordCodeFailed(baseResponse.message);
                    }
                }
        ));    }

    @Override
    public void checkChangePassWordCode(CodeBody codeBody) {
        // CodeBody's fields are unpacked by position as requestId, code, mobile; swapping two of
        // them would, for example, send the code in the requestId slot.
        mCompositeSubscription.add(BrainHttpClient.checkMessageCode(codeBody.requestId, codeBody.code,
                codeBody.mobile).onErrorReturn(
                throwable -> new BaseResponse<>()).subscribe(
                baseResponse -> {
                    if (baseResponse.ok) {

                        getView().checkChangePassWordCodeSuccess(baseResponse.data);
                    } else {
                        getView().checkChangePassWordCodeFailed(baseResponse.message);
                    }
                }
        ));
    }

    @Override
    public void submitChangeNewPassWord(ChangePasswordBody changePasswordBody) {
        mCompositeSubscription.add(BrainHttpClient.submitChangePass(changePasswordBody).onErrorReturn(
                throwable -> new BaseResponse<>()).subscribe(
                baseResponse -> {
                    if (baseResponse.ok) {

                        getView().submitChangeNewPassWordSuccess(baseResponse.data);
                    } else {
                        getView().submitChangeNewPassWordFailed(baseResponse.message);
                    }
                }
        ));
    }
}

/*
 * Fetches the application list for an ApplicationBody and reports either the response data or its
 * message to the view, keeping the subscription in mCompositeSubscription.
 */
package com.vallator.chibrain.base.presenter;

import com.vallator.chibrain.base.common.BaseResponse;
import com.vallator.chibrain.base.network.BrainHttpClient;
import com.vallator.chibrain.base.network.contract.ApplicationContract;
import com.vallator.chibrain.base.network.modelq.ApplicationBody;


public class ApplicationPresenter extends ApplicationContract.Presenter {

    @Override
    public void getApplicationList(ApplicationBody body) {
        // onErrorReturn swaps any request error for a new empty BaseResponse, so the single
        // consumer below still runs; subscribe is given no error consumer, so without this step
        // errors would go to RxJava's global handler.
        mCompositeSubscription.add(BrainHttpClient.getApplicationList(body).onErrorReturn(throwable -> new BaseResponse<>()).subscribe(
                baseResponse -> {
                    if (baseResponse.ok) {

                        getView().getApplicationListSuccess(baseResponse.data);
                    } else {
                        getView().getApplicationListFailed(baseResponse.message);
                    }
                }
        ));
    }
}
